package com.dalnonia.app;

import android.os.Looper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.api.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: the stand-in API server that the app's ApiManager talks to, a main-looper wait,
 * and a contract view that records which of its methods the presenter called.
 */
public final class StandIn {

    private static ApiServer server;

    private StandIn() {
    }

    /** Starts the stand-in server once and points the app's "api.base" setting at it. */
    public static synchronized ApiServer server() {
        if (server == null) {
            server = ApiServer.start(Integer.getInteger("api.port", 0));
            System.setProperty("api.port", String.valueOf(server.port()));
            System.setProperty("api.base", server.baseUrl());
        }
        return server;
    }

    /** Stops the server and starts a fresh one on the same port. */
    public static synchronized void restart() {
        server().stop();
        server = null;
        server();
    }

    public static synchronized void stop() {
        server().stop();
    }

    /** Runs the main looper until the recorded view has been called by that name. */
    public static Object[] awaitCall(final Map<String, Object[]> calls, final String name) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return calls.containsKey(name);
            }
        });
        return calls.remove(name);
    }

    /** Runs the main looper until done answers true (HTTP runs on RxJava's io threads). */
    public static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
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
                calls.put(method.getName(), args);
                return method.getReturnType() == boolean.class ? false : null;
            }
        });
    }
}
