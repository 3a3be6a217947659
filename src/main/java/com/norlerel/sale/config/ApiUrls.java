/*
 * Central list of server endpoints and upload paths. The base address, SFS host and port come from
 * JVM system properties with fallbacks, read once when the class loads. Every endpoint is BASE_URL
 * followed by a fixed path. The endpoint constants are final and built at class initialisation, so
 * reassigning BASE_URL or SFS_HOST later changes only those fields, not URLs already built from
 * them.
 */
package com.norlerel.sale.config;

public class ApiUrls {

     /**
      * Integer.getInteger falls back to 9351 when "sale.sfs_port" is unset or not a valid integer.
      */
     public static final int SFS_PORT = Integer.getInteger("sale.sfs_port", 9351);
    
    /**
     * Relative paths with leading and trailing slashes, for joining to a host; the advert and
     * auction paths extend UPLOAD_PATH, giving "/upload/advert/" and "/upload/auction/".
     */
    public static final String PM_GOODS_UPLOAD_PATH = "/upload/pmGoods/";
    public static final String UPLOAD_PATH = "/upload/";
    public static final String ADVERT_UPLOAD_PATH = UPLOAD_PATH+"advert/";
    public static final String AUCTION_UPLOAD_PATH = UPLOAD_PATH+"auction/";
    
    /**
     * Points at an HTML page bundled in the app's assets rather than at the server.
     */
    public static final String USER_AGREEMENT_URL = "file:///android_asset/user_agreement.html";


    // API interface format: BASE_URL + "/xxxx"
    
     public static String BASE_URL = System.getProperty("sale.base_url", "http://api.example:133");

    /**
     * Host for the SFS connection, paired with SFS_PORT and read from "sale.sfs_host".
     */
    public static String SFS_HOST = System.getProperty("sale.sfs_host", "sfs.example");

    public static final String LOGIN_URL = BASE_URL + "/userLogin";
     /**
      * Copies BASE_URL at load time; later changes to BASE_URL do not carry over.
      */
     public static final String ROOT_URL = BASE_URL;

    /**
     * Account flows: registration, password reset, mobile check, code verification and
     * failed-registration reporting.
     */
    public static final String REGISTER_URL = BASE_URL + "/mobileRegist";

    public static final String FORGET_PASSWORD_URL = BASE_URL
            + "/forgetPassword";

    public static final String REQUEST_MOBILE_CHECK_URL = BASE_URL
            + "/requestMobileCheck";

    public static final String VERIFICATION_CODE_URL = BASE_URL
            + "/verificationCodeMode";

    public static final String REGIST_FAIL_URL = BASE_URL + "/registFail";

    /**
     * Announcement list and detail.
     */
    public static final String ANNOUNCEMENT_LIST_URL = BASE_URL
            + "/announcementList";

    public static final String ANNOUNCEMENT_DETAIL_URL = BASE_URL
            + "/announcementDetail";

    /**
     * Reminder configuration: list, detail, update and delete, then the unread and per-category
     * counts.
     */
    public static final String REMIND_CONF_LIST_URL = BASE_URL
            + "/remindConfList";

    public static final String REMIND_CONF_DETAIL_URL = BASE_URL
            + "/remindConfDetail";

    public static final String SYSTEM_REMIND_URL = BASE_URL + "/systemRemind";

    public static final String REMIND_CONF_UPDATE_URL = BASE_URL
            + "/remindConfUpdate";

    public static final String REMIND_CONF_DELETE_URL = BASE_URL
            + "/remindConfDelete";

    public static final String REMIND_READ_COUNT_URL = BASE_URL
            + "/remindReadCount";

    public static final String REMIND_AUCTION_COUNT_URL = BASE_URL
            + "/remindAuctionCount";

    public static final String REMIND_GOODS_COUNT_URL = BASE_URL
            + "/remindGoodsCount";

    public static final String SYSTEM_REMIND_COUNT_URL = BASE_URL
            + "/systemRemindCount";

