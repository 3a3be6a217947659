/*
 * Lists the lots of one auction, identified by the AuctionId intent extra, under a header with the
 * auction's name, image, state and end time. onCreate binds views, registers two broadcast
 * receivers and requests the lot list, plus the auction's remind detail when connected.
 * handleListResponse then fills the list and header from the list reply and the remind clock from
 * the remind reply. onResume starts ConnectSFSService whenever it is not running. onDestroy
 * decrements the shared BaseApplication counter and stops the service only when this screen
 * started it and no counted screen remains. Tapping a lot opens AuctionGoodsAc with its ids.
 */
package com.norlerel.sale.module.auction;

import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.norlerel.sale.R;
import com.norlerel.sale.base.BaseAc;
import com.norlerel.sale.base.BaseApplication;
import com.norlerel.sale.config.ApiUrls;
import com.norlerel.sale.config.AuctionConstants;
import com.norlerel.sale.module.data.AuctionListData;
import com.norlerel.sale.module.data.AuctionRemindData;
import com.norlerel.sale.request.RequestCodes;
import com.norlerel.sale.request.RequestManager;
import com.norlerel.sale.util.LogUtil;
import com.norlerel.sale.util.ToastUtil;
import com.norlerel.sale.ui.LinearLayoutForListView;
import com.norlerel.sale.util.AppNavigator;
import com.norlerel.sale.util.DateUtil;
import com.norlerel.sale.util.GsonUtils;
import com.norlerel.sale.util.InputMethodUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：拍卖会拍品列表
 */
public class AuctionListAc extends BaseAc implements DialogInterface.OnClickListener{
    /** 标题栏左侧按钮及文本 */
    private ImageView titleLeftIv, titleRightIv;
    private TextView titleMidTv;
    /** 拍品列表 data */
    AuctionListData listData = new AuctionListData();
    /** 拍品 */
    LinearLayoutForListView listView;
    private LinearLayout stateLayout, clockLayout;
    private TextView auctionNameTv, priceEndTimeTv, stateTv, clockTv;
    String auctionName;
    private ImageView clockIv, goodsImageIv;
    private String stateText, endTimeText;
    /**
     * The empty initial list handed to the adapter. Later list data reaches the adapter through
     * setData instead.
     */
    private List<AuctionListData.AuctionListInfo> goodsItems = new ArrayList<AuctionListData.AuctionListInfo>();
    private AuctionListAdapter2 listAdapter;
    // 拍卖会入口标识
    private String entryFlag;
    private int screenWidth, imageHeight;
    /** 连接SFS服务 */
    private Intent serviceIntent;
    /** 连接服务时使用 */
    public static final String connectServiceName = "com.norlerel.sale.module.auction.ConnectSFSService";
    /** SFS Service */
    private ConnectSFSService sfsService;
    /** 拍卖提醒 */
    AuctionRemindData remindData;
    /**
     * Read in initIntentData. It is sent as auction_id in both requests and as the service's
     * AuctionId extra.
     */
    String auctionId;
    /**
     * Passed with both requests, each tagged with its own RequestCodes value.
     */
    private Handler dataHandler = new AuctionListHandler2(this);
    private BroadcastReceiver stateReceiver = new AuctionListUpdateReceiver(AuctionListAc.this);
    private BroadcastReceiver remindReceiver = new AuctionRemindReceiver2(this);
    /**
     * Hidden in initViews and made visible only once a list reply carries DATA.
     */
    private FrameLayout frameContainer;

