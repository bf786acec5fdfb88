// Stand-in for VirtualApp's ANRWatchDog: no virtual processes run here, so there is nothing to watch.
package com.lody.virtual.client.core;

public class ANRWatchDog {

    public void start() {
    }
}
