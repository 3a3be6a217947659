package com.norlerel.sale.util;

import android.content.Context;

import com.norlerel.sale.base.BaseApplication;

/**
 * App-wide setup run once from BaseApplication.onCreate: keeps the application context for the helpers.
 */
public class AppInitializer {
    private static final AppInitializer INSTANCE = new AppInitializer();

    Context context;
    BaseApplication application;

    public static AppInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Context context, BaseApplication application) {
        this.context = context;
        this.application = application;
        LogUtil.info("应用初始化: " + context.getPackageName());
    }
}
