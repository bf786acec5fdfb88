/*
 * Hosts the video list screen. onCreate reads the search text, data type, starting position, video
 * list and top comment id from the launching Intent, copies them into the arguments of a new
 * CommonVideoListFragment and places that fragment in the content frame. Later calls are forwarded
 * to the fragment: comment updates go through pushCommentUpdate, and results for request code 300
 * go through onActivityResult. Such a result also blocks the next back press, and that press
 * schedules a one-second reset, after which back works again. The activity registers with the
 * application object on create, removes itself on destroy, and reports resume and pause to Umeng
 * analytics.
 */
package com.dalnonia.app.module.video;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;

import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.dalnonia.app.R;
import com.dalnonia.app.XGKPapplication;
import com.dalnonia.app.beans.VideoInfo;
import com.dalnonia.app.utils.StatusBarCompat;

import java.util.ArrayList;

public class CommonVideoListActivity extends AppCompatActivity{

    CommonVideoListFragment commonVideoListFragment;
    String search_text,dataType;
    int position;
    ArrayList<VideoInfo> videoList;

    static {
        // Runs once when the class loads, so vector drawables from resources work before any
        // layout is inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_videoinfo);
        XGKPapplication.instance().addAc(this);
        PushAgent.getInstance(this).onAppStart();
        ButterKnife.bind(this);
        search_text = getIntent().getStringExtra("search_text");
        dataType = getIntent().getStringExtra("dataType");
        position = getIntent().getIntExtra("position",0);
        // Unchecked cast: the extra must be an ArrayList of VideoInfo, or absent, which gives
        // null.
        videoList = (ArrayList<VideoInfo>) getIntent().getSerializableExtra("videoList");
        StatusBarCompat.translucentStatusBar(this,true);
        commonVideoListFragment = new CommonVideoListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("search_text",search_text);
        bundle.putString("dataType",dataType);
        bundle.putSerializable("videoList",videoList);
        bundle.putInt("position",position);
        // A missing int extra defaults to 0, here and for position.
        bundle.putInt("top_comment_id",getIntent().getIntExtra("top_comment_id",0));
        commonVideoListFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, commonVideoListFragment).commit();
        getSupportFragmentManager().beginTransaction().show(commonVideoListFragment);
    }

    /**
     * 更新评论数据
     */
    public void pushCommentUpdate(int commentId,int sign,int like,String local) {
        // The update is dropped if onCreate has not yet created the fragment.
        if(commonVideoListFragment!=null)
        commonVideoListFragment.pushCommentUpdate(commentId,sign,like,local);
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private boolean canBeBackPress=true;
    @Override
    public void onBackPressed() {
        if(canBeBackPress)
            super.onBackPressed();
        else new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                canBeBackPress = true;
            }
        },1000);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 300) {
            canBeBackPress = false;
            if(commonVideoListFragment!=null)
            commonVideoListFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        XGKPapplication.instance().removeAc(this);
    }
}
