/*
 * Settings row for one container app and user that adds whether device data mocking is enabled for
 * that user.
 */
package com.dalnonia.app.controlvirtual.models;

import android.content.Context;

import com.lody.virtual.client.ipc.VDeviceManager;
import com.lody.virtual.remote.InstalledAppInfo;

public class DeviceData extends SettingsData {
    public DeviceData(Context context, InstalledAppInfo installedAppInfo, int userId) {
        super(context, installedAppInfo, userId);
    }
    /**
     * Queried from VDeviceManager for the stored userId on every call rather than cached.
     */
    public boolean isMocking() {
        return VDeviceManager.get().isEnable(userId);
    }
}
