// Stand-in for the GDT ad SDK's NativeExpressADView: the view of one express ad (none are ever made here).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.pi.AdData;

public class NativeExpressADView extends FrameLayout {
    private AdData boundData;

    public NativeExpressADView(Context context) {
        super(context);
    }

    /**
     * Always null in this stub.
     */
    public AdData getBoundData() {
        return boundData;
    }
}
