/*
 * Hosts the search results screen. It reads the query text and an optional prefetched result list
 * from the launching intent, then hands both to a new SearchResultFragment through its arguments
 * and places that fragment in fl_content. It also reports app start to the push agent, and it
 * reports resume and pause to the analytics agent.
 */
package com.dalnonia.app.module.search;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;

import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.dalnonia.app.R;
import com.dalnonia.app.beans.SearchVidioListInfo;
import com.dalnonia.app.utils.StatusBarCompat;

public class SearchResultActivity extends AppCompatActivity {

    String search_text;
    /**************************搜索页********************************************/
    SearchResultFragment searchResultFragment;


    static {
        // Runs once, when the class loads and before any layout is inflated, so vector drawables
        // referenced from resources can be used on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        setContentView(R.layout.activity_videoinfo);
        ButterKnife.bind(this);
        search_text = getIntent().getStringExtra("search_text");
        // The "SearchResult" extra may be absent, in which case null is forwarded and the fragment
        // skips prefilling its list.
        SearchVidioListInfo searchResult = (SearchVidioListInfo) getIntent().getSerializableExtra("SearchResult");
        StatusBarCompat.translucentStatusBar(this, true);

        searchResultFragment = new SearchResultFragment();
        Bundle bundle = new Bundle();
        // These keys must match the ones SearchResultFragment.setUp reads from its arguments.
        bundle.putString("search_text",search_text);
        bundle.putSerializable("SearchResult",searchResult);
        searchResultFragment.setArguments(bundle);
        // Using replace removes any fragment already in fl_content, so only one results list is
        // shown.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, searchResultFragment).commit();
        getSupportFragmentManager().beginTransaction().show(searchResultFragment);

    }



    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause so the analytics session covers only the time the screen is in the
        // foreground.
        MobclickAgent.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }
}
