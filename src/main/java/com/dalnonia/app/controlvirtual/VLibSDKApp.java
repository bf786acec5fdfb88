/*
 * Wraps the virtual-app core library for the host app. A lazily created singleton carries one
 * fixed SettingConfig. attachStartup hands that config to the core's startup, and init registers
 * per-process callbacks. The core picks which callback runs: the main process does nothing,
 * virtual processes get an ANR watchdog and two delegates, and the server process gets a request
 * listener and a list of outside packages.
 */
package com.dalnonia.app.controlvirtual;

import android.app.Application;
import android.content.Context;

import com.lody.virtual.client.core.ANRWatchDog;
import com.lody.virtual.client.core.SettingConfig;
import com.lody.virtual.client.core.VirtualCore;
import com.dalnonia.app.controlvirtual.delegate.MyAppRequestListener;
import com.dalnonia.app.controlvirtual.delegate.MyComponentDelegate;
import com.dalnonia.app.controlvirtual.delegate.MyTaskDescDelegate;

public class VLibSDKApp {
    private static VLibSDKApp vLibSDKAppApp;

    /**
     * Double-checked creation under the class lock: the second null check inside the lock ensures
     * that only one instance is built when threads race on the first call.
     */
    public static VLibSDKApp getInstance() {
        if (vLibSDKAppApp == null) {
            synchronized (VLibSDKApp.class) {
                if (vLibSDKAppApp == null) {
                    vLibSDKAppApp = new VLibSDKApp();
                }
            }
        }
        return vLibSDKAppApp;
    }

    /**
     * Fixed settings given to the core. IO redirect is on, every package uses real libraries, and
     * shortcut creation is off. Only the two packages listed below use the real data directory,
     * and overlay drawing falls back to the library default.
     */
    private SettingConfig mConfig = new SettingConfig() {
        @Override
        public String getHostPackageName() {
            return "com.dalnonia.app";
        }

        @Override
        public String get64bitEnginePackageName() {
            return "com.dalnonia.app.arm64";
        }

        @Override
        public boolean isEnableIORedirect() {
            return true;
        }

        @Override
        public boolean isUseRealDataDir(String pkg) {
            return "com.tencent.tmgp.cf".equals(pkg) || "com.tencent.tmgp.pubgmhd".equals(pkg);
        }

        @Override
        public AppLibConfig getAppLibConfig(String pkg) {
            return AppLibConfig.UseRealLib;
        }

        @Override
        public boolean isAllowCreateShortcut() {
            return false;
        }//设置是否允许创建快捷方式

        @Override
        public boolean isDisableDrawOverlays(String pkg) {
            return super.isDisableDrawOverlays(pkg);
        }
    };

    /**
     * Only registers the initializer; the application is captured so the server-process callback
     * can pass it to the request listener.
     */
    public void init(final Application application) {
        final VirtualCore virtualCore = VirtualCore.get();// 获取VA
        virtualCore.initialize(new VirtualCore.VirtualInitializer() {

            @Override
            public void onMainProcess() {

            }

            @Override
            public void onVirtualProcess() {
                // Runs only in virtual processes, so the watchdog and both delegates are never
                // installed in the main or server process.
                new ANRWatchDog().start();
                virtualCore.setAppCallback(new MyComponentDelegate());
                virtualCore.setTaskDescriptionDelegate(new MyTaskDescDelegate());// 注册为一个可以改变TaskDescription的代理
            }

            @Override
            public void onServerProcess() {
                virtualCore.setAppRequestListener(new MyAppRequestListener(application));
                // Each call adds one package name that the core treats as visible outside the
                // virtual space; eight names are added in total.
                virtualCore.addVisibleOutsidePackage("com.tencent.mobileqq");
                virtualCore.addVisibleOutsidePackage("com.tencent.mobileqqi");
                virtualCore.addVisibleOutsidePackage("com.tencent.minihd.qq");
                virtualCore.addVisibleOutsidePackage("com.tencent.qqlite");
                virtualCore.addVisibleOutsidePackage("com.facebook.katana");
                virtualCore.addVisibleOutsidePackage("com.whatsapp");
                virtualCore.addVisibleOutsidePackage("com.tencent.mm");
                virtualCore.addVisibleOutsidePackage("com.immomo.momo");
            }
        });
    }

    /**
     * Starts the core with mConfig. Any Throwable, errors included, is caught and only printed, so
     * a failed startup does not reach the caller.
     */
    public void attachStartup(android.content.Context context) {
        try {
            VirtualCore.get().startup(context, mConfig);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

}
