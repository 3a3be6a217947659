/*
 * Turns push broadcasts into status-bar notifications. onReceive handles only action 10001: it
 * decodes the byte payload to a String, appends it to the shared static log, splits it on '|' and
 * passes the first two fields and the whole array to showNotification. When
 * AppNavigator.isTopPackage matches the app's package, a four-field message opens the screen
 * chosen by field 2, with field 3 as its extra. Otherwise every notification opens SplashAc
 * carrying the raw field array. Each posted notification takes the next value of a static counter
 * as both its id and its PendingIntent request code.
 */
package com.norlerel.sale.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norlerel.sale.R;
import com.norlerel.sale.SplashAc;
import com.norlerel.sale.module.announcement.AnnouncementDetailAc;
import com.norlerel.sale.module.auction.AuctionGoodsAc;
import com.norlerel.sale.module.auction.AuctionListAc;
import com.norlerel.sale.module.mycenter.BidInfoAc;
import com.norlerel.sale.util.AppNavigator;
import com.norlerel.sale.util.LogUtil;

public class PushDemoReceiver extends BroadcastReceiver {
	/**
	 * 收到的透传数据
	 */
	public static StringBuilder receivedLog = new StringBuilder();
	private Intent intent = null;
	private String key = "";
	private String id = "";
	/**
	 * Seeded from the clock truncated to int and shared by all instances, so ids keep rising
	 * between broadcasts.
	 */
	private static int sNextNotifyId = (int) System.currentTimeMillis();

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();

		LogUtil.log("onReceive() action=" + bundle.getInt("action"));

		// Any other action is only logged and then ignored.
		if (bundle.getInt("action") == 10001) {

			// 获取透传（payload）数据
			byte[] payload = bundle.getByteArray("payload");

			if (payload != null) {
				String data = new String(payload);
				receivedLog.append(data);
				receivedLog.append("\n");
				LogUtil.log("data:" + data);
				// The regex "[|]" matches a literal pipe, so "10:00|New lot|AUCTION|42" yields
				// four fields; a payload with no pipe gives one field and shows nothing.
				String[] timeIdcontent = data.split("[|]");
				if (timeIdcontent != null && timeIdcontent.length >= 2) {
					// Field 0 ends up in the title and field 1 in the body and ticker, while the
					// full array lets the routing read fields 2 and 3.
					showNotification(context, timeIdcontent[0],
							timeIdcontent[1], timeIdcontent);
				}
			}
		}
	}

	/**
	 * 类型字段
	 */
	// 公 告
	private static final String TYPE_ANNOUNCEMENT = "ANNOUNCEMENT";
	// 单个拍品
	private static final String TYPE_AUCTION_GOODS = "AUCTION_GOODS";
	// 拍卖会
	private static final String TYPE_AUCTION = "AUCTION";
	// 我的竞拍
	private static final String TYPE_USER_CENTER = "USER_CENTER";

	// 接收通知
	public void showNotification(Context context, String timeInfo,
			String contentInfo, String[] timeidtyperul) {
		NotificationManager mNM = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		String temp = "[拍卖宝] " + contentInfo;
		Notification notification = new Notification(R.drawable.app, temp,
				System.currentTimeMillis());
		// DEFAULT_ALL asks for the default sound, vibration and lights; AUTO_CANCEL removes the
		// notification once it is tapped.
		notification.defaults = Notification.DEFAULT_ALL;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;

		if (AppNavigator.isTopPackage(context, context.getPackageName())) {
			LogUtil.log("在前台运行");
			// Only exactly four fields are routed, and a type matching none of the four constants
			// posts nothing.
			if (timeidtyperul != null && timeidtyperul.length == 4) {
				// The same id travels under a different extra key for each target screen.
				id = timeidtyperul[3];

				// 跳转到公告详情
				if (TYPE_ANNOUNCEMENT.equals(timeidtyperul[2])) {
					key = "ID";
					intent = new Intent(context, AnnouncementDetailAc.class);
					intent.putExtra(key, id);
					// The same value is the request code and the notification id. Each push takes
					// the next value, so it keeps its own notification and PendingIntent.
					int a = sNextNotifyId++;
					PendingIntent contentIntent = PendingIntent.getActivity(
							context, a, intent, 0);

					notification.setLatestEventInfo(context, "[拍卖宝] " + timeInfo,
							contentInfo, contentIntent);

					mNM.notify(a, notification);
				}// 跳转到单个拍品
				else if (TYPE_AUCTION_GOODS.equals(timeidtyperul[2])) {
					key = "Auction_Goods_Id";
					intent = new Intent(context, AuctionGoodsAc.class);
					intent.putExtra(key, id);

					int a = sNextNotifyId++;
					PendingIntent contentIntent = PendingIntent.getActivity(
							context, a, intent, 0);

					notification.setLatestEventInfo(context, "[拍卖宝] " + timeInfo,
							contentInfo, contentIntent);

					mNM.notify(a, notification);
				}// 跳转拍卖会
				else if (TYPE_AUCTION.equals(timeidtyperul[2])) {
					key = "AuctionId";
					intent = new Intent(context, AuctionListAc.class);
					intent.putExtra(key, id);

					int a = sNextNotifyId++;
					PendingIntent contentIntent = PendingIntent.getActivity(
							context, a, intent, 0);

					notification.setLatestEventInfo(context, "[拍卖宝] " + timeInfo,
							contentInfo, contentIntent);

					mNM.notify(a, notification);
				}// 跳转我的竞拍
				else if (TYPE_USER_CENTER.equals(timeidtyperul[2])) {
					key = "AAA";
					intent = new Intent(context, BidInfoAc.class);
					intent.putExtra(key, id);

					int a = sNextNotifyId++;
					PendingIntent contentIntent = PendingIntent.getActivity(
							context, a, intent, 0);

					notification.setLatestEventInfo(context, "[拍卖宝] " + timeInfo,
							contentInfo, contentIntent);

					mNM.notify(a, notification);
				}
			}
		} else {
			LogUtil.log("不在前台运行");

			// This local intent shadows the field; the whole array goes under "NotificationData"
			// without the four-field check used above.
			Intent intent = new Intent(context, SplashAc.class);
			// With CLEAR_TOP plus SINGLE_TOP, an existing SplashAc in the task has the activities
			// above it cleared and receives the intent itself.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("NotificationData", timeidtyperul);

			int a = sNextNotifyId++;
			PendingIntent contentIntent = PendingIntent.getActivity(context, a,
					intent, 0);

			notification.setLatestEventInfo(context, "[拍卖宝] " + timeInfo,
					contentInfo, contentIntent);

			mNM.notify(a, notification);
		}
	}
}
