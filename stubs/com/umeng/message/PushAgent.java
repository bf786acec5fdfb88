// Stand-in for the Umeng push SDK's PushAgent: no push service here, the calls do nothing visible.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static final PushAgent sInstance = new PushAgent();

    public static PushAgent getInstance(Context context) {
        return sInstance;
    }

    public void onAppStart() {
    }
}
