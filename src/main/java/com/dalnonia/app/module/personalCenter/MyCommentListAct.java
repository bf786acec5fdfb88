/*
 * Pages through the user's comments ten at a time in a divided vertical list, and opens the video
 * a comment belongs to when it is tapped. getMyComment sends one page request through
 * MyCommentPresenter, and getMyCommentSuccess either replaces or extends the adapter's data.
 * pageIndex and isFirstGetData are shared between a request and its reply, and a request for page
 * 1 marks the reply as a fresh load that clears the list. Scrolling to the end, any
 * EventBusMessage and returning from the video screen all use the same request path.
 */
package com.dalnonia.app.module.personalCenter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.TextView;

import com.common.base.BaseAct;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.dalnonia.app.R;
import com.dalnonia.app.beans.CommonResult;
import com.dalnonia.app.beans.MyCommentBean;
import com.dalnonia.app.beans.MyCommentInfo;
import com.dalnonia.app.module.personalCenter.adapter.MyCommentAdapter;
import com.dalnonia.app.module.personalCenter.event.EventBusMessage;
import com.dalnonia.app.module.personalCenter.myinterface.MyCommentOnClickItem;
import com.dalnonia.app.module.video.CommonVideoListActivity;
import com.dalnonia.app.network.CommonReportLogUtils;
import com.dalnonia.app.utils.DisplayUtil;
import com.dalnonia.app.utils.EncryUtil;
import com.dalnonia.app.utils.JsonParseUtil;
import com.dalnonia.app.utils.StatusBarCompat;
import com.dalnonia.app.views.RecyclerViewDivider;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCommentListAct extends BaseAct<MyCommentContract.Presenter,MyCommentContract.Model> implements MyCommentContract.View {


    RecyclerView myCommentList;
    private MyCommentAdapter mMyCommentAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    View not_data_view;
    TextView show_content_tv;
    /**
     * Set true for each page 1 request; while it is true, the next successful reply clears the
     * adapter first.
     */
    private boolean isFirstGetData = true;
    private int pageIndex = 1;
    /**
     * The server's total from the latest reply; scrolling stops loading once the adapter holds
     * this many.
     */
    private int totalComment;

    public static void goMyCommentListAct(Activity activity) {
        activity.startActivityForResult(new Intent(activity, MyCommentListAct.class), 100);
    }


    @Override
    protected MyCommentContract.Presenter createPresenter() {
        return new MyCommentPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_comment_list_layout;
    }

    @Override
    protected void setUp() {
        StatusBarCompat.translucentStatusBar(this, true);
        PushAgent.getInstance(this).onAppStart();
        mLinearLayoutManager = new LinearLayoutManager(this);
        myCommentList.setLayoutManager(mLinearLayoutManager);
        myCommentList.addItemDecoration(new RecyclerViewDivider(
                this, LinearLayoutManager.VERTICAL, DisplayUtil.dp2px(this, 1.0F),
                ContextCompat.getColor(this, R.color.divider_my_comment_list)));
        mMyCommentAdapter = new MyCommentAdapter(this);
        myCommentList.setAdapter(mMyCommentAdapter);
        ((SimpleItemAnimator) myCommentList.getItemAnimator()).setSupportsChangeAnimations(false);
        // Loads the next page when scrolling stops with the last item visible and fewer items
        // loaded than totalComment. With a total of 25, pages bring the count to 10, 20 and 25;
        // then 25 < 25 fails, so no fourth request is sent.
        myCommentList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (mMyCommentAdapter.getItemCount() < totalComment) {
                        int ladVisiblePosition = mLinearLayoutManager.findLastVisibleItemPosition();
                        if (ladVisiblePosition == mMyCommentAdapter.getItemCount() - 1) {
                            getMyComment();
                        }
                    }
                }

            }
        });
        mMyCommentAdapter.setCommentOnClickItem(new MyCommentOnClickItem() {
            @Override
            public void onItemOnClick(MyCommentInfo myCommentInfo, int position) {
                // Opens the comment's video by id with an empty videoList at position 0, passing
                // gameVideoId as search_text and the comment id as top_comment_id. Request code
                // 122 makes onActivityResult reload when that screen returns.
                ArrayList itemsBeanArrayList = new ArrayList<>();
                Intent intent = null;
                intent = new Intent(MyCommentListAct.this, CommonVideoListActivity.class);
                intent.putExtra("videoList", itemsBeanArrayList);
                intent.putExtra("position", 0);
                intent.putExtra("search_text", "" + myCommentInfo.gameVideoId);
                intent.putExtra("top_comment_id", myCommentInfo.commentId);
                intent.putExtra("dataType", "comment_info");
                startActivityForResult(intent, 122);
            }
        });
        // Registered here and unregistered in onDestroy, so Event only fires while the screen
        // exists.
        EventBus.getDefault().register(this);
        getMyComment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reacts on the main thread to every EventBusMessage, whatever it carries, by reloading from
     * page 1. This includes the message MyInstallVaGameActivity posts after an uninstall.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventBusMessage eventbuMessage) {
        pageIndex = 1;
        getMyComment();
    }

    private void getMyComment() {
        // Starting again from page 1 marks the reply as a fresh load, so old pages are cleared
        // instead of appended to.
        if (pageIndex == 1) {
            isFirstGetData = true;
        }
        HashMap<String, Object> dataMap = new HashMap<>();
        // Sends the current page and then advances pageIndex; for example, page 2 goes out and
        // pageIndex becomes 3.
        dataMap.put("page", pageIndex++);
        dataMap.put("page_num", 10);
        try {
            mPresenter.getMyComment(EncryUtil.encry(JsonParseUtil.map2Json(dataMap).toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getMyCommentSuccess(CommonResult<MyCommentBean> result) {
        if (result != null && result.getData() != null) {
            totalComment = result.getData().total;
            if (isFirstGetData) {
                mMyCommentAdapter.cleanData();
                if (result.getData().comment != null && result.getData().comment.size() > 0) {
                    ArrayList<MyCommentInfo> dataLists = result.getData().comment;
                    mMyCommentAdapter.addData(dataLists);
                    not_data_view.setVisibility(View.GONE);
                    // Only a non-empty fresh page ends fresh-load mode; after an empty one the
                    // flag stays true.
                    isFirstGetData = false;
                } else {
                    not_data_view.setVisibility(View.VISIBLE);
                    show_content_tv.setText("暂无评论");
                }
            } else {
                if (result.getData().comment != null && result.getData().comment.size() > 0) {
                    ArrayList<MyCommentInfo> dataLists = result.getData().comment;
                    mMyCommentAdapter.addData(dataLists);
                }

            }
            // Rechecks the placeholder from the adapter's final count, which overrides the branch
            // above.
            if (mMyCommentAdapter.getItemCount() == 0) {
                not_data_view.setVisibility(View.VISIBLE);
                show_content_tv.setText("暂无评论");
            } else {
                not_data_view.setVisibility(View.GONE);
            }
        } else {
            not_data_view.setVisibility(View.VISIBLE);
            show_content_tv.setText("暂无评论");
        }
    }

    @Override
    public void getMyCommentFailure(CommonResult<MyCommentBean> result) {
        // Undoes the advance made when the request was sent, so the same page is asked for next
        // time: a failed page 3 leaves pageIndex at 3, not 4.
        pageIndex--;
    }

    @Override
    public int getReplaceId() {
        return 0;
    }

    public void backPage() {
        finish();
    }

    public void bp() {
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPause(this);
        CommonReportLogUtils.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onResume(this);
        CommonReportLogUtils.onResume(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the video screen started with 122 triggers a reload from page 1; other request
        // codes are ignored.
        if (requestCode == 122) {
            pageIndex = 1;
            getMyComment();
        }
    }

}