    /**
     * Reminder listing and read or status updates, kept separate for auction, goods and system
     * reminders.
     */
    public static final String REMIND_LIST_URL = BASE_URL + "/remindList";

    public static final String REMIND_UPDATE_READ_STATUS_URL = BASE_URL
            + "/remindUpdateReadStatus";

    public static final String REMIND_UPDATE_AUC_STATUS_URL = BASE_URL
            + "/remindUpdateAucStatus";

    public static final String REMIND_UPDATE_GOODS_STATUS_URL = BASE_URL
            + "/remindUpdateGoodsStatus";

    public static final String SYSTEM_REMIND_UPDATE_READ_STATUS_URL = BASE_URL
            + "/systemRemindUpdateReadStatus";

    /**
     * Auction browsing, payment and bid history.
     */
    public static final String AUCTION_LIST_URL = BASE_URL + "/auctionList";

    public static final String AUCTION_GOODS_LIST_URL = BASE_URL
            + "/auctionGoodsList";

    public static final String AUCTION_GOODS_DETAIL_URL = BASE_URL
            + "/auctionGoodsDetail";

    public static final String PAY_ASSESS_PRICE_BID_URL = BASE_URL
            + "/payAssessPriceBid";

    /**
     * Unlike most paths this one starts with a capital letter; the path is kept exactly as
     * written.
     */
    public static final String PAY_TURNOVER_URL = BASE_URL + "/PayTurnover";

    public static final String BID_RECORD_LIST_URL = BASE_URL + "/bidRecordList";

    /**
     * Labels and the user's notification lists.
     */
    public static final String LABEL_LIST_URL = BASE_URL + "/labelList";

    public static final String USER_SAVE_LABEL_URL = BASE_URL + "/userSaveLabel";

    public static final String USER_ANNOUNCEMENT_NOTIFY_LIST_URL = BASE_URL
            + "/userAnnouncementNotifyList";

    public static final String USER_GOODS_NOTIFY_LIST_URL = BASE_URL
            + "/userGoodsNotifyList";

    public static final String SEARCH_URL = BASE_URL + "/search";

    /**
     * Region list and consignee address management, including choosing the default address.
     */
    public static final String ADMINISTRATIVE_DIVISIONS_LIST_URL = BASE_URL
            + "/administrativeDivisionsList";

    public static final String ADD_CONSIGNEE_ADDRESS_URL = BASE_URL
            + "/addConsigneeAddress";

    public static final String CONSIGNEE_ADDRESS_LIST_URL = BASE_URL
            + "/consigneeAddressList";

    public static final String DELETE_CONSIGNEE_ADDRESS_URL = BASE_URL
            + "/deleteConsigneeAddress";

    public static final String UPDATE_CONSIGNEE_ADDRESS_URL = BASE_URL
            + "/updateConsigneeAddress";

    public static final String UPDATE_DEFAULT_URL = BASE_URL + "/updateDefault";

    /**
     * Bid result lists by state: in progress, unsuccessful and successful.
     */
    public static final String PROGRESS_BID_URL = BASE_URL + "/progressBid";

    public static final String UNSUCCESS_BID_URL = BASE_URL + "/unsuccessBid";

    public static final String SUCCESS_BID_URL = BASE_URL + "/successBid";

    /**
     * Account binding and unbinding, then one third-party login endpoint per provider.
     */
    public static final String USER_BOUND_URL = BASE_URL + "/userBound";

    public static final String USER_RELEASE_BOUND_URL = BASE_URL
            + "/userReleaseBound";

    public static final String WECHAT_THIRD_PARTY_LOGIN_URL = BASE_URL
            + "/weChatThirdPartyLogin";
    
    public static final String QQ_THIRD_PARTY_LOGIN_URL = BASE_URL
            + "/qqThirdPartyLogin";
    
    public static final String WEIBO_THIRD_PARTY_LOGIN_URL = BASE_URL
            + "/weiBoThirdPartyLogin";

