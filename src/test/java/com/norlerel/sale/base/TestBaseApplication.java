package com.norlerel.sale.base;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.WindowManagerGlobal;

import com.norlerel.sale.TestServers;
import com.norlerel.sale.config.AuctionConstants;
import com.norlerel.sale.request.RequestManager;

import org.robolectric.TestLifecycleApplication;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;

/**
 * Robolectric's application for each test: the app starts as a new process would, signed out, no request made yet;
 * a test ends once its requests have answered and its screens are closed, so nothing reaches the next test.
 */
public class TestBaseApplication extends BaseApplication implements TestLifecycleApplication {
    @Override
    public void onCreate() {
        TestServers.signOut();
        AuctionConstants.isNotifyEnabled = false;
        ReflectionHelpers.setStaticField(RequestManager.class, "instance", null);
        super.onCreate();
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        // replies can start further requests: run them until none is under way
        long end = System.currentTimeMillis() + 15000;
        do {
            while (requestUnderWay() && System.currentTimeMillis() < end) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return;
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        } while (requestUnderWay() && System.currentTimeMillis() < end);
        // screens left open (an SMS countdown ticks on for a minute) must not lay out in the next test
        WindowManagerGlobal.getInstance().closeAll(null, null, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean requestUnderWay() {
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("FinalHttp"));
    }
}
