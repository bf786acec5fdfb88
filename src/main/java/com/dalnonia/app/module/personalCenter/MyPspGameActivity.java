/*
 * Shows the user's game list in a swipe-menu RecyclerView and keeps each row's download and
 * install state in step with callbacks from the presenter. setUp wires the list, adapter and
 * listeners and requests the first page with getGame; scrolling to the end calls addGame, and
 * results arrive in getGameSucess, updateGameSucess and addGameSucess. Row actions (install, data
 * download, move to top, delete) are handed to the presenter, and install and download first need
 * a storage-permission grant. Download callbacks find the row by package name, change its
 * apkState, progress and click flag, and refresh only that row. The adapter's data list is the
 * shared state that every method reads and changes by index.
 */
package com.dalnonia.app.module.personalCenter;

import android.Manifest;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.ViewGroup;
import android.widget.Toast;

import com.common.base.BaseAct;
import com.liulishuo.filedownloader.FileDownloader;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.dalnonia.app.R;
import com.dalnonia.app.beans.PspDataBean;
import com.dalnonia.app.beans.PspGamesBean;
import com.dalnonia.app.download.MyFileDownloadListener;
import com.dalnonia.app.module.personalCenter.adapter.MyPspGameAdapter;
import com.dalnonia.app.network.CommonReportLogUtils;
import com.dalnonia.app.utils.DisplayUtil;
import com.dalnonia.app.utils.FilePathUtil;
import com.dalnonia.app.utils.StatusBarCompat;
import com.dalnonia.app.utils.StringUtil;

