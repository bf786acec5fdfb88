package com.dalnonia.app.controlvirtual.delegate;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.remote.InstallResult;
import com.dalnonia.app.config.AppConfig;
import com.dalnonia.app.controlvirtual.repo.AppRepository;
import com.dalnonia.app.module.personalCenter.event.EventBusMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * Carries out install and uninstall requests that virtual apps make, reports the outcome in a
 * toast and tells the game lists (EventBus: va_game_change / va_game_uninstall).
 */
public class MyAppRequestListener implements VirtualCore.AppRequestListener {
    private final Context context;
    /**
     * The handler is bound to the main looper whichever thread builds the listener.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MyAppRequestListener(Context context) {
        this.context = context;
    }

    @Override
    public void onRequestInstall(String path) {
        // A fresh repository is created for each request, and the install runs on the thread that
        // delivered the request.
        InstallResult result = new AppRepository(context).install(path);
        if (result.isSuccess) {
            // The event is posted before the toast, so the lists hear of the new package as soon
            // as the install succeeds.
            EventBus.getDefault().post(new EventBusMessage(result.packageName, AppConfig.VA_GAME_CHANGE));
            toast("安装成功: " + result.packageName);
        } else {
            // On failure only the path is known, not a package name. No event is posted, so the
            // lists stay as they are.
            toast("安装失败: " + path);
        }
    }

    @Override
    public void onRequestUninstall(String packageName) {
        // No event is posted when the uninstall fails, so the lists keep the package.
        if (VirtualCore.get().uninstallPackage(packageName)) {
            EventBus.getDefault().post(new EventBusMessage(packageName, AppConfig.VA_GAME_UNINSTALL));
            toast("卸载成功: " + packageName);
        } else {
            toast("卸载失败: " + packageName);
        }
    }

    /**
     * Requests can come in on any thread; the toast is shown from the main thread.
     */
    private void toast(final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
