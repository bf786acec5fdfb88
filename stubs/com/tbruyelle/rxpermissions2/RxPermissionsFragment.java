// Stand-in part of RxPermissions: a headless support Fragment that asks the system for
// permissions and hands the results of onRequestPermissionsResult back to RxPermissions.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.SparseArray;

/**
 * Not retained across configuration changes, unlike the library's fragment, which calls
 * setRetainInstance(true); a result reaching a recreated fragment finds no callback and is
 * dropped.
 */
public class RxPermissionsFragment extends Fragment {

    interface ResultCallback {
        void onResult(String[] permissions, boolean[] granted);
    }

    private final SparseArray<ResultCallback> mCallbacks = new SparseArray<>();
    private int mNextRequestCode = 1;

    void request(String[] permissions, ResultCallback callback) {
        int requestCode = mNextRequestCode++;
        if (mNextRequestCode > 0xff) {
            mNextRequestCode = 1;
        }
        mCallbacks.put(requestCode, callback);
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ResultCallback callback = mCallbacks.get(requestCode);
        if (callback == null) {
            return;
        }
        mCallbacks.remove(requestCode);
        boolean[] granted = new boolean[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            granted[i] = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
        }
        callback.onResult(permissions, granted);
    }
}
