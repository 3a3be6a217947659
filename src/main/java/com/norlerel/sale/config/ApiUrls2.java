/*
 * Holds the server endpoint and the request URLs as public statics. The URL fields stay null until
 * initUrls runs, which builds each one by appending a fixed path to baseUrl. Upload folder paths
 * are relative and must be joined to a server address by the caller. Host and port are kept as
 * separate constants, and baseUrl carries no port.
 */
package com.norlerel.sale.config;

/**
 * 接口地址配置
 */
public class ApiUrls2 {

	/**
	 * The same host is written inside baseUrl as well; changing one does not update the other.
	 */
	public static final String host = "192.168.1.254"; // 服务器地址
	public static final int port = 9340; // 服务器端口
	// 服务器基础地址
	public static final String baseUrl = "http://192.168.1.254/pmb";

	/**
	 * Points into the APK's assets folder, so the agreement page loads locally and not from the
	 * server.
	 */
	public static String userAgreementUrl = "file:///android_asset/user_agreement.html";

	/**==========================资源===========================*/
	/**
	 * 拍品图片路径
	 */
	public static String pmGoodsUploadPath = "/upload/pmGoods/";

	public static String uploadPath = "/upload/";

	/**
	 * 推广图片路径
	 */
	public static String advertUploadPath = "/upload/advert/";

	/**
	 * 拍卖图片路径
	 */
	public static String auctionUploadPath = "/upload/auction/";


/**=========================接口===================================*/

	/**
	 * 登录接口
	 */
	public static String loginUrl;

	/**
	 * Equals baseUrl once initUrls has run.
	 */
	public static String rootUrl;

	/**
	 * 用户注册接口url
	 */
	public static String registerUrl;
	public static String forgetPasswordUrl;
	/**
	 * Set to baseUrl + "/requestMobileCheck"; it sits beside registerUrl and forgetPasswordUrl in
	 * the account flow.
	 */
	public static String requestMobileCheckUrl;

	public static String verificationCodeUrl;

	public static String registFailUrl;
	/**公告管理*/

	/**
	 * 公告列表
	 */
	public static String announcementListUrl;


	/**
	 * 公告详情
	 */
	public static String announcementDetailUrl;

/**提醒管理*/

	/**
	 * 公告提醒设置列表接口（公告）
	 */
	public static String remindConfListUrl;

	/**
	 * 公告提醒设置详情页接口（公告）
	 */
	public static String remindConfDetailUrl;

	/**
	 * 系统消息接口
	 */
	public static String systemRemindUrl;
	/**
	 * 公告提醒保存接口
	 */
	public static String remindConfUpdateUrl;

	/**
	 * 公告提醒删除
	 */
	public static String remindConfDeleteUrl;

	/**
	 * 提醒未读数
	 */
	public static String remindReadCountUrl;

	/**
	 * Auction-reminder counterpart of remindReadCountUrl; remindGoodsCountUrl below is the goods
	 * one.
	 */
	public static String remindAuctionCountUrl;

	public static String remindGoodsCountUrl;


	/**
	 * 系统提醒数
	 */
	public static String systemRemindCountUrl;

	/**
	 * 提醒列表接口
	 */
	public static String remindListUrl;

	/**
	 * 提醒列表更新阅读状态
	 */
	public static String remindUpdateReadStatusUrl;

	/*
	 * 提醒列表更新阅读状态（商品提醒/互拍提醒）
	 */
	public static String remindUpdateAucStatusUrl;
	/**
	 * Goods-reminder counterpart of remindUpdateAucStatusUrl.
	 */
	public static String remindUpdateGoodsStatusUrl;
	/**
	 * 系统提醒更新阅读状态
	 */
	public static String systemRemindUpdateReadStatusUrl;


	/*
	 * 竞拍提醒设置 / 商品提醒设置列表
	 */
	public static  String remindListAuctionUrl;
	/**
	 * Goods counterpart of remindListAuctionUrl, set to baseUrl + "/remindListGoods".
	 */
	public static String  remindListGoodsUrl;


	/**
	 * 竞拍提醒设置保存接口
	 */
	public static String remindListSetAuctionUrl;
	/*
	 * 商品提醒设置保存接口
	 */
	public static String remindListSetGoodsUrl;

	/*
	 * 系统提醒 全部阅读接口：将未阅读的消息改为已读
	 */
	public static String remindAllNotReadUrl;
	/**
	 * 竞拍提醒详情
	 */
	public static String remindAuctionDetailUrl;
	/**
	 * 竞拍提醒设置列表接口（竞拍提醒）
	 */
	public static String remindConfAuctionUrl;

