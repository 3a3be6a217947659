package com.norlerel.sale;

/**
 * File Description: 应用程序配置信息.
 */
public final class AppConfig {

    /**
     * 是否调试模式.
     */
    public static final boolean DEBUG = false;
}
