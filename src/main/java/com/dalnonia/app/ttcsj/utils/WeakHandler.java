package com.dalnonia.app.ttcsj.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread Handler that hands its messages to an IHandler held only weakly, so a pending
 * delayed message does not keep a finished activity alive. Messages arriving after the IHandler
 * is gone are dropped.
 */
public class WeakHandler extends Handler {

    public interface IHandler {
        void handleMsg(Message msg);
    }

    private final WeakReference<IHandler> mRef;

    public WeakHandler(IHandler handler) {
        // The main looper means handleMsg always runs on the main thread, whichever thread sends
        // the message.
        super(Looper.getMainLooper());
        // The caller must keep its own strong reference to the IHandler; one held only here can be
        // collected at any time, and its messages are then dropped.
        mRef = new WeakReference<>(handler);
    }

    @Override
    public void handleMessage(Message msg) {
        IHandler handler = mRef.get();
        if (handler != null && msg != null) {
            handler.handleMsg(msg);
        }
    }
}