	/**
	 * 竞拍提醒删除
	 */
	public static String remindAuctionDeleteUrl;

	/**
	 * 商品提醒详情
	 */
	public static String remindGoodsDetailUrl;

	/**
	 * 商品提醒设置更新保存
	 */
	public static String remindConfUpdateGoodsUrl;
	/**
	 * 商品提醒设置删除
	 */
	public static String remindGoodsDeleteUrl;

/**互拍管理*/

	/**
	 * 互拍场次列表
	 */
	public static String auctionListUrl;

	/**
	 * 互拍拍品列表（商品列表接口）
	 */
	public static String auctionGoodsListUrl;

	/**
	 * 互拍商品详情url
	 */
	public static String auctionGoodsDetailUrl;


	/**
	 * 互拍竞拍接口
	 */
	public static String payAssessPriceBidUrl;

	/**
	 * 成交则需要提交订单信息
	 */
	public static String payTurnoverUrl;
	/**
	 * 竞拍记录列表
	 */
	public static String bidRecordListUrl;


	/**===========================提醒标签管理==========================*/
	/**
	 * 标签列表
	 */
	public static String labelListUrl;
	/**
	 * 用户保存标签
	 */
	public static String userSaveLabelUrl;

	/**
	 * 用户查看标签推荐数据
	 */
	public static String userAnnouncementNotifyListUrl;

	/**
	 * Goods counterpart of userAnnouncementNotifyListUrl.
	 */
	public static String userGoodsNotifyListUrl;

	/**
	 * 用户查看标签提醒的数据
	 */
	public static String userLabelRemindCountUrl;

	/**
	 * 用户查看后修改推送状态
	 */
	public static String userLabelRemindUpdateStatusUrl;

/**===========================热搜================*/
	/**
	 * 热搜关键字查询 拍品或者公告
	 */
	public static String  searchUrl;


	/**======================收货地址====================================*/

	public static String administrativeDivisionsListUrl;
	/**
	 * 添加地址
	 */
	public static String addConsigneeAddressUrl;

	/**
	 * 收货地址列表
	 */
	public static String consigneeAddressListUrl;


	/**
	 * 删除地址
	 */
	public static String deleteConsigneeAddressUrl;

	/**
	 * 保存修改
	 */
	public static String updateConsigneeAddressUrl;

	/**
	 * 更新默认地址
	 */
	public static String updateDefaultUrl;

/**=======================竞拍页面=================*/

	public static String progressBidUrl;
	/**
	 * The three bid-list URLs differ only in their path: progressBid, unsuccessBid and successBid.
	 */
	public static String unsuccessBidUrl;
	public static String successBidUrl;
	/**======================第三方注册和登录===================*/
	/**
	 * 绑定第三方账号
	 */
	public static String userBoundUrl;

	/**
	 * 解除第三方账号绑定
	 */
	public static String userReleaseBoundUrl;


	//第三方登录接口
	public static String weChatThirdPartyLoginUrl;

	/**
	 * The third-party login URLs follow one pattern, baseUrl plus a provider-named path.
	 */
	public static String qqThirdPartyLoginUrl;

	public static String weiBoThirdPartyLoginUrl;


	//上传用户信息
	public static String uploadUserInfoUrl;

	public static String uploadPhotoUrl;

	/**广告*/
	public static String advertDetailUrl;

	/**
	 * Set to baseUrl + "/autoLogin" in initUrls.
	 */
	public static String autoLoginUrl;

	/**我的估价*/
	public static String myAssessPriceUrl;

