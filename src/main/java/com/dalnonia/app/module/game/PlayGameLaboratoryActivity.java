/*
 * Shows a vertical, paged list of laboratory games. setUp wires the adapter, asks the presenter
 * for the first page, and asks for another page whenever scrolling stops with the last item
 * visible. The presenter answers through getLaboratoryData, which replaces the list and hides the
 * loading view, or through addMoreLaboratoryData, which appends.
 */
package com.dalnonia.app.module.game;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.common.base.BaseAct;
import com.common.widget.CFLoadingView;
import com.umeng.analytics.MobclickAgent;
import com.dalnonia.app.R;
import com.dalnonia.app.beans.LaboratoryGamsItem;
import com.dalnonia.app.utils.StatusBarCompat;

import java.util.List;

public class PlayGameLaboratoryActivity extends BaseAct<PlayGameLaboratoryPresenter,PlayGameLaboratoryContract.Model> implements PlayGameLaboratoryContract.View {

    RecyclerView recyclerView;
    CFLoadingView loading_pb;

    private PlayGameLaboratoryAdapter playGameLaboratoryAdapter;
    @Override
    protected int getLayoutId() {
        // Side effect: the status bar is made translucent whenever the layout id is requested.
        StatusBarCompat.translucentStatusBar(this,true);
        return R.layout.activity_play_game_laboratory;
    }

    @Override
    protected PlayGameLaboratoryPresenter createPresenter() {
        return new PlayGameLaboratoryPresenter();
    }

    @Override
    public int getReplaceId() {
        return 0;
    }

    @Override
    protected void setUp() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        playGameLaboratoryAdapter = new PlayGameLaboratoryAdapter();
        recyclerView.setAdapter(playGameLaboratoryAdapter);
        // true is passed only here for the first load; the scroll listener passes false for later
        // pages.
        mPresenter.getGameList(true);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                // More is requested only when scrolling has settled and the last adapter position
                // is visible. With 20 items, a last visible index of 19 triggers a request, and it
                // fires again each time scrolling stops at the end.
                if(newState==RecyclerView.SCROLL_STATE_IDLE&&lastVisibleItemPosition==recyclerView.getLayoutManager().getItemCount()-1){
                    mPresenter.getGameList(false);
                }
            }
        });
    }

    @Override
    public void getLaboratoryData(List<LaboratoryGamsItem> laboratoryGamsItems) {
        playGameLaboratoryAdapter.setLaboratoryGamsItems(laboratoryGamsItems);
        // The loading view is hidden only by a full load, not by appended pages.
        loading_pb.setVisibility(android.view.View.GONE);
    }

    @Override
    public void addMoreLaboratoryData(List<LaboratoryGamsItem> laboratoryGamsItems) {
        playGameLaboratoryAdapter.addLaboratoryGamsItems(laboratoryGamsItems);
    }

    /**
     * The generated binding attaches this to the back button; it just closes the screen.
     */
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the call in onPause so the analytics agent can time how long this screen is
        // in the foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