    /**
     * Profile data and photo upload.
     */
    public static final String UPLOAD_USER_INFO_URL = BASE_URL
            + "/uploadUserInfo";

    public static final String UPLOAD_PHOTO_URL = BASE_URL + "/uploadPhoto";

    public static final String ADVERT_DETAIL_URL = BASE_URL + "/advertDetail";

    /**
     * Assessed prices and voucher list, detail and redemption.
     */
    public static final String MY_ASSESS_PRICE_URL = BASE_URL + "/myAssessPrice";

    public static final String MY_VOUCHERS_URL = BASE_URL + "/myVouchers";

    public static final String VOUCHERS_DETAIL_URL = BASE_URL + "/vouchersDetail";

    public static final String USE_VOUCHERS_CODE_URL = BASE_URL
            + "/useVouchersCode";

    public static final String USE_VOUCHERS_URL = BASE_URL + "/useVouchers";

    public static final String AUTO_LOGIN_URL = BASE_URL + "/autoLogin";

    /**
     * Per-auction and per-goods reminder detail, setting, deletion and listing.
     */
    public static final String REMIND_AUCTION_DETAIL_URL = BASE_URL
            + "/remindAuctionDetail";

    public static final String REMIND_CONF_AUCTION_URL = BASE_URL
            + "/remindConfAuction";

    public static final String REMIND_AUCTION_DELETE_URL = BASE_URL
            + "/remindAuctionDelete";

    public static final String REMIND_GOODS_DETAIL_URL = BASE_URL
            + "/remindGoodsDetail";

    public static final String REMIND_CONF_UPDATE_GOODS_URL = BASE_URL
            + "/remindConfUpdateGoods";

    public static final String REMIND_GOODS_DELETE_URL = BASE_URL
            + "/remindGoodsDelete";

    public static final String REMIND_LIST_AUCTION_URL = BASE_URL
            + "/remindListAuction";

    public static final String REMIND_LIST_GOODS_URL = BASE_URL
            + "/remindListGoods";

    public static final String REMIND_LIST_SET_AUCTION_URL = BASE_URL
            + "/remindListSetAuction";

    public static final String REMIND_LIST_SET_GOODS_URL = BASE_URL
            + "/remindListSetGoods";

    public static final String REMIND_ALL_NOT_READ_URL = BASE_URL
            + "/remindAllNotRead";

    public static final String USER_LABEL_REMIND_COUNT_URL = BASE_URL
            + "/userLabelRemindCount";

    public static final String USER_LABEL_REMIND_UPDATE_STATUS_URL = BASE_URL
            + "/userLabelRemindUpdateStatus";

    /**
     * Capitalised path, as with PAY_TURNOVER_URL.
     */
    public static final String CONFIRM_RECEIPT_URL = BASE_URL
            + "/ConfirmReceipt";

    /**
     * Message reminders and the user's bid records.
     */
    public static final String REMIND_MESSAGE_COUNT_URL = BASE_URL
            + "/remindMessageCount";

    public static final String REMIND_UPDATE_MESSAGE_STATUS_URL = BASE_URL
            + "/remindUpdateMessageStatus";

    public static final String REMIND_MESSAGE_LIST_URL = BASE_URL
            + "/remindMessageList";

    public static final String USER_BID_RECORD_URL = BASE_URL
            + "/userBidRecord";

    public static final String REMIND_ALL_CONF_URL = BASE_URL
            + "/remindAllConf";

    /**
     * App version check and a further server call.
     */
    public static final String CHECK_VERSION_URL = BASE_URL + "/check_version";
    
    public static final String CHANGE_VAR_URL = BASE_URL
            + "/changevar";
    
    /**
     * Offline counterpart of ADD_CONSIGNEE_ADDRESS_URL, with its own path.
     */
    public static final String ADD_CONSIGNEE_ADDRESS_OFFLINE_URL = BASE_URL
            + "/addConsigneeAddressOffline";
}