	/**确认收货*/
	public static String confirmReceiptUrl;




/**==========初始化保存url============*/
	public static void initUrls() {
		// Each URL is baseUrl plus "/" and an endpoint name, e.g. loginUrl becomes baseUrl +
		// "/userLogin". Paths are case-sensitive: PayTurnover and ConfirmReceipt begin with a
		// capital letter.
		loginUrl = baseUrl + "/userLogin";
		rootUrl = baseUrl;
		registerUrl = baseUrl + "/mobileRegist";

		forgetPasswordUrl = baseUrl + "/forgetPassword";

		requestMobileCheckUrl = baseUrl + "/requestMobileCheck";

		verificationCodeUrl = baseUrl + "/verificationCodeMode";

		registFailUrl = baseUrl + "/registFail";

		announcementListUrl = baseUrl + "/announcementList";

		announcementDetailUrl = baseUrl + "/announcementDetail";

		remindConfListUrl = baseUrl + "/remindConfList";

		remindConfDetailUrl = baseUrl + "/remindConfDetail";

		systemRemindUrl = baseUrl + "/systemRemind";
		remindConfUpdateUrl = baseUrl + "/remindConfUpdate";

		remindConfDeleteUrl = baseUrl + "/remindConfDelete";


		remindReadCountUrl = baseUrl + "/remindReadCount";
		remindAuctionCountUrl = baseUrl + "/remindAuctionCount";

		remindGoodsCountUrl = baseUrl + "/remindGoodsCount";
		systemRemindCountUrl = baseUrl + "/systemRemindCount";


		remindListUrl = baseUrl + "/remindList";

		remindUpdateReadStatusUrl = baseUrl + "/remindUpdateReadStatus";

		remindUpdateAucStatusUrl = baseUrl + "/remindUpdateAucStatus";

		remindUpdateGoodsStatusUrl = baseUrl + "/remindUpdateGoodsStatus";

		systemRemindUpdateReadStatusUrl = baseUrl + "/systemRemindUpdateReadStatus";

		auctionListUrl = baseUrl + "/auctionList";

		auctionGoodsListUrl = baseUrl + "/auctionGoodsList";

		auctionGoodsDetailUrl = baseUrl + "/auctionGoodsDetail";


		payAssessPriceBidUrl = baseUrl + "/payAssessPriceBid";

		// Capital P here, unlike the other endpoint paths.
		payTurnoverUrl = baseUrl + "/PayTurnover";

		bidRecordListUrl = baseUrl + "/bidRecordList";

		labelListUrl = baseUrl + "/labelList";

		userSaveLabelUrl = baseUrl + "/userSaveLabel";

		userAnnouncementNotifyListUrl = baseUrl + "/userAnnouncementNotifyList";

		userGoodsNotifyListUrl = baseUrl + "/userGoodsNotifyList";

		searchUrl = baseUrl + "/search";

		administrativeDivisionsListUrl = baseUrl + "/administrativeDivisionsList";

		addConsigneeAddressUrl = baseUrl + "/addConsigneeAddress";

		consigneeAddressListUrl = baseUrl + "/consigneeAddressList";

		deleteConsigneeAddressUrl = baseUrl + "/deleteConsigneeAddress";

		updateConsigneeAddressUrl = baseUrl + "/updateConsigneeAddress";

		updateDefaultUrl = baseUrl + "/updateDefault";

		progressBidUrl = baseUrl + "/progressBid";

		unsuccessBidUrl = baseUrl + "/unsuccessBid";

		successBidUrl = baseUrl + "/successBid";

		userBoundUrl = baseUrl +"/userBound";

		userReleaseBoundUrl = baseUrl +"/userReleaseBound";

		weChatThirdPartyLoginUrl = baseUrl+ "/weChatThirdPartyLogin";

		qqThirdPartyLoginUrl = baseUrl + "/qqThirdPartyLogin";

		weiBoThirdPartyLoginUrl = baseUrl + "/weiBoThirdPartyLogin";

		uploadUserInfoUrl = baseUrl + "/uploadUserInfo";

		uploadPhotoUrl =  baseUrl + "/uploadPhoto";

		advertDetailUrl = baseUrl + "/advertDetail";


		myAssessPriceUrl =  baseUrl + "/myAssessPrice";

		autoLoginUrl = baseUrl + "/autoLogin";


		remindAuctionDetailUrl =  baseUrl + "/remindAuctionDetail";

		remindConfAuctionUrl =  baseUrl + "/remindConfAuction";

		remindAuctionDeleteUrl =  baseUrl + "/remindAuctionDelete";


		remindGoodsDetailUrl =  baseUrl + "/remindGoodsDetail";

		remindConfUpdateGoodsUrl =  baseUrl + "/remindConfUpdateGoods";
		remindGoodsDeleteUrl = baseUrl + "/remindGoodsDelete";


		remindListAuctionUrl = baseUrl + "/remindListAuction";

		remindListGoodsUrl = baseUrl + "/remindListGoods";

		remindListSetAuctionUrl = baseUrl + "/remindListSetAuction";

		remindListSetGoodsUrl = baseUrl + "/remindListSetGoods";
		remindAllNotReadUrl = baseUrl + "/remindAllNotRead";

		userLabelRemindCountUrl = baseUrl + "/userLabelRemindCount";

		userLabelRemindUpdateStatusUrl = baseUrl + "/userLabelRemindUpdateStatus";

		// A new URL field must also be assigned in this method, or it stays null.
		confirmReceiptUrl = baseUrl + "/ConfirmReceipt";
	}
}
