// Stand-in for VirtualApp's SettingConfig: the host app's answers to the engine's set-up questions (the engine is not rebuilt).
package com.lody.virtual.client.core;

public abstract class SettingConfig {

    public enum AppLibConfig {
        UseRealLib
    }

    public abstract String getHostPackageName();

    public abstract String get64bitEnginePackageName();

    public boolean isEnableIORedirect() {
        return false;
    }

    public boolean isUseRealDataDir(String packageName) {
        return false;
    }

    public AppLibConfig getAppLibConfig(String packageName) {
        return AppLibConfig.UseRealLib;
    }

    public boolean isAllowCreateShortcut() {
        return true;
    }

    public boolean isDisableDrawOverlays(String packageName) {
        return false;
    }
}