public class MyPspGameActivity extends BaseAct<MyPspGameContract.Presenter, MyPspGameContract.Model>
        implements MyPspGameContract.View {
    /**
     * Assigned by MyPspGameActivity_ViewBinding rather than in this class, so it stays null until
     * that binding has run.
     */
    SwipeMenuRecyclerView swipeMenuRecyclerView;
    android.view.View not_data_view;
    private MyPspGameAdapter myPspGameAdapter;
    /**
     * Created on the first install or download request and then reused by both callbacks.
     */
    private RxPermissions rxPermissions;


    @Override
    protected MyPspGameContract.Presenter createPresenter() {
        return new MyPspGamePresnter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mypsp_game;
    }

    @Override
    public int getReplaceId() {
        return 0;
    }

    @Override
    protected void setUp() {
        // Before anything else, setUp configures a vertical linear layout on the list, then
        // installs the swipe listeners and the adapter.
        StatusBarCompat.translucentStatusBar(this, true);
        PushAgent.getInstance(this).onAppStart();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // The item animator cast below assumes the default SimpleItemAnimator; turning off change
        // animations stops the many notifyItemChanged calls made for download progress from
        // cross-fading the row.
        swipeMenuRecyclerView.setLayoutManager(manager);
        ((SimpleItemAnimator) swipeMenuRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        initSwipeClickListener();
        myPspGameAdapter = new MyPspGameAdapter();
        swipeMenuRecyclerView.setAdapter(this.myPspGameAdapter);
        //加载更多
        swipeMenuRecyclerView.setAutoLoadMore(true);
        // The first page is requested here, and its result replaces the list in getGameSucess.
        mPresenter.getGame();
        myPspGameAdapter.setPspStart(new MyPspGameAdapter.PspStart() {
            @Override
            public void install(final int positon, final String apkUrl, final String gameName, final String packagerName) {
                if (rxPermissions == null) {
                    rxPermissions = new RxPermissions(MyPspGameActivity.this);
                }
                // RxPermissions emits true only when every requested permission is granted.
                // Otherwise a short toast asks the user to enable the permission and nothing is
                // started.
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            String path = FilePathUtil.getAcFilePath(MyPspGameActivity.this) + "/" + gameName + ".apk";
                            try {
                                mPresenter.installFileApk(MyPspGameActivity.this, positon, path, apkUrl, packagerName);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(MyPspGameActivity.this, "请开启对应权限", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void downLoadGameData(int position, final String packagerName, final String path, final String url) {
                if (rxPermissions == null) {
                    rxPermissions = new RxPermissions(MyPspGameActivity.this);
                }
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            mPresenter.downLoadGameData(packagerName, path, url);
                        } else {
                            Toast.makeText(MyPspGameActivity.this, "请开启对应权限", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
        //加载更多
        swipeMenuRecyclerView.setLoadMoreListener(new SwipeMenuRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Each load-more trigger asks the presenter for the next page, and addGameSucess
                // then reports through loadMoreFinish whether more pages may follow.
                mPresenter.addGame();
            }
        });
    }

    /**
     * 处理侧滑事件
     */
    private void initSwipeClickListener() {
        swipeMenuRecyclerView.setSwipeItemClickListener(new SwipeItemClickListener() {
            @Override
            public void onItemClick(android.view.View itemView, int position) {
                // getOnClickItem holds the position that was last clicked, or -1 if none. Any
                // other selected row is cleared and redrawn, then the new position is stored so
                // that only one row shows as selected.
                for (int i = 0; i < myPspGameAdapter.getDataList().size(); i++) {
                    if (i != position && myPspGameAdapter.getDataList().get(i).getOnClickItem() != -1) {
                        myPspGameAdapter.getDataList().get(i).setOnClickItem(-1);
                        myPspGameAdapter.notifyItemChanged(i);
                    }
                }
                myPspGameAdapter.getDataList().get(position).setOnClickItem(position);
                myPspGameAdapter.notifyItemChanged(position);
            }
        });
        // 设置菜单创建器。
        swipeMenuRecyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        // 设置菜单Item点击监听。
        swipeMenuRecyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
    }

    /**
     * Every row gets the same right-side menu, with the to-top item added before the delete item,
     * so menu position 0 is to-top and 1 is delete; mMenuItemClickListener relies on that order.
     * Both items are 65dp wide and fill the row height.
     */
    SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {

            SwipeMenuItem deleteItem = new SwipeMenuItem(MyPspGameActivity.this);
            deleteItem.setText(getString(R.string.delect));
            deleteItem.setBackgroundColorResource(R.color.delect_item_bg);
            deleteItem.setWidth(DisplayUtil.dp2px(MyPspGameActivity.this, 65));
            deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            deleteItem.setTextColorResource(R.color.white_color);
            SwipeMenuItem mToTopItem = new SwipeMenuItem(MyPspGameActivity.this);
            mToTopItem.setText(getString(R.string.to_top));
            mToTopItem.setTextColorResource(R.color.white_color);
            mToTopItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            mToTopItem.setWidth(DisplayUtil.dp2px(MyPspGameActivity.this, 65));
            mToTopItem.setBackgroundColorResource(R.color.to_top_item_bg);
            rightMenu.addMenuItem(mToTopItem);
            rightMenu.addMenuItem(deleteItem);

        }
    };
    SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // 先关闭菜单
            menuBridge.closeMenu();
            int adapterPosition = menuBridge.getAdapterPosition();
            // Menu position 1 is delete, and any other position moves the row to the top. The
            // adapter position is sent to the presenter so that delectItemSucess or setTopSucess
            // can act on the same index later.
            if (menuBridge.getPosition() == 1) {
                // A row in state 2 still has a running download, so it is paused by the id stored
                // in downloadFilePending before the delete is requested.
                if (myPspGameAdapter.getDataList().get(adapterPosition).getApkState() == 2) {
                    FileDownloader.getImpl().pause(myPspGameAdapter.getDataList().get(adapterPosition).getDownloadId());
                }
                mPresenter.delectPspGame(myPspGameAdapter.getDataList().get(adapterPosition).getUserGameId(), myPspGameAdapter.getDataList().get(adapterPosition).getGamePackageName(), adapterPosition);
            } else {
                mPresenter.setTopGame(myPspGameAdapter.getDataList().get(adapterPosition).getUserGameId(), adapterPosition);
            }
        }
    };

    @Override
    public void getDataFail(String msg) {

    }

    /**
     * Bound to back_img by the view binding; it just closes the screen.
     */
    public void onViewClicked() {
        finish();
    }

    /**
     * Bound to go_tv by the view binding, and it closes the screen the same way.
     */
    public void bp() {
        finish();
    }

    @Override
    public void getGameSucess(PspDataBean bean) {
        // Replaces the whole list and shows the empty view only when the new list has no rows. A
        // null bean or null data changes nothing, not even the empty view. In
        // loadMoreFinish(false, true) the first argument marks the result as non-empty and the
        // second keeps loading more enabled.
        if (bean != null && bean.getData() != null) {
            myPspGameAdapter.setPspListData(bean.getData().getGames());
            myPspGameAdapter.notifyDataSetChanged();
            swipeMenuRecyclerView.loadMoreFinish(false, true);
            if (myPspGameAdapter.getDataList().size() > 0) {
                not_data_view.setVisibility(android.view.View.GONE);
            } else {
                not_data_view.setVisibility(android.view.View.VISIBLE);
            }
        }
    }

    @Override
    public void updateGameSucess(PspDataBean bean) {
        // This is the same list replacement as getGameSucess, but it leaves the load-more state as
        // it was.
        if (bean != null && bean.getData() != null) {
            myPspGameAdapter.setPspListData(bean.getData().getGames());
            myPspGameAdapter.notifyDataSetChanged();
            if (myPspGameAdapter.getDataList().size() > 0) {
                not_data_view.setVisibility(android.view.View.GONE);
            } else {
                not_data_view.setVisibility(android.view.View.VISIBLE);
            }
        }
    }

    @Override
    public void addGameSucess(PspDataBean bean) {
        if (bean != null && bean.getData() != null) {
            // Example: with 8 rows shown and a page of 5 games, the new rows are inserted at 8 to
            // 12. Because 5 is less than 8, loading more is turned off, while a page of 8 or more
            // leaves it on. A null bean or null data also turns it off.
            int size = myPspGameAdapter.getDataList().size();
            myPspGameAdapter.getDataList().addAll(bean.getData().getGames());
            // The appended rows are reported as inserted, starting after the last existing row.
            myPspGameAdapter.notifyItemRangeInserted(size, bean.getData().getGames().size());
            if (bean.getData().games.size() < 8) {
                swipeMenuRecyclerView.loadMoreFinish(false, false);
            } else {
                swipeMenuRecyclerView.loadMoreFinish(false, true);
            }
        } else {
            swipeMenuRecyclerView.loadMoreFinish(false, false);
        }
    }

    @Override
    public void delectItemSucess(int position) {
        // The position is the adapter index captured when the delete was swiped, so it must still
        // point to the same row when this runs.
        myPspGameAdapter.getDataList().remove(position);
        myPspGameAdapter.notifyItemRemoved(position);
    }

    @Override
    public void setTopSucess(int position) {
        //更新数据
        PspGamesBean pspGamesBean = myPspGameAdapter.getDataList().get(position);
        myPspGameAdapter.getDataList().remove(position);
        myPspGameAdapter.getDataList().add(0, pspGamesBean);
        myPspGameAdapter.notifyItemRemoved(position);
        myPspGameAdapter.notifyDataSetChanged();
        //移动到顶部
        swipeMenuRecyclerView.scrollToPosition(0);
    }

    @Override
    public void delectItemFail(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void downloadFilePending(String packageName, int soFarBytes, int totalBytes, int downloadId) {
        if (myPspGameAdapter == null || myPspGameAdapter.getDataList() == null) {
            return;
        }
        int size = myPspGameAdapter.getDataList().size();
        for (int i = 0; i < size; i++) {
            // Download callbacks are matched by comparing packageName to each row's package name.
            // Only the first matching row is updated.
            if (StringUtil.comp(packageName, myPspGameAdapter.getDataList().get(i).getGamePackageName())) {
                // The download id is stored here so that the delete menu can pause this download
                // later, and state 2 is the value that handler checks.
                myPspGameAdapter.getDataList().get(i).setDownloadId(downloadId);
                myPspGameAdapter.getDataList().get(i).setApkState(2);
                myPspGameAdapter.getDataList().get(i).setClick(true);//可以点击
                myPspGameAdapter.notifyItemChanged(i);
                return;
            }
        }
    }

    @Override
    public void downloadFileProgress(String packageName, int progress, int downloadId) {
        if (myPspGameAdapter == null || myPspGameAdapter.getDataList() == null) {
            return;
        }
        int size = myPspGameAdapter.getDataList().size();
        for (int i = 0; i < size; i++) {
            if (StringUtil.comp(packageName, myPspGameAdapter.getDataList().get(i).getGamePackageName())) {
                // State 2 is the in-progress state, and this is the only callback that writes the
                // progress value.
                myPspGameAdapter.getDataList().get(i).setApkState(2);//进度条
                // The progress is a whole percentage from 0 to 100, not a byte count.
                myPspGameAdapter.getDataList().get(i).setProgress(progress);
                myPspGameAdapter.notifyItemChanged(i);
                return;
            }
        }
    }

    @Override
    public void downloadFileError(String packageName, String message, int downloadId) {
        if (myPspGameAdapter == null || myPspGameAdapter.getDataList() == null) {
            return;
        }
        int size = myPspGameAdapter.getDataList().size();
        for (int i = 0; i < size; i++) {
            if (StringUtil.comp(packageName, myPspGameAdapter.getDataList().get(i).getGamePackageName())) {
                // State 4 marks a failed download; progress is reset to 0 and the row stays
                // clickable so the user can start it again.
                myPspGameAdapter.getDataList().get(i).setApkState(4);//下载失败,重新下载
                myPspGameAdapter.getDataList().get(i).setClick(true);//可以点击
                myPspGameAdapter.getDataList().get(i).setProgress(0);
                myPspGameAdapter.notifyItemChanged(i);
                return;
            }
        }
    }

    @Override
    public void downloadFileConnected(String packageName, boolean isContinue, int soFarBytes, int totalBytes, int downloadId) {
        if (myPspGameAdapter == null || myPspGameAdapter.getDataList() == null) {
            return;
        }
        int size = myPspGameAdapter.getDataList().size();
        for (int i = 0; i < size; i++) {
            if (StringUtil.comp(packageName, myPspGameAdapter.getDataList().get(i).getGamePackageName())) {
                // This marks the row as downloading (state 2) but, unlike downloadFileProgress,
                // leaves its progress value as it is.
                myPspGameAdapter.getDataList().get(i).setApkState(2);
                myPspGameAdapter.getDataList().get(i).setClick(true);//可以点击
                myPspGameAdapter.notifyItemChanged(i);
                return;
            }
        }
    }

    @Override
    public void downloadFilePaused(String packageName, int soFarBytes, int totalSize, int downloadId) {
        if (myPspGameAdapter == null || myPspGameAdapter.getDataList() == null) {
            return;
        }
        int size = myPspGameAdapter.getDataList().size();
        for (int i = 0; i < size; i++) {
            if (StringUtil.comp(packageName, myPspGameAdapter.getDataList().get(i).getGamePackageName())) {
                // State 3 marks a paused download that the user can resume by tapping the row.
                myPspGameAdapter.getDataList().get(i).setApkState(3);//继续
                myPspGameAdapter.getDataList().get(i).setClick(true);//可以点击
                myPspGameAdapter.notifyItemChanged(i);
                return;
            }
        }
    }

    @Override
    public void downloadFileCompleted(String packageName, int downloadId, String type) {
        if (myPspGameAdapter == null || myPspGameAdapter.getDataList() == null) {
            return;
        }
        int size = myPspGameAdapter.getDataList().size();
        for (int i = 0; i < size; i++) {
            if (StringUtil.comp(packageName, myPspGameAdapter.getDataList().get(i).getGamePackageName())) {
                //判断type是应用还是压缩文件?
                try {
                    // A type that compares as "zip" goes straight to install using the apk path
                    // built from the game name. A type that compares as "apk" only marks the row
                    // as ready to install. Any other type leaves the row unchanged.
                    if (StringUtil.comp(type, "zip")) {
                        String str = FilePathUtil.getAcFilePath(this) + "/" + myPspGameAdapter.getDataList().get(i).getGameName() + ".apk";
                        // The row index i is passed as the position, the role positon plays in the
                        // install callback. If this throws, the exception is printed and the loop
                        // goes on to check later rows with the same package name.
                        mPresenter.installFileApk(MyPspGameActivity.this, i, str, myPspGameAdapter.getDataList().get(i).gameDownloadUrl, myPspGameAdapter.getDataList().get(i).gamePackageName);
                        return;
                    } else if (StringUtil.comp(type, "apk")) {
                        // State 5 marks a downloaded apk that is waiting to be installed.
                        myPspGameAdapter.getDataList().get(i).setApkState(5);//安装
                        myPspGameAdapter.getDataList().get(i).setClick(true);//可以点击
                        myPspGameAdapter.notifyItemChanged(i);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void installSucess(String packageName) {
        if (myPspGameAdapter == null) {
            return;
        }
        int size = myPspGameAdapter.getDataList().size();
        for (int i = 0; i < size; i++) {
            if (StringUtil.comp(packageName, myPspGameAdapter.getDataList().get(i).getGamePackageName())) {
                // State 0 is the installed state, the same value startState sets when a start
                // succeeds.
                myPspGameAdapter.getDataList().get(i).setApkState(0);//已安装
                myPspGameAdapter.getDataList().get(i).setClick(true);//可以点击
                myPspGameAdapter.notifyItemChanged(i);
                return;
            }
        }
    }

    @Override
    public void startState(boolean isSucess, int position) {
        // Unlike the download callbacks, this finds the row by list index rather than by package
        // name. Success sets state 0 and failure sets state 6, and the index must still be in
        // range when the callback arrives.
        if (isSucess) {
            myPspGameAdapter.getDataList().get(position).setApkState(0);
        } else {

            myPspGameAdapter.getDataList().get(position).setApkState(6);
        }
        myPspGameAdapter.notifyItemChanged(position);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics and report logging are told when the screen resumes here and when it pauses in
        // onPause, as a matched pair.
        MobclickAgent.onResume(this);
        CommonReportLogUtils.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        CommonReportLogUtils.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyPspGamePresnter presenter = new MyPspGamePresnter();
        MyFileDownloadListener.getLoadLister().unRegister(presenter);
    }

}
