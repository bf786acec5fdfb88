/*
 * Shows the installed apps returned by AppUpdateUtils.getInstallAllApk in a four-column grid and
 * lets the user remove them. initGameData rebuilds the adapter, loads the list on an IO thread and
 * hands it to the main thread. The adapter calls back through unInstallApk, which opens a
 * confirmation dialog. Its confirm button uninstalls the package, drops the grid item and posts a
 * va_game_uninstall event. deleteApp, called by MyGameActivity through MyGameController, switches
 * the adapter in and out of delete mode.
 */
package com.dalnonia.app.module.mygame;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyInstallVaGameFragment extends Fragment implements MyInstallVaGameAdapter.UnInstallApk, MyGameActivity.MyGameController {
	RecyclerView recyclerView;
	LinearLayout not_data_view;
	CFLoadingView loading_pb;
	private MyInstallVaGameAdapter myInstallVaGameAdapter;

	private boolean isNeedDelectGame = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Views must be bound before initGameData, which uses recyclerView at once.
		View view = inflater.inflate(R.layout.fragment_myinstall_va_game, null);
		ButterKnife.bind(this, view);
		initGameData();
		MobclickAgent.onEvent(getContext(), "open_MyGameActivity_va_download");
		return view;
	}

	public void initGameData() {
		// A new adapter on every call, so a reload from MyGameActivity.refreshUI discards the
		// previous adapter and any state it held.
		myInstallVaGameAdapter = new MyInstallVaGameAdapter();
		GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
		recyclerView.setLayoutManager(gridLayoutManager);
		recyclerView.setAdapter(myInstallVaGameAdapter);
		myInstallVaGameAdapter.setUnInstallApk(this);

		Observer<List<AppData>> consumer = new Observer<List<AppData>>() {
			@Override
			public void onSubscribe(Disposable d) {

			}

			@Override
			public void onNext(List<AppData> list) {
				// An empty list only shows not_data_view; the adapter keeps its empty state.
				if (list.size() == 0) {
					not_data_view.setVisibility(View.VISIBLE);
				} else {
					myInstallVaGameAdapter.setmList(list);
				}

				// Checked for null because the binding's unbind clears loading_pb.
				if (loading_pb != null)
					loading_pb.setVisibility(View.GONE);
			}

			@Override
			public void onError(Throwable e) {
				if (loading_pb != null)
					loading_pb.setVisibility(View.GONE);
			}

			@Override
			public void onComplete() {
				if (loading_pb != null)
					loading_pb.setVisibility(View.GONE);
			}

		};

		// Emits the list once and never completes. An exception thrown by getInstallAllApk goes to
		// onError instead, which also hides the loading view.
		Observable.create(new ObservableOnSubscribe<List<AppData>>() {
			@Override
			public void subscribe(ObservableEmitter<List<AppData>> e) throws Exception {
				e.onNext(AppUpdateUtils.getInstallAllApk(AppConfig.useVirtrualApp));
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(consumer);
	}

	private void unApkDialogShow(String packageName, int position, String appName) {
		// Skips the dialog while the fragment is being removed.
		if (isRemoving()) return;
		ErrorMessageDialog.Builder.newBuilder()
				.setBtn("确认")
				.setBtnListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// position is the index captured when the dialog opened. The item is
						// removed and the event posted only if uninstalling reports success.
						if (AppUpdateUtils.unInstallApk(packageName, AppConfig.useVirtrualApp)) {
							myInstallVaGameAdapter.removeItem(position);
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
				.show(getContext());
	}

	@Override
	public void unInstallApk(String packageName, int postion, String appName) {
		unApkDialogShow(packageName, postion, appName);
	}

	@Override
	public void deleteApp(boolean isNeedDelete) {
		// Both branches set the adapter flag and then call notifyDataSetChanged, so every visible
		// item redraws in the new mode.
		if (isNeedDelete) {
			myInstallVaGameAdapter.setNeedDelectGame(true);
			myInstallVaGameAdapter.notifyDataSetChanged();
		} else {
			myInstallVaGameAdapter.setNeedDelectGame(false);
			myInstallVaGameAdapter.notifyDataSetChanged();
		}
	}

	public void gotoData() {
		// Bound to go_tv by the binding class; leaves through the activity's back handling.
		getActivity().onBackPressed();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Closes the page span that onResume opens.
		MobclickAgent.onPageEnd("MyInstallVaGameFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MyInstallVaGameFragment");
	}

}
