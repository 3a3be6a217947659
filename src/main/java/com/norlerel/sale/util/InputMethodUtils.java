/*
 * Static wrappers over InputMethodManager and the window's soft-input mode. Each wrapper fetches
 * the service from the given context on every call and keeps no state between calls.
 */
package com.norlerel.sale.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * InputMethodManager的封装
 *
 */
public class InputMethodUtils {
    /**
     * 显示软键盘
     */
    public static void showKeyboard(EditText editText, Context context) {
        InputMethodManager inputMethod = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // 接受软键盘输入的编辑文本或其它视图 editText
        inputMethod.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        // 强制显示或隐藏输入法键盘
        inputMethod.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

    }

    /**
     * 隐藏软键盘
     */
    public static void hideKeyboard(EditText editText, Context context) {
        InputMethodManager inputMethod = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses editText's window token, so the view must be attached to a window for the hide
        // request to reach the right window.
        inputMethod.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 设置窗口始终隐藏软键盘
     * 
     * @param activity
     */
    public static void setAdjustResizeMode(Activity activity) {
        // Replaces the window's whole soft-input mode value, so any adjust flag set earlier is
        // cleared and only the always-hidden state remains.
        activity.getWindow().setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * 为指定视图显示软键盘
     */
    public static void showKeyboardForView(Context mContext, View eview) {
        InputMethodManager inputManager =
            (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        // Flag 0 makes a plain show request for eview, without the forced show and toggle that
        // showKeyboard uses.
        inputManager.showSoftInput(eview, 0);
    }
}
