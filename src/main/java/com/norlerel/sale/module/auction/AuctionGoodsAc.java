/*
 * Shows one auction lot in a four-tab screen whose content sits in fragments swapped inside one
 * container, with the first tab shown on start. onCreate reads the lot and auction ids from the
 * launching intent, registers two broadcast receivers and fires server requests whose replies all
 * come back on one Handler. It starts ConnectSFSService when that service is not running. A shared
 * counter on BaseApplication tracks how many such screens are alive, and onDestroy stops the
 * service only when this screen started it and the count reaches zero. Tab taps rebuild the
 * records, bid-records and introduction fragments each time but keep the detail fragment.
 */
package com.norlerel.sale.module.auction;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlerel.sale.R;
import com.norlerel.sale.base.BaseAc;
import com.norlerel.sale.base.BaseApplication;
import com.norlerel.sale.config.ApiUrls;
import com.norlerel.sale.config.AuctionConstants;
import com.norlerel.sale.module.data.AuctionGOODSRemindData;
import com.norlerel.sale.module.data.AuctionGoodsData;
import com.norlerel.sale.request.RequestCodes;
import com.norlerel.sale.request.RequestManager;
import com.norlerel.sale.util.LogUtil;
import com.norlerel.sale.util.ToastUtil;
import com.norlerel.sale.util.AppNavigator;
import com.norlerel.sale.util.InputMethodUtils;

import net.tsz.afinal.http.AjaxParams;

/**
 * 功能：拍品详情界面
 */
