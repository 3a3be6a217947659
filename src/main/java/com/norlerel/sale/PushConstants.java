package com.norlerel.sale;

/**
 * File Description: 推送常量类.
 */
public final class PushConstants {

    /**
     * File Description: 权限.
     */
    public static final class Permission {

        /**
         * 个推权限.
         */
        public static final String PERMISSION_GETUI = "getui.permission.GetuiService.com.norlerel.sale";
    }
}
