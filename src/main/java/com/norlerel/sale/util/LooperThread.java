/*
 * A thread that prepares a Looper and runs its message loop until that looper quits.
 */
package com.norlerel.sale.util;

import android.os.Looper;

class LooperThread extends Thread {
    final AppInitializer logger;

    LooperThread(AppInitializer logger){
        super();
        this.logger=logger;
    }

    @Override
    public void run() {
        Looper.prepare();
        Looper.loop();
    }
}
