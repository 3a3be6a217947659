/*
 * Holds component class names as strings, session state shared through static fields, and a
 * one-time push alias binding. Login details, avatar, unread count and flags are plain statics
 * with no locking, read and written wherever the app chooses. bindPushAlias saves success in
 * preferences so a stored success is not repeated.
 */
package com.norlerel.sale.config;

import android.content.Context;
import android.graphics.Bitmap;

import com.igexin.sdk.PushManager;
import com.norlerel.sale.util.PrefsUtil;

public class AuctionConstants {

    /**
     * Fully qualified names kept as strings, so renaming or moving those classes does not update
     * them and the compiler cannot flag the mismatch.
     */
    public static final String CONNECT_SFS_SERVICE_CLASS   = "com.norlerel.sale.module.auction.ConnectSFSService";
    public static final String GOODS_START_ACTIVITY_CLASS  = "com.norlerel.sale.module.auction.GoodsStartAc";
    public static final String AUCTION_LIST_ACTIVITY_CLASS = "com.norlerel.sale.module.auction.AuctionListAc";
    public static final String AUCTION_GOODS_FRAGMENT_CLASS = "com.norlerel.sale.module.auction.AuctionGoodsFra";
    public static final String AUCTION_RECORDS_FRAGMENT_CLASS = "com.norlerel.sale.module.auction.AuctionRecordsFra";
    public static final String REMIND_TIME_SETTING_CLASS = "com.norlerel.sale.module.auction.RemindTimeSetting";
    public static final String SFS_CONTACT_LOST_CLASS = "com.norlerel.sale.module.auction.SfsContectedLost";
    
    public static boolean sfsConnected = false;
    

    public static String pushAlias = "";
    /**
     * A bitmap in a static field stays reachable until it is reassigned.
     */
    public static Bitmap avatar = null;
    public static String userAvatarUrl = "";
    public static String userNickname = "";
    public static String userMobile = "";
    public static String userToken = "";

    
    public static int unreadCount = 0;
    
    public static boolean isLoggedIn = false;
    
    public static boolean isNotifyEnabled = false;

    public static String AUCTION_GOODS_ACTIVITY_CLASS = "com.norlerel.sale.module.auction.AuctionGoodsAc";

    // binds the push alias once and remembers that it was bound
    public static void bindPushAlias(Context context) {
        // The stored value is unboxed to boolean, with false as the default when nothing was
        // saved.
        boolean setSuccess = (boolean) PrefsUtil.get(context, "IsBindPush", false);
        if (setSuccess == true) {
            return;
        }

        // Binds the current pushAlias; the flag is stored only on success, so a failed bind is
        // tried again on the next call.
        setSuccess = PushManager.getInstance().bindAlias(context, pushAlias);
        if (setSuccess == true) {
            PrefsUtil.put(context, "IsBindPush", true);
        }
    }
}
