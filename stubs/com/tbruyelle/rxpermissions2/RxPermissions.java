// Stand-in for RxPermissions: asks for runtime permissions through the activity (or fragment) and
// emits the real grant results. Permissions already granted are answered at once; the others go
// to the system through a headless RxPermissionsFragment and are emitted after its
// onRequestPermissionsResult.
package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

public class RxPermissions {

    private static final String TAG = "RxPermissions";

    private final FragmentActivity mActivity;
    private final Fragment mFragment;

    public RxPermissions(FragmentActivity activity) {
        mActivity = activity;
        mFragment = null;
    }

    public RxPermissions(Fragment fragment) {
        mActivity = null;
        mFragment = fragment;
    }

    /** Emits one value: true when every permission is granted, false otherwise. */
    public Observable<Boolean> request(final String... permissions) {
        return requestEach(permissions).toList().toObservable().map(new Function<List<Permission>, Boolean>() {
            @Override
            public Boolean apply(List<Permission> results) {
                for (Permission permission : results) {
                    if (!permission.granted) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    /** Emits one Permission per requested permission, in the order asked, then completes. */
    public Observable<Permission> requestEach(final String... permissions) {
        // An empty list completes at once here, and request then emits true; the library instead
        // throws IllegalArgumentException when given no permission.
        return Observable.create(new ObservableOnSubscribe<Permission>() {
            @Override
            public void subscribe(final ObservableEmitter<Permission> emitter) {
                Set<String> missing = new LinkedHashSet<>();
                for (String permission : permissions) {
                    if (!isGranted(permission)) {
                        missing.add(permission);
                    }
                }
                int index = 0;
                while (index < permissions.length && !missing.contains(permissions[index])) {
                    emitter.onNext(new Permission(permissions[index], true));
                    index++;
                }
                if (missing.isEmpty()) {
                    emitter.onComplete();
                    return;
                }
                final int firstPending = index;
                getPermissionsFragment().request(missing.toArray(new String[0]), new RxPermissionsFragment.ResultCallback() {
                    @Override
                    public void onResult(String[] names, boolean[] granted) {
                        Map<String, Boolean> results = new HashMap<>();
                        for (int i = 0; i < names.length; i++) {
                            results.put(names[i], granted[i]);
                        }
                        for (int i = firstPending; i < permissions.length; i++) {
                            Boolean result = results.get(permissions[i]);
                            boolean isGranted = result != null ? result : isGranted(permissions[i]);
                            // Only name and granted are filled in, while the library's Permission
                            // also says whether a rationale should be shown.
                            emitter.onNext(new Permission(permissions[i], isGranted));
                        }
                        emitter.onComplete();
                    }
                });
            }
        });
    }

    private boolean isGranted(String permission) {
        Context context = mActivity != null ? mActivity : mFragment.getActivity();
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private RxPermissionsFragment getPermissionsFragment() {
        FragmentManager fragmentManager = mActivity != null
                ? mActivity.getSupportFragmentManager() : mFragment.getChildFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            fragmentManager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        return fragment;
    }
}