public class AuctionGoodsAc extends BaseAc implements View.OnClickListener {
    /** 标题左侧返回 */
    private ImageView titleLeftIv;
    /** 标题右侧分享 */
    private ImageView titleRightIv;
    /** 标题内容 */
    private TextView titleMidTv;
    /** 菜单0对应的Fragment */
    public AuctionGoodsFragment detailFragment;
    /** 菜单1对应的Fragment */
    private GoodsDetailFra recordsFragment;
    /** 菜单2对应的Fragment */
    private AuctionRecordsFragment bidRecordsFragment;
    /** 菜单3对应的Fragment */
    private GoodsIntroduceFragment rulesFragment;
    /** 缴纳评估价 */
    private TextView payAssessPriceTv;
    /** 导航分类文本 */
    private TextView[] menuTextViews = new TextView[4];
    /**
     * Parallel to menuLineIds: index i pairs a tab's text with its underline. The loops in
     * initViews and onClick rely on both id arrays and the view arrays all having four entries.
     */
    private int[] menuTextIds = {R.id.menu_0, R.id.menu_1, R.id.menu_2, R.id.menu_3};
    /** 线 */
    private ImageView[] menuLineViews = new ImageView[4];
    private int[] menuLineIds = {R.id.menu_slib_0, R.id.menu_slib_1, R.id.menu_slib_2, R.id.menu_slib_3};
    /** 拍品 */
    AuctionGoodsData goodsData;
    /** 连接服务器 */
    private Intent connectServiceIntent = null;
    /**
     * Both come from the launching intent's Auction_Goods_Id and Auction_Id extras. onNewIntent
     * may later replace the goods id without reloading any fragment.
     */
    String auctionGoodsId, auctionId;
    private String auctionGoodsName;
    /**
     * Passed with every request this screen makes, and each request carries its own RequestCodes
     * value so replies can be told apart.
     */
    Handler dataHandler = new AuctionGoodsHandler(this);
    /** Fragment广播接收器 */
    private BroadcastReceiver recordsReceiver = new AuctionGoodsReceiver(this);
    /** 拍卖提醒 */
    AuctionGOODSRemindData remindData;
    /** 拍卖提醒 */
    private BroadcastReceiver remindReceiver = new AuctionRemindReceiver(this);
    /** 广播是否已注册 */
    private boolean receiversRegistered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auc_auctiongoods);
        BaseApplication.getInstance().addActivity(this);
        LogUtil.log("需连接的SFS" + BaseApplication.activityCount);
        // Incremented on every creation, even when the goods id is missing and nothing else
        // starts, so the unconditional decrement in onDestroy stays balanced.
        BaseApplication.activityCount++;
        AuctionConstants.AUCTION_GOODS_ACTIVITY_CLASS = "com.norlerel.sale.module.auction.AuctionGoodsAc";
        // Resets the application-wide goods remind data to null before this screen's requests run.
        BaseApplication.getInstance().auctionGoodsRemindData = null;
        // 加载数据
        auctionGoodsId = getIntent().getStringExtra("Auction_Goods_Id");
        // 获取auctionId
        auctionId = getIntent().getStringExtra("Auction_Id");
        // Without a goods id the screen only shows a toast. Views, receivers and requests are all
        // skipped, so receiversRegistered stays false and onDestroy skips unregistering.
        if (TextUtils.isEmpty(auctionGoodsId)) {
            ToastUtil.show(this, "数据异常，请刷新重试！");
        } else {
            InputMethodUtils.setAdjustResizeMode(this);
            // initViews creates detailFragment, which updateRemindState and onNewIntent check
            // before they update anything.
            initViews();
            autoLogin();
            if (TextUtils.isEmpty(auctionId)) {
                // The goods detail is requested here only when no auction id arrived with the
                // intent.
                requestGoodsData(auctionGoodsId);
            }
            // 查询用户最大的投标价
            if (AuctionConstants.sfsConnected && !TextUtils.isEmpty(AuctionConstants.pushAlias)) {
                // Sent only when connected and a push alias exists, because that alias is sent as
                // the user_id of the query.
                registerLogoutReceiver();
            }
            // Starts the service only when it is not already running, so one service instance
            // serves all counted screens. Without an auction id AuctionGoodsHandler starts it once
            // the goods detail names the auction.
            if (!AppNavigator.isServiceRunning(this, "com.norlerel.sale.module.auction.ConnectSFSService") && !TextUtils.isEmpty(auctionId)) {
                // connectServiceIntent stays null when the service was already running. That keeps
                // onDestroy from stopping a service this screen did not start.
                onLoginSuccess();
            }
            // 查询拍品提醒明细
            if (AuctionConstants.sfsConnected) {
                clearLoginSession();
            }
        }
    }

    @Override
    protected void onLoginSuccess() {
        // Kept in a field because onDestroy stops the service through this same intent. The
        // auction id travels as the AuctionId extra.
        connectServiceIntent = new Intent(this, ConnectSFSService.class);
        connectServiceIntent.putExtra("AuctionId", auctionId);
        startService(connectServiceIntent);
    }

    protected void updateRemindState(AuctionGOODSRemindData result) {
        // A null reply, or one without DATA, shows a failure toast and leaves the remind state
        // unchanged.
        if (result == null || result.DATA == null) {
            ToastUtil.show(this, "拍品提醒获取失败！");
            return;
        }
        if (detailFragment != null) {
            String start = result.DATA.remind_conf_goods_start_switch;
            String end = result.DATA.remind_conf_goods_end_switch;
            // Either switch equal to "1" counts as reminded. For example, start "0" and end "1"
            // gives true. Null switches give false because the literal is the receiver of equals.
            if ("1".equals(start) || "1".equals(end)) {
                detailFragment.setRemindState(true);
            } else {
                detailFragment.setRemindState(false);
            }
        }
    }

    /**
     * 根据拍品Id请求数据
     */
    public void requestGoodsData(String auctionGoodsId) {
        // Posts auction_goods_id to the goods detail URL, and the reply returns on dataHandler
        // under AUCTION_GOODS_DETAIL.
        AjaxParams params = new AjaxParams();
        params.put("auction_goods_id", auctionGoodsId);
        new RequestManager().getInstance().request(this, ApiUrls.AUCTION_GOODS_DETAIL_URL, params, dataHandler,
                RequestCodes.AUCTION_GOODS_DETAIL);
    }

    /**
     * 查询拍品提醒明细
     */
    private void clearLoginSession() {
        // Sends the push alias as user_id together with the lot id, and the reply returns on
        // dataHandler under GOODS_REMIND_DETAIL.
        AjaxParams params = new AjaxParams();
        params.put("user_id", AuctionConstants.pushAlias);
        params.put("auction_goods_id", auctionGoodsId);
        LogUtil.log("auction_goods_id:" + auctionGoodsId);
        new RequestManager().getInstance().request(this, ApiUrls.REMIND_GOODS_DETAIL_URL, params, dataHandler,
                RequestCodes.GOODS_REMIND_DETAIL, "拍品提醒明细查询接口");
    }

    /**
     * 查询用户最大的投标价
     */
    public void registerLogoutReceiver() {
        // Asks for this user's bid record on the lot, and the reply returns on dataHandler under
        // USER_MAX_BID.
        AjaxParams params = new AjaxParams();
        params.put("user_id", AuctionConstants.pushAlias);
        params.put("auction_goods_id", auctionGoodsId);
        new RequestManager().getInstance().request(this, ApiUrls.USER_BID_RECORD_URL, params, dataHandler,
                RequestCodes.USER_MAX_BID, "查询用户最大的投标价");
    }

    /**
     * 注册广播监听
     */
    private void autoLogin() {
        // 注册Fragment广播
        IntentFilter mFilter = new IntentFilter();// 创建IntentFilter对象
        mFilter.addAction("com.norlerel.sale.module.auction.AuctionRecordsFra");
        // Both receivers registered here must be unregistered in onDestroy, which depends on the
        // flag set below.
        registerReceiver(recordsReceiver, mFilter);

        // 接收到拍卖提醒广播
        IntentFilter remFilter = new IntentFilter();// 创建IntentFilter对象
        remFilter.addAction("com.norlerel.sale.module.auction.RemindTimeSetting");
        registerReceiver(remindReceiver, remFilter);
        // Set only after both registrations, so onDestroy unregisters only receivers that were
        // actually registered.
        receiversRegistered = true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Defaults to -1 when the extra is absent, so only an explicit ErrCode of 0 shows the bid
        // result.
        int errCode = intent.getIntExtra("ErrCode", -1);
        if (intent.hasExtra("Auction_Goods_Id")) {
            // Replaces the goods id used by later tab taps. Fragments that are already built keep
            // their old argument.
            auctionGoodsId = intent.getStringExtra("Auction_Goods_Id");
        }
        // ErrCode为0时更新出价信息
        if (errCode == 0 && detailFragment != null) {
            // The bid price is read from the application-wide auctionGoodsInfo, not from the new
            // intent.
            detailFragment.showBidResult(true, BaseApplication.getInstance().auctionGoodsInfo.getBid_price(), "未开标");
        }
    }

    /**
     * 初始化UI控件
     */
    private void initViews() {
        titleLeftIv = (ImageView) findViewById(R.id.title_left_iv);
        titleRightIv = (ImageView) findViewById(R.id.title_right_iv);
        titleMidTv = (TextView) findViewById(R.id.title_mid_tv);
        titleMidTv.setText(getResources().getString(R.string.goods_detail));
        titleRightIv.setImageResource(R.drawable.share_icon_selector);
        // 标题栏点击事件
        titleLeftIv.setOnClickListener(clickListener);
        titleRightIv.setOnClickListener(clickListener);
        // 缴纳评估价
        payAssessPriceTv = (TextView) findViewById(R.id.payassess_prise_tv);
        payAssessPriceTv.setOnClickListener(clickListener);

        // Binds each tab and its underline by index. Only the text views get this activity as
        // click listener, so onClick only ever sees the four menu ids.
        for (int i = 0; i < menuTextViews.length; i++) {
            menuLineViews[i] = (ImageView) findViewById(menuLineIds[i]);
            menuTextViews[i] = (TextView) findViewById(menuTextIds[i]);
            menuTextViews[i].setOnClickListener(this);
        }

        // 默认显示第一个Fragment
        if (detailFragment == null) {
            detailFragment = new AuctionGoodsFragment();
            Bundle bundle = new Bundle();
            bundle.putString("auction_goods_id", auctionGoodsId);
            detailFragment.setArguments(bundle);
            detailFragment.loadGoods(auctionGoodsId);
            addFragment(detailFragment);
            showFragment(detailFragment);
        } else {
            showFragment(detailFragment);
        }

        // 选中第一个菜单
        for (int i = 0; i < menuTextViews.length; i++) {
            if (menuTextIds[i] == R.id.menu_0) {
                // The selected tab gets the orange-red text and a visible underline. The others
                // turn grey, and their underlines become INVISIBLE so they keep their layout
                // space.
                menuTextViews[i].setTextColor(Color.parseColor("#f55533"));
                menuLineViews[i].setVisibility(View.VISIBLE);
            } else {
                menuTextViews[i].setTextColor(Color.parseColor("#888888"));
                menuLineViews[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    public void addFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Committed before showFragment's transaction, and the fragment manager runs pending
        // transactions in commit order, so the fragment exists when it is shown.
        ft.add(R.id.show_layout, fragment);
        ft.commit();
    }

    public void showFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.cu_push_right_in, R.anim.cu_push_left_out);
        // Hides every one of the four fragments that exists, then shows the requested one. Hiding
        // keeps each fragment's view and state alive.
        if (detailFragment != null) {
            ft.hide(detailFragment);
        }
        if (recordsFragment != null) {
            ft.hide(recordsFragment);
        }
        if (bidRecordsFragment != null) {
            ft.hide(bidRecordsFragment);
        }
        if (rulesFragment != null) {
            ft.hide(rulesFragment);
        }
        ft.show(fragment);
        // commitAllowingStateLoss lets the switch go through even after the activity state has
        // been saved, at the cost of the change being lost if that state is restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 注销广播
        if (recordsReceiver != null && receiversRegistered) {
            unregisterReceiver(recordsReceiver);
        }
        if (remindReceiver != null && receiversRegistered) {
            unregisterReceiver(remindReceiver);
        }
        // Decremented on every destroy to balance onCreate. The service stops only when this
        // screen holds the intent that started it and the counter falls to zero or below, for
        // example from 1 to 0.
        BaseApplication.activityCount--;
        LogUtil.log("需连接SFS界面数" + BaseApplication.activityCount);
        if (connectServiceIntent != null && BaseApplication.activityCount <= 0) {
            stopService(connectServiceIntent);
        }
        BaseApplication.getInstance().removeActivity(this);
    }

    /**
     * 触发事件
     */
    View.OnClickListener clickListener = new TitleClickListener(this);

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu_0:
                // The detail tab reuses the existing fragment and re-shows it only when it is
                // hidden, so its loaded content survives tab switches.
                if (detailFragment == null) {
                    detailFragment = new AuctionGoodsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("auction_goods_id", auctionGoodsId);
                    detailFragment.setArguments(bundle);
                    addFragment(detailFragment);
                    showFragment(detailFragment);
                } else {
                    if (detailFragment.isHidden()) {
                        showFragment(detailFragment);
                    }
                }
                break;
            case R.id.menu_1:
                // The records, bid-records and introduction tabs remove the old fragment and build
                // a new one on every tap, so each tap starts fresh with the current goods id.
                if (recordsFragment != null) {
                    removeFragment(recordsFragment);
                    recordsFragment = null;
                }
                recordsFragment = new GoodsDetailFra();
                Bundle bundle1 = new Bundle();
                bundle1.putString("auction_goods_id", auctionGoodsId);
                recordsFragment.setArguments(bundle1);
                addFragment(recordsFragment);
                showFragment(recordsFragment);
                break;
            case R.id.menu_2:
                if (bidRecordsFragment != null) {
                    removeFragment(bidRecordsFragment);
                    bidRecordsFragment = null;
                }
                bidRecordsFragment = new AuctionRecordsFragment();
                Bundle bundlerule = new Bundle();
                bundlerule.putString("auction_goods_id", auctionGoodsId);
                bidRecordsFragment.setArguments(bundlerule);
                // Bid records are requested before the fragment is added and shown.
                bidRecordsFragment.requestRecords(auctionGoodsId);
                addFragment(bidRecordsFragment);
                showFragment(bidRecordsFragment);
                break;
            case R.id.menu_3:
                if (rulesFragment != null) {
                    removeFragment(rulesFragment);
                    rulesFragment = null;
                }
                // The introduction fragment is built without any goods id argument.
                rulesFragment = new GoodsIntroduceFragment();
                addFragment(rulesFragment);
                showFragment(rulesFragment);
                break;
            default:
                break;
        }
        // 更新菜单选中状态
        for (int i = 0; i < menuTextViews.length; i++) {
            // Highlights the tapped tab by matching its view id against menuTextIds.
            if (view.getId() == menuTextIds[i]) {
                menuTextViews[i].setTextColor(Color.parseColor("#f55533"));
                menuLineViews[i].setVisibility(View.VISIBLE);
            } else {
                menuTextViews[i].setTextColor(Color.parseColor("#888888"));
                menuLineViews[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    public void removeFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Uses plain commit, which throws IllegalStateException if called after the activity state
        // has been saved.
        ft.remove(fragment);
        ft.commit();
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
}
