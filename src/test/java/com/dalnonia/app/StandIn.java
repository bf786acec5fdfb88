package com.dalnonia.app;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.common.utils.ClickUtils;
import com.common.widget.ErrorMessageDialog;
import com.common.widget.LoadingDialog;
import com.dalnonia.app.module.login.UserLoginActivity;
import com.dalnonia.app.module.waterfall.WaterfallActivity;
import com.dalnonia.app.utils.SharedPreferencesUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;
import standin.api.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: the stand-in API server that the app's ApiManager talks to, a main-looper wait,
 * and a contract view that records which of its methods the presenter called.
 */
public final class StandIn {

    /**
     * Shared by every test in the JVM. Only restart clears it.
     */
    private static ApiServer server;

    private StandIn() {
    }

    /**
     * Starts the stand-in server once and points the app's "api.base" and "device.base" (the
     * cloud-device platform, which it also serves) settings at it; clears the static click, event
     * and dialog state and the sign-in accounts an earlier test may have left behind.
     */
    public static synchronized ApiServer server() {
        // These run on every call, not just the first, because statics outlive a single test.
        try {
            // A tap time left over from a previous test would make the next test's first tap count
            // as a double click.
            setStatic(ClickUtils.class, "lastClickTime", 0L);
            // If left false, ButterKnife listeners drop taps.
            setStatic(DebouncingOnClickListener.class, "enabled", true);
            // A fresh default bus, so destroyed screens from earlier tests get no events.
            setStatic(EventBus.class, "defaultInstance", null);
            setStatic(ErrorMessageDialog.Builder.class, "mBuilder", null);
            setStatic(LoadingDialog.Builder.class, "builder", null);
            for (SHARE_MEDIA platform : SHARE_MEDIA.values()) {
                UMShareAPI.setTestAccount(platform, null);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        if (server == null) {
            // Port 0 picks a free port. After a restart, api.port still holds the old port, so the
            // new server reuses it and the base URLs stay the same.
            server = ApiServer.start(Integer.getInteger("api.port", 0));
            System.setProperty("api.port", String.valueOf(server.port()));
            System.setProperty("api.base", server.baseUrl());
            System.setProperty("device.base", server.baseUrl());
        }
        return server;
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Signs in as the app does: the main screen's avatar opens the drawer, whose avatar opens the
     * login screen, and its QQ button signs in with an account the sign-in stand-in hands over.
     * Returns the main screen, left open.
     */
    public static WaterfallActivity signIn(String openid) throws Exception {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Makes the QQ package appear installed on the shadow package manager.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        Map<String, String> account = new HashMap<>();
        account.put("openid", openid);
        account.put("access_token", "token-" + openid);
        UMShareAPI.setTestAccount(SHARE_MEDIA.QQ, account);
        WaterfallActivity main = main().get();
        main.findViewById(R.id.user_icon).performClick();
        // Lets the drawer open before its avatar is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.user_image).performClick();
        ActivityController<UserLoginActivity> login = Robolectric.buildActivity(UserLoginActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        // One second of looper time for the login screen's start-up work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // ClickUtils keeps wall-clock time: the drawer's tap would make the QQ tap a double click.
        setStatic(ClickUtils.class, "lastClickTime", 0L);
        login.get().findViewById(R.id.qq_user_login_txt).performClick();
        // Returns only once the sign-in has stored isLogin.
        await(() -> SharedPreferencesUtil.getInstance().getBoolean("isLogin"));
        // Only the login screen is closed. The caller owns the returned main screen and must
        // finish it.
        login.pause().stop().destroy();
        return main;
    }

    /**
     * The main screen, with the permissions that it asks for at its start granted, so that the next
     * screen it starts is the one that a tap opens.
     */
    public static ActivityController<WaterfallActivity> main() {
        // Grants these permissions up front, so that a permission request does not become the next
        // started activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(WaterfallActivity.class, new Intent()).setup();
    }

    /** Stops the server and starts a fresh one on the same port. */
    public static synchronized void restart() {
        server().stop();
        // Clearing the field makes server() start a new server, on the port kept in api.port.
        server = null;
        server();
    }

    /**
     * The field keeps the stopped server, so later server() calls return it without starting
     * another.
     */
    public static synchronized void stop() {
        server().stop();
    }

    /** Runs the main looper until the recorded view has been called by that name. */
    public static Object[] awaitCall(final Map<String, Object[]> calls, final String name) throws Exception {
        await(() -> calls.containsKey(name));
        // Removing the entry lets a later call of the same name be awaited again. An unconsumed
        // earlier call of that name ends the wait at once.
        return calls.remove(name);
    }

    /** Runs the main looper until done answers true (HTTP runs on RxJava's io threads). */
    public static void await(Callable<Boolean> done) throws Exception {
        await(done, Duration.ZERO);
    }

    /** As await, moving the main looper's clock on by step each round, for callbacks posted with a delay. */
    public static void await(Callable<Boolean> done, Duration step) throws Exception {
        // 1000 rounds with 10 ms sleeps: at least about 10 s of real time before timing out.
        for (int i = 0; i < 1000; i++) {
            // With Duration.ZERO, this runs only what is already due on the main looper.
            shadowOf(Looper.getMainLooper()).idleFor(step);
            if (done.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** A view of the given contract that keeps, by method name, the arguments of each call. */
    @SuppressWarnings("unchecked")
    public static <V> V recorder(Class<V> type, final Map<String, Object[]> calls) {
        return (V) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                // Only the last call of each name is kept. A call with no arguments records null.
                calls.put(method.getName(), args);
                // Contract methods may only return void, boolean or an object; the null for any
                // other primitive cannot be unboxed.
                return method.getReturnType() == boolean.class ? false : null;
            }
        });
    }
}
