package com.norlerel.sale.base;

import com.norlerel.sale.TestServers;
import com.norlerel.sale.config.AuctionConstants;
import com.norlerel.sale.request.RequestManager;

import org.robolectric.util.ReflectionHelpers;

/** Robolectric's application for each test: the app starts as a new process would, signed out, no request made yet. */
public class TestBaseApplication extends BaseApplication {
    @Override
    public void onCreate() {
        TestServers.signOut();
        AuctionConstants.isNotifyEnabled = false;
        ReflectionHelpers.setStaticField(RequestManager.class, "instance", null);
        super.onCreate();
    }
}
