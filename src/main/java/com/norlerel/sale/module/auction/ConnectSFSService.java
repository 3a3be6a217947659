/*
 * Background service that connects to a server through the shared BaseApplication dbHelper and
 * turns its events into app broadcasts. initSFS creates a fresh d_2, passes each event name with
 * this service to dbHelper.a, and then asks it to load sfs_config.xml. handleEvent branches on the
 * event name. A config success leads to connectSFS, a connection success to a login with a
 * generated name, and a lost connection to a repeating SfsHeartbeatTask timer. Kick commands send
 * a lost-connection broadcast and stop the service, and room-variable changes are re-broadcast by
 * name suffix. The flags need and needConnect gate connectSFS, and onDestroy hands the connection
 * names to dbHelper.b and clears the shared reference.
 */
package com.norlerel.sale.module.auction;

import a.a.a.a_2;
import a.a.a.b_2;
import a.a.a.d_2;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.norlerel.sale.base.BaseApplication;
import com.norlerel.sale.config.AuctionConstants;
import com.norlerel.sale.request.RequestManager;
import com.norlerel.sale.util.LogUtil;

import java.util.Date;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectSFSService extends Service implements a_2 {

	private Intent intent = null;
	/**
	 * Classpath resource passed to dbHelper at the end of initSFS.
	 */
	private static final String loadfile = "sfs_config.xml";
	private String auction_id;
	private String sfs_name = "";
	/**
	 * Set false when the server kicks this client. connectSFS then skips one connect and resets
	 * the flag to true, and onStart also resets it.
	 */
	boolean needConnect = true;
	/**
	 * Cleared on a failed connection or a lost connection. While it is false, a config-load
	 * success does not call connectSFS.
	 */
	boolean need = true;
	Timer timer = null;
	TimerTask task = null;
	private static int connect_count = 0;
	private static final int DEFAULT_COUNT = 12;
	private static final String DEFAULT_ZONE = "zone_1";
	/**
	 * These are the "cmd" values compared in onExtensionResponse data.
	 */
	private static final String TURISTLOGOUT_VALUE = "TURISTLOGIN";//游客被服务器T出
	private static final String USERLOGOUT_VALUE = "USERLOGIN";//同一用户在其它设备登录服务器T取消

	Handler mHandler = new ConnectSfsHandler(this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtil.info("SFS连接服务被创建");
		initSFS();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		LogUtil.info("SFS连接服务被启动");
		// Rebuilds the dbHelper setup only when the shared reference is null, for example after
		// onDestroy has cleared it.
		if (BaseApplication.getInstance().dbHelper == null) {
			initSFS();
		}
		if (intent != null) {
			auction_id = intent.getStringExtra("AuctionId");
		}
		// Clears any earlier kick so the next connectSFS call actually connects.
		needConnect = true;

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.info("SFS连接服务被销毁");
		if (BaseApplication.getInstance().dbHelper != null) {
			BaseApplication.getInstance().dbHelper.b("onConnection", this);
			BaseApplication.getInstance().dbHelper.b("onConnectionLost", this);
			BaseApplication.getInstance().dbHelper.b("onLogin", this);
			BaseApplication.getInstance().dbHelper.b("onJoinRoom", this);
			BaseApplication.getInstance().dbHelper.b("onJoinRoomError", this);
			BaseApplication.getInstance().dbHelper.b("onRoomListUpdate", this);
			BaseApplication.getInstance().dbHelper.g();
		}
		BaseApplication.getInstance().dbHelper = null;
		// A timer exists only after an onConnectionLost event.
		if (timer != null) {
			timer.cancel();
		}

	}

	final void initSFS() {
		LogUtil.info("加载配置文件成功");
		// Every call replaces the shared dbHelper with a new d_2 instance, so any earlier one
		// stops being reachable through BaseApplication.
		BaseApplication.getInstance().dbHelper = new d_2(false);
		BaseApplication.getInstance().dbHelper.a("onConfigLoadSuccess", this);
		BaseApplication.getInstance().dbHelper.a("onConfigLoadFailure", this);
		BaseApplication.getInstance().dbHelper.a("onConnection", this);// 连接服务端
		BaseApplication.getInstance().dbHelper.a("onConnectionLost", this);// 连接丢失
		BaseApplication.getInstance().dbHelper.a("onLogin", this);// 登陆服务端
		BaseApplication.getInstance().dbHelper.a("onJoinRoom", this);// 连接到房间成功
		BaseApplication.getInstance().dbHelper.a("onJoinRoomError", this);// 连接到房间失败
		BaseApplication.getInstance().dbHelper.a("onRoomListUpdate", this);// 房间列表更新
		BaseApplication.getInstance().dbHelper.a("onRoomVariablesUpdate", this);// 房间中半变量改变回调
		BaseApplication.getInstance().dbHelper.a("onExtensionResponse", this);// 服务器传回的数据
		// Requested last, after every event name has been passed in.
		BaseApplication.getInstance().dbHelper.a(
				getClass().getClassLoader().getResource(loadfile), false);
	}

	@Override
	public void handleEvent(b_2 event) {
		if (event.a().equals("onConfigLoadSuccess")) {
			LogUtil.info("加载配置文件成功");
			// Connects only while need is true and the network is available. Otherwise the config
			// success is only logged.
			if (need) {
				if (RequestManager.isNetworkAvailable(this)) {
					connectSFS();
				}
			}
		} else if (event.a().equals("onConfigLoadFailure")) {
			LogUtil.error("加载配置文件失败");
		} else if (event.a().equals("onConnection")) {
			if (event.b().d("success")) {
				LogUtil.info("连接上服务器");
				need = true;
				connect_count = 0;
				Long log_time = (new Date()).getTime();
				if(TextUtils.isEmpty(AuctionConstants.pushAlias)){
					// The login name is "g_a<auction>_d<mobile>_<ms>" for guests and
					// "u_a<auction>_u<alias>_<token>_<ms>" for users; the millisecond time keeps
					// each name distinct.
					sfs_name = "g_a" + auction_id + "_d" + AuctionConstants.userMobile
							+ "_" + log_time;//游客
				}else{
					sfs_name = "u_a" + auction_id + "_u" + AuctionConstants.pushAlias + "_" + AuctionConstants.userToken
							+ "_" + log_time;//用户
				}
				LogUtil.info("sfs_name:" + sfs_name);
				// Logs in to "zone_1" with the generated name and an empty third argument.
				BaseApplication.getInstance().dbHelper.a(DEFAULT_ZONE, sfs_name, "");
				// Once connected, stops the reconnect timer that a connection loss started.
				if (timer != null) {
					timer.cancel();
				}
			} else {
				LogUtil.error("没有连接上服务器");
				need = false;
			}
		} else if (event.a().equals("onLogin")) {
			if (event.b().d("success")) {
				LogUtil.info("用户登陆成功");
			} else {
				LogUtil.error("用户登陆失败"
						+ event.b().b("error"));
			}
		} else if (event.a().equals("onRoomListUpdate")) {
			LogUtil.info("房间列表更新");
			// Every room-list update passes "auctions_room" to dbHelper.a.
			BaseApplication.getInstance().dbHelper.a("auctions_room", "", false);
		} else if (event.a().equals("onConnectionLost")) {
			LogUtil.info("断开与服务器的连接");
			need = false;
			// Starts the heartbeat task 2000 ms after the loss and then runs it every 5000 ms,
			// until a later successful connection or onDestroy cancels the timer.
			task = new SfsHeartbeatTask(this);
			timer = new Timer();
			timer.schedule(task, 2000, 5000);
		} else if (event.a().equals("onJoinRoom")) {
			LogUtil.info("连接到房间成功，"
					+ "房间名:"
					+ ((a.a.a.a.b_2) event.b()
							.a("room")).e());
		} else if (event.a().equals("onJoinRoomError")) {
			LogUtil.error("连接到房间失败");
		} else if (event.a().equals("onExtensionResponse")) {
			LogUtil.info("监听服务端扩展传递给客户端的数据，非广播");
			try {
				// Expects the event text to be JSON whose "dataObj" is itself a JSON string
				// holding "cmd". If "dataObj" is missing, optString returns "", and new
				// JSONObject("") throws a JSONException, which is caught here.
				JSONObject getParams = new JSONObject(event.b().toString());
				JSONObject getData = new JSONObject(getParams.optString("dataObj"));
				String data = getData.optString("cmd");
				if(!TextUtils.isEmpty(data)){
					if(data.equals(USERLOGOUT_VALUE)){
						LogUtil.info("用户服务器T掉");
						
						// Makes the next connectSFS call skip its connection once.
						needConnect = false;
						// MSG_TYPE 0 means a user logged in elsewhere, and 1 means a guest was
						// removed.
						SendSFSContectdLostBroadCast(0, "帐户在其它设备登录");

					}else if(data.equals(TURISTLOGOUT_VALUE)){
						LogUtil.info("游客被服务器T掉");

						needConnect = false;
						SendSFSContectdLostBroadCast(1, "服务器限制围观用户人数，请登录后再来");

					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (event.a().equals("onRoomVariablesUpdate")) {
			LogUtil.info("房间变量改变，收到广播");
			Set<String> vars = (Set<String>) event.b().a("changedVars");
			a.a.a.a.b_2 room = (a.a.a.a.b_2) event.b().a("room");
			for (String vars_name : vars) {
				LogUtil.info("改变的变量名:" + vars_name
						+ "SFS连接服务广播数据:"
						+ room.b(vars_name).d());
				// "_bidRecordCount" must be tested before "_bidRecord", because any name
				// containing the first also contains the second.
				if (vars_name.contains("_start")) {
					intent = new Intent("com.norlerel.sale.module.auction.GoodsStartAc");
					LogUtil.info("发送给详情的广播:"
							+ room.b(vars_name).d());
				}
				else if (vars_name.contains("_bidRecordCount")) {
					intent = new Intent("com.norlerel.sale.module.auction.AuctionGoodsFra");
					LogUtil.info("发送给详情的广播:"
							+ room.b(vars_name).d());
				}
				else if (vars_name.contains("_bidRecord")) {
					intent = new Intent("com.norlerel.sale.module.auction.AuctionRecordsFra");
					LogUtil.info("发送给记录的广播:"
							+ room.b(vars_name).d());
				}

				else if (vars_name.contains("_done")) {
					intent = new Intent("com.norlerel.sale.module.auction.AuctionListAc");
					LogUtil.info("发送开标状态的广播:"
							+ room.b(vars_name).d());
				}
				else {
					// Names matching none of the suffixes produce no broadcast.
					continue;
				}
				// The goods id is the fourth "_" segment, so "x_y_z_42_start" gives "42". A name
				// with fewer segments gives "".
				intent.putExtra("Auction_Goods_ID",
						split_val(vars_name, 3));
				intent.putExtra("Value", room.b(vars_name).d());
				sendBroadcast(intent);
			}
		}
	}
	
	/**
	 * 发送SFS连接丢失广播
	 * @param type 
	 * @param msg
	 */
	private void SendSFSContectdLostBroadCast(int type,String msg) {
		// Reuses the shared intent field, replacing whatever handleEvent last stored there.
		intent = new Intent("com.norlerel.sale.module.auction.SfsContectedLost");
		intent.putExtra("MSG", msg);
		intent.putExtra("MSG_TYPE", type);
		sendBroadcast(intent);
		this.stopSelf();
		BaseApplication.activityCount = 0;
	}

	/**
	 * 按下划线拆分名称并取指定段
	 * 
	 * @param flavor
	 *            String
	 * 
	 * @param index
	 *            int
	 * 
	 * @return String
	 */
	private String split_val(String flavor, int index) {
		String[] flavor_split = flavor.split("_");
		// An out-of-range index returns "" instead of throwing, so "a_b" with index 3 yields "".
		if (index >= flavor_split.length) {
			return "";
		}
		return flavor_split[index];
	}

	final void connectSFS() {
		// A false flag acts as a one-shot skip: it is reset to true and this call does not
		// connect.
		if (!needConnect) {
			needConnect = true;
			return;
		}
		// Set before the thread starts, so the connection made from SfsConnectThread prefers IPv4
		// addresses.
		System.setProperty("java.net.preferIPv6Addresses", "false");
		Thread thread = new SfsConnectThread(this);
		thread.start();
	}

}
