/*
 * Interface used only to hold constants. It stores SDK app ids and keys for the social login and
 * share services, the redirect URL and permission scope for the weibo login, and fully qualified
 * class names of app screens and one service. Fields of an interface are implicitly public static
 * final, so none of these can be reassigned at runtime even without the final keyword.
 */
package com.norlerel.sale.config;

/**
 * 第三方相关配置
 */
public interface ThirdPartyConfig {

	/**
	 * 微信相关
	 */
	public static String wxAppId="YOUR_WECHAT_APP_ID";//微信应用id
	/**
	 * Read the same way as wxAppId; this value is compiled into the APK.
	 */
	public static String wxAppSecret="YOUR_WECHAT_APP_SECRET";

	public static String qqAppId="YOUR_QQ_APP_ID";
	public static String pmbAppKey="YOUR_PMB_APP_KEY";
	public static String qqSecondAppId="YOUR_QQ_SECOND_APP_ID";
	/**
	 * 微博相关
	 */
	public static String weiboAppSecret="YOUR_WEIBO_APP_SECRET";
	// 应用的id
	public static String weiboAppId = "YOUR_WEIBO_APP_ID";
	// 应用回调地址
	public static String weiboRedirectUrl = "http://sns.whalecloud.com";
	// 应用当前申请的权限，多个权限中间使用","隔开
	public static String weiboScope = "email,direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog," + "invitation_write";

	/**
	 * Class names are kept as strings, so renaming or moving a class is not flagged at compile
	 * time; each must match the package path exactly.
	 */
	public static String saleActivityClass = "com.norlerel.sale.SaleAc";
	/**我的模块*/
	public static String myCenterActivityClass="com.norlerel.sale.module.mycenter.MyCenterAc2";
	public static String bidInfoActivityClass ="com.norlerel.sale.module.mycenter.BidInfoAc";
	public static String loginActivityClass ="com.norlerel.sale.module.mycenter.LoginAc";
	/**提醒模块*/
	public static String goodsNoticeActivityClass = "com.norlerel.sale.module.goodsnotice.GoodsNoticeAc";
	public static String settingNoticeActivityClass = "com.norlerel.sale.module.goodsnotice.SettingNoticeAc";
	public static String remindActivityClass = "com.norlerel.sale.module.remind.RemindAc";
	public static String announcementActivityClass = "com.norlerel.sale.module.announcement.AnnouncementAc";
	/**拍卖模块*/
	public static String auctionListActivityClass = "com.norlerel.sale.module.auction.AuctionListAc";
	public static String auctionGoodsActivityClass = "com.norlerel.sale.module.auction.AuctionGoodsAc";
	public final static String announcementDetailActivityClass = "com.norlerel.sale.module.announcement.AnnouncementDetailAc";
	public static String connectSfsServiceClass="com.norlerel.sale.module.auction.ConnectSFSService";
}
