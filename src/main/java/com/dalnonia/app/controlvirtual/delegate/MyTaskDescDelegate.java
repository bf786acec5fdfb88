/*
 * Rewrites the recents task description of a container app so its label carries the virtual user
 * number, keeping the icon and primary color.
 */
package com.dalnonia.app.controlvirtual.delegate;

import android.app.ActivityManager;

import com.lody.virtual.client.hook.delegate.TaskDescriptionDelegate;
import com.lody.virtual.os.VUserManager;

public class MyTaskDescDelegate implements TaskDescriptionDelegate {
    @Override
    public ActivityManager.TaskDescription getTaskDescription(ActivityManager.TaskDescription oldTaskDescription) {
        if (oldTaskDescription == null) {
            return null;
        }
        // Handles are shifted by one for display: user 0 shows as " (1)" and user 2 as " (3)".
        int userId = VUserManager.get().getUserHandle() + 1;
        String origLabel = oldTaskDescription.getLabel() != null ? oldTaskDescription.getLabel() : "";
        String postfix = " (" + userId + ")";
        // The suffix check stops repeat calls from stacking, so "Notes (1)" is returned unchanged
        // instead of becoming "Notes (1) (1)".
        if (!origLabel.endsWith(postfix)) {
            return new ActivityManager.TaskDescription(origLabel + postfix, oldTaskDescription.getIcon(),
                    oldTaskDescription.getPrimaryColor());
        }
        return oldTaskDescription;
    }
}
