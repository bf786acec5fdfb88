// Stand-in for VirtualApp's TaskDescriptionDelegate: lets the host relabel a virtual app's recents entry.
package com.lody.virtual.client.hook.delegate;

import android.app.ActivityManager;

public interface TaskDescriptionDelegate {

    ActivityManager.TaskDescription getTaskDescription(ActivityManager.TaskDescription oldTaskDescription);
}
