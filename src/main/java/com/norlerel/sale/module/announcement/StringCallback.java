package com.norlerel.sale.module.announcement;

/**
 * 字符串回调.
 *
 */
public interface StringCallback {

    /**
     * 返回字符串.
     * 
     * @param resultStr 返回的字符串.
     */
    void onResult(String resultStr);

}
