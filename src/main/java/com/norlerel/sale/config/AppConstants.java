/*
 * Mutable global flags, a default location and query status strings; none are final, so any code
 * can reassign them.
 */
package com.norlerel.sale.config;

public class AppConstants {

    public static boolean isEnabled = true;

    public static boolean isTestMode = false;
    
    // default place: Guangdong,Shenzhen,Futian
    public static String DEFAULT_PROVINCE = "\u5e7f\u4e1c";
    public static String DEFAULT_CITY = "\u6df1\u5733\u5e02";
    public static String DEFAULT_DISTRICT = "\u798f\u7530\u533a";

    //QUERY_SUCCESS_STATUS
    public static String QUERY_SUCCESS_STATUS = "QUERY_SUCCESS";
    //QUERY_FAIL_STATUS
    public static String QUERY_FAIL_STATUS = "QUERY_FAIL";
    //PARAMETER_ERROR_STATUS
    public static String PARAMETER_ERROR_STATUS = "PARAMETER_ERROR";
}