    /**
     * 处理网络请求返回数据
     */
    protected void handleListResponse(RequestManager.RequestResult result, int requestCode) {
        // A transport failure and a response with SUCCESS false both show the same no-connection
        // toast. A JSONException shows it too.
        try {
            // result.data is converted to text and parsed as JSON. The SUCCESS flag inside decides
            // whether the reply is used.
            if (result.success) {
                JSONObject jsonObj = new JSONObject(result.data.toString());
                if (jsonObj.optBoolean("SUCCESS")) {
                    if (requestCode == RequestCodes.AUCTION_GOODS_LIST){
                        // Re-serialises the JSON object and maps it onto AuctionListData through
                        // Gson.
                        listData = GsonUtils.fromJson(jsonObj.toString(), AuctionListData.class);
                        // The container stays hidden when the reply has no DATA list.
                        if (listData!=null && listData.DATA!=null){
                            frameContainer.setVisibility(View.VISIBLE);
                        }
                        if (listData!=null && listData.AuctionData!=null){
                            screenWidth = BaseApplication.screenWidth;
                            // The height is 5/12 of the screen width, the same ratio
                            // resizeGoodsImage gives the view. A width of 1080 gives 450 pixels.
                            imageHeight = (int) (BaseApplication.screenWidth * 5f / 12f);
                            // Picasso fits the image inside that box, decodes it as RGB_565 at two
                            // bytes per pixel, and shows goods_bg while loading or on error.
                            Picasso.with(this).load(ApiUrls.BASE_URL + "/upload/auction/" +listData.AuctionData.auction_exploded_view)
                                    .resize(screenWidth, imageHeight).centerInside().config(Bitmap.Config.RGB_565)
                                    .placeholder(R.drawable.goods_bg).error(R.drawable.goods_bg).into(goodsImageIv);
                        }
                        // Runs for every successful list reply and refreshes both the list and the
                        // header from the new listData.
                        clearLoginSession();
                    }else if (requestCode == RequestCodes.AUCTION_REMIND_DETAIL) {
                        // 查询拍卖 提醒明细
                        if (jsonObj.optJSONObject("DATA")!=null){
                            // Parsed only when DATA is an object. A reply without it leaves the
                            // previous remindData in place.
                            remindData = GsonUtils.fromJson(jsonObj.toString(), AuctionRemindData.class);
                            // 更新提醒状态显示
                            registerLogoutReceiver();
                        }
                    }
                }else {
                    ToastUtil.show(this, getResources().getString(R.string.notconnection));
                }
            } else {
                ToastUtil.show(this, getResources().getString(R.string.notconnection));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.show(this, getResources().getString(R.string.notconnection));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auc_auctionlist);
        BaseApplication.getInstance().addActivity(this);
        InputMethodUtils.setAdjustResizeMode(this);
        LogUtil.log("LIST需连接的SFS" + BaseApplication.activityCount);
        // Counts this screen in the shared BaseApplication counter that onDestroy checks before
        // stopping the service.
        BaseApplication.activityCount++;
        // Resets the application-wide auction remind data to null on each creation.
        BaseApplication.getInstance().auctionRemindData = null;
        entryFlag = getIntent().getStringExtra("Flag");
        // 加载数据
        initIntentData();
        // 注册广播监听
        registerReceivers();
        // Must follow initIntentData, which has already found stateTv and stateLayout. It must
        // also precede initListView, which uses the listView found here.
        initViews();
        initListView();
        // Requested only after the adapter exists, because the reply path calls
        // listAdapter.setData.
        requestGoodsList();
        // 已登录时查询提醒明细
        if (AuctionConstants.sfsConnected){
            requestRemindState();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so the service is started again if it stopped while this screen
        // was in the background.
        if (!AppNavigator.isServiceRunning(this, connectServiceName)) {
            onLoginSuccess();
        }
    }

    @Override
    protected void onLoginSuccess() {
        // serviceIntent is set only when this screen starts the service, and onDestroy stops the
        // service only through it.
        serviceIntent = new Intent(this, ConnectSFSService.class);
        serviceIntent.putExtra("AuctionId", auctionId);
        startService(serviceIntent);
    }

    /**
     * 功能：注册广播监听
     */
    private void registerReceivers() {
        IntentFilter mFilter = new IntentFilter();// 创建IntentFilter对象
        // One receiver listens for all three actions.
        mFilter.addAction("com.norlerel.sale.module.auction.GoodsStartAc");
        mFilter.addAction("com.norlerel.sale.module.auction.AuctionListAc");
        mFilter.addAction("com.norlerel.sale.module.auction.AuctionGoodsFra");
        registerReceiver(stateReceiver, mFilter);

        // 接收到拍卖提醒广播
        IntentFilter remFilter = new IntentFilter();// 创建IntentFilter对象
        remFilter.addAction("com.norlerel.sale.module.auction.RemindTimeSetting");
        registerReceiver(remindReceiver, remFilter);
    }

    /**
     * 初始化状态控件并获取拍卖会ID
     */
    private void initIntentData() {
        // Found here rather than in initViews; initViews and autoLogin later set their text and
        // background.
        stateTv = (TextView) findViewById(R.id.auction_state_tv);
        stateLayout = (LinearLayout) findViewById(R.id.auction_state_lin);
        auctionId = getIntent().getStringExtra("AuctionId");
    }

    /**
     * 设置拍卖会拍品提醒状态
     */
    void showClockState(String state, int imgId) {
        clockTv.setText(state);
        clockIv.setImageResource(imgId);
    }

    /**
     * 根据屏幕尺寸设置图片的宽高，使其适配各屏并清晰度保证最好
     */
    private void resizeGoodsImage(ImageView goodsImageIv) {
        // The cast requires the image's parent to be a LinearLayout. Width is the full screen and
        // height 5/12 of it, so 720 wide gives 300 high.
        LinearLayout.LayoutParams imageLp = (LinearLayout.LayoutParams) goodsImageIv.getLayoutParams();
        imageLp.width = BaseApplication.screenWidth;
        imageLp.height = (int) (BaseApplication.screenWidth * 5f / 12f);
        goodsImageIv.setLayoutParams(imageLp);
    }

    /**
     * 初始化拍品列表数据
     */
    private void initListView() {
        listAdapter = new AuctionListAdapter2(AuctionListAc.this, goodsItems);
        // Item taps go through AuctionItemClickListener, and the adapter starts with the empty
        // goodsItems list.
        listView.setOnclickLinstener(new AuctionItemClickListener(this));
        listView.setAdapter(listAdapter);
    }

    /**
     * 根据提醒明细更新提醒状态显示
     */
    protected void registerLogoutReceiver() {
        // 已有提醒服务器数据，更新为已经设置或还未设置
        if (remindData != null && remindData.DATA != null && clockLayout.isClickable()) {
            // 拍卖会开始推送开关
            String start = remindData.DATA.remind_conf_auction_start_switch;
            // 拍卖会结束推送开关
            String end = remindData.DATA.remind_conf_auction_end_switch;
            // Either auction switch equal to "1" shows the set icon. Any other values, null
            // included, show the unset icon.
            if ("1".equals(start) || "1".equals(end)) {
                showClockState("已设置", R.drawable.time_clock_selected);
            } else {
                showClockState("设置提醒", R.drawable.time_clock_nomal);
            }
        }
    }

    /**
     * 根据拍卖会ID加载拍品列表数据
     */
    private void requestGoodsList() {
        // The reply returns on dataHandler under AUCTION_GOODS_LIST.
        AjaxParams params = new AjaxParams();
        params.put("auction_id", auctionId);
        new RequestManager().getInstance().request(this, ApiUrls.AUCTION_GOODS_LIST_URL, params,
                dataHandler, RequestCodes.AUCTION_GOODS_LIST, "获取拍卖会拍品列表数据");
    }

    /**
     * 根据用户ID，查询提醒状态(请求提醒状态)
     */
    private void requestRemindState() {
        // The push alias is sent as user_id, and the reply returns under AUCTION_REMIND_DETAIL.
        AjaxParams params = new AjaxParams();
        params.put("user_id", AuctionConstants.pushAlias);
        params.put("auction_id", auctionId);
        new RequestManager().getInstance().request(this, ApiUrls.REMIND_AUCTION_DETAIL_URL, params, dataHandler,
                RequestCodes.AUCTION_REMIND_DETAIL, "醒明细查询接口");
    }

    /**
     * 刷新拍品列表并显示拍卖会信息
     */
    protected void clearLoginSession() {
        // After setData the adapter is assigned to the list view again, so the view is handed the
        // updated data.
        if (listData != null && listData.DATA != null) {
            listAdapter.setData(listData.DATA);
            listView.setAdapter(listAdapter);
        }
        // The header is filled only when an auction id was supplied.
        if (!TextUtils.isEmpty(auctionId)) {
            autoLogin();
        }
    }

    /**
     * 显示拍卖会名称、状态及结束时间
     */
    protected void autoLogin() {
        // With no AuctionData, or with any of end time, state or start time empty, the header is
        // left unchanged.
        if (listData.AuctionData != null) {
            // 拍卖会结束时间
            String endTime = listData.AuctionData.auction_end_time;
            // 拍卖会状态
            String auctionState = listData.AuctionData.auction_state;
            // 拍卖会开始时间
            String startTime = listData.AuctionData.auction_start_time;
            if (!TextUtils.isEmpty(endTime) && !TextUtils.isEmpty(auctionState) && !TextUtils.isEmpty(startTime)) {
                auctionName = listData.AuctionData.auction_name;
                // 拍卖会结束日期
                endTimeText = "结束时间:" + DateUtil.formatDate(endTime, "yyyy-MM-dd HH:mm");
                // State "0" shows the start time and state "1" the end time. Any other value
                // counts as ended: grey state text, and a non-clickable clock labelled with the
                // ended text.
                if ("0".equals(auctionState)) {
                    stateLayout.setBackgroundResource(R.drawable.auc_doing_bg);
                    stateText = DateUtil.formatDate(startTime, "yyyy-MM-dd HH:mm 开始");
                } else if ("1".equals(auctionState)) {
                    stateLayout.setBackgroundResource(R.drawable.auc_willdo_bg);
                    stateText = DateUtil.formatDate(endTime, "yyyy-MM-dd HH:mm 结束");
                } else {
                    stateLayout.setBackgroundResource(R.drawable.auc_did_bg);
                    stateText = "已结束";
                    stateTv.setTextColor(Color.parseColor("#444444"));
                    clockTv.setText(stateText);
                    clockIv.setImageResource(R.drawable.clock_unclickable);
                    clockLayout.setClickable(false);
                }
                // 显示
                auctionNameTv.setText(auctionName);
                stateTv.setText(stateText);
                priceEndTimeTv.setText(endTimeText);
            }
        }
    }

    /**
     * 初始化UI控件
     */
    private void initViews() {
        titleLeftIv = (ImageView) findViewById(R.id.title_left_iv);
        titleRightIv = (ImageView) findViewById(R.id.title_right_iv);
        titleMidTv = (TextView) findViewById(R.id.title_mid_tv);
        priceEndTimeTv = (TextView) findViewById(R.id.price_endtime_tv);
        auctionNameTv = (TextView) findViewById(R.id.auction_name_tv);
        listView = (LinearLayoutForListView) findViewById(R.id.lin_listview);
        // These fields are still null on first creation, so the labels start empty until autoLogin
        // fills them.
        auctionNameTv.setText(auctionName);
        stateTv.setText(stateText);
        priceEndTimeTv.setText(endTimeText);
        goodsImageIv = (ImageView) findViewById(R.id.auction_goods_iv);
        // 设置拍卖会图片尺寸使其清晰
        resizeGoodsImage(goodsImageIv);

        // 标题栏点击事件
        titleLeftIv.setOnClickListener(clickListener);
        titleRightIv.setOnClickListener(clickListener);
        titleRightIv.setImageResource(R.drawable.share_icon_selector);
        titleMidTv.setText(getResources().getString(R.string.auction_list));

        clockLayout = (LinearLayout) findViewById(R.id.set_clocktime_lin);
        // The clock layout shares clickListener with the title buttons. autoLogin turns its
        // clickability off for an ended auction.
        clockLayout.setOnClickListener(clickListener);
        clockTv = (TextView) findViewById(R.id.set_clock_tv);
        clockIv = (ImageView) findViewById(R.id.set_clock_iv);
        frameContainer = (FrameLayout)this.findViewById(R.id.frame);
        // Stays gone until a list reply with DATA arrives.
        frameContainer.setVisibility(View.GONE);
    }

    /**
     * 点击列表项，跳转至拍品详情
     */
    public void onGoodsItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is taken from the adapter at the tapped position. Both ids must be present,
        // otherwise a toast replaces navigation.
        AuctionListData.AuctionListInfo goodsItem = (AuctionListData.AuctionListInfo) parent.getItemAtPosition(position);
        if (goodsItem == null || TextUtils.isEmpty(goodsItem.auction_goods_id) || TextUtils.isEmpty(goodsItem.auction_id)) {
            ToastUtil.show(this, "数据异常，请刷新重试！");
        } else {
            // AuctionGoodsAc reads Auction_Goods_Id and Auction_Id. Because the auction id is
            // non-empty here, that screen skips its own goods detail request.
            Intent intent = new Intent(this, AuctionGoodsAc.class);
            intent.putExtra("Auction_Goods_Name", goodsItem.auction_goods_name);
            intent.putExtra("Auction_Goods_Id", goodsItem.auction_goods_id);
            intent.putExtra("Auction_Id", goodsItem.auction_id);
            startActivity(intent);
            overridePendingTransition(R.anim.in_to_right, R.anim.out_to_left);
        }
    }

    // 触发事件
    View.OnClickListener clickListener = new AuctionListClickListener(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 启动的连接SFS的Activity数
        BaseApplication.activityCount--;
        LogUtil.log("LIST需连接SFS界面数" + BaseApplication.activityCount);
        if (serviceIntent != null && BaseApplication.activityCount <= 0) {
            stopService(serviceIntent);
        }
        // Unregistered unconditionally, because registerReceivers runs on every path through
        // onCreate.
        unregisterReceiver(stateReceiver);
        unregisterReceiver(remindReceiver);
        BaseApplication.getInstance().removeActivity(this);
    }

    @Override
    public void onBackPressed() {
        // When AppNavigator.isSingleActivityTop reports true, goHome is asked to open the SaleAc
        // class before this screen finishes.
        if (AppNavigator.isSingleActivityTop(this, getPackageName())) {
            AppNavigator.goHome(this, "com.norlerel.sale.SaleAc");
        }
        this.finish();
        // The slide-back animation pair is applied right after finish.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
