/*
 * Shows the installed games returned by AppUpdateUtils in a four-column grid and lets the user
 * uninstall them. onCreate binds the views with ButterKnife before initGameData, which reads the
 * app list on an io thread and fills the adapter on the main thread. Tapping manager_tv toggles a
 * delete mode shared with the adapter. The adapter then reports a chosen game through
 * unInstallApk, which asks for confirmation before uninstalling. A confirmed uninstall removes the
 * grid cell and posts an EventBusMessage so other subscribers can refresh.
 */
package com.dalnonia.app.module.personalCenter;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.common.widget.CFLoadingView;
import com.common.widget.ErrorMessageDialog;
import com.umeng.analytics.MobclickAgent;
import com.dalnonia.app.R;
import com.dalnonia.app.config.AppConfig;
import com.dalnonia.app.controlvirtual.models.AppData;
import com.dalnonia.app.download.utils.AppUpdateUtils;
import com.dalnonia.app.module.personalCenter.adapter.MyInstallVaGameAdapter;
import com.dalnonia.app.module.personalCenter.event.EventBusMessage;
import com.dalnonia.app.utils.StatusBarCompat;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyInstallVaGameActivity extends AppCompatActivity implements MyInstallVaGameAdapter.UnInstallApk {


    private MyInstallVaGameAdapter myInstallVaGameAdapter;
    /**
     * Delete mode flag; mirrors what was last passed to the adapter's setNeedDelectGame.
     */
    private boolean isNeedDelectGame = false;

    RecyclerView recyclerView;
    TextView managerTv;
    LinearLayout not_data_view;
    CFLoadingView loading_pb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.translucentStatusBar(this, true);
        setContentView(R.layout.activity_myinstall_va_game);
        // Must run before initGameData, which uses recyclerView and the other bound views.
        ButterKnife.bind(this);
        initGameData();
    }

    private void initGameData() {
        myInstallVaGameAdapter = new MyInstallVaGameAdapter();
        GridLayoutManager layoutManager4 = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(layoutManager4);
        recyclerView.setAdapter(myInstallVaGameAdapter);
        myInstallVaGameAdapter.setUnInstallApk(this);
        // Hides loading_pb on each outcome. An empty list shows the placeholder and hides
        // manager_tv, since there is nothing to manage; a non-empty one replaces the adapter's
        // list.
        Observer<List<AppData>> observer = new Observer<List<AppData>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }
            @Override
            public void onNext(List<AppData> appDataList) {
                if (appDataList.size() == 0) {
                    not_data_view.setVisibility(View.VISIBLE);
                    managerTv.setVisibility(View.GONE);
                } else {
                    myInstallVaGameAdapter.setmList(appDataList);
                }
                if (loading_pb != null) {
                    loading_pb.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (loading_pb != null) {
                    loading_pb.setVisibility(View.GONE);
                }
            }

            @Override
            public void onComplete() {
                if (loading_pb != null) {
                    loading_pb.setVisibility(View.GONE);
                }
            }
        };

        // The source emits one list and never completes, so onNext is the usual end of loading. An
        // exception thrown by getInstallAllApk reaches onError instead.
        Observable<List<AppData>> observable = Observable.create(new ObservableOnSubscribe<List<AppData>>() {
            @Override
            public void subscribe(ObservableEmitter<List<AppData>> emitter) throws Exception {
                emitter.onNext(AppUpdateUtils.getInstallAllApk(AppConfig.useVirtrualApp));
            }
        });
        // The scan runs on an io thread and the observer runs on the main thread, where it can
        // touch views.
        observable.subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * go_tv and iv_back close the screen. manager_tv flips delete mode, swapping the label between
     * manager and cancel and changing its colour, then redraws every cell so each shows or hides
     * its delete state.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.go_tv:
            case R.id.iv_back:
                finish();
                break;
            case R.id.manager_tv:
                if (isNeedDelectGame) {
                    isNeedDelectGame = false;
                    managerTv.setText(getString(R.string.manager));
                    managerTv.setTextColor(getResources().getColor(R.color.manager_tv_c));
                    myInstallVaGameAdapter.setNeedDelectGame(false);
                    myInstallVaGameAdapter.notifyDataSetChanged();
                } else {
                    isNeedDelectGame = true;
                    managerTv.setText(getString(R.string.cancel));
                    managerTv.setTextColor(getResources().getColor(R.color.delect_game_tv_c));
                    myInstallVaGameAdapter.setNeedDelectGame(true);
                    myInstallVaGameAdapter.notifyDataSetChanged();
                }

            default:
                break;
        }
    }


    private void unApkDialogShow(String packageName, int position, String appName) {
        // No dialog is shown once the activity is finishing.
        if (!isFinishing()) {
            ErrorMessageDialog.Builder.newBuilder()
                    .setBtn("确认")
                    .setBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The item is removed and the event posted only when unInstallApk
                            // reports success; position is the one captured when the dialog
                            // opened.
                            if (AppUpdateUtils.unInstallApk(packageName, AppConfig.useVirtrualApp)) {
                                myInstallVaGameAdapter.removeItem(position);
                                // MyCommentListAct reloads its comments on any EventBusMessage, so
                                // this post also refreshes that screen while it is registered.
                                EventBus.getDefault().post(new EventBusMessage(packageName, "va_game_uninstall"));
                            }
                        }
                    })
                    .setDeleteListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    })
                    .setMessage("确认要删除" + appName + "吗？")
                    .setCancleBtn("取消")
                    .setCancleListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    })
                    .show(this);
        }
    }

    @Override
    public void unInstallApk(String packageName, int position, String appName) {
        unApkDialogShow(packageName, position, appName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
