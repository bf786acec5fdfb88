/*
 * Receives broadcasts but takes no action, since onReceive has an empty body.
 */
package com.dalnonia.app.controlvirtual.delegate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PackageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
