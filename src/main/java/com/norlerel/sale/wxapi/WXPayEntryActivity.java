/*
 * Shows the outcome of a WeChat Pay payment for either an auction bid or a balance payment.
 * onCreate loads the goods details from the application's shared auctionGoodsInfo and binds the
 * dialog views. Only then does it hand the launching intent to the SDK. onResp maps the result
 * code to a state and a message and fills either the success or the failure panel. A later
 * callback intent reaching the running instance goes through onNewIntent the same way. The confirm
 * button's listener sends errCode and the message back to the auction goods screen.
 */
package com.norlerel.sale.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlerel.sale.R;
import com.norlerel.sale.base.BaseApplication;
import com.norlerel.sale.config.ThirdPartyConfig;
import com.norlerel.sale.util.DateUtil;
import com.norlerel.sale.util.LogUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

    //微信回调API
    public IWXAPI wxApi;

    /** 支付结果回调 */
    public interface ResultCallback {
        void onResult(int state, String message);
    }

    /** 拍品名称 */
    private String goodsName;
    /** 参考价格 */
    private String assessPrice;
    /** 出价 */
    private String bidPrice;
    /** 结束时间 */
    private String endTime;

    /**
     * Set in onResp and passed to the click listeners. It stays empty until a response arrives.
     */
    private String resultMessage = "";
    //微信支付回调的码
    int errCode = -1;
    /** flag=0 投标，其它为支付余款 */
    private int flag = 0;

    /** 支付返回结果，0成功，1取消， 2 失败 */
    private int resultState = 0;

    private View failLayout;
    private LinearLayout successLayout, timeLayout;

    private Button successSureButton, failSureButton;
    private TextView failTitleView, successTitleView,
            failMessageView, goodsNameView, assessPriceView,
            bidPriceView, endTimeView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auc_reminddialog);
        this.loadAuctionInfo();
        this.bindViews();
        // Registration must run last because handleIntent can lead to onResp. That needs flag from
        // loadAuctionInfo and the views from bindViews.
        this.registerWxApi();
    }

    private void loadAuctionInfo() {
        goodsName = BaseApplication.getInstance().auctionGoodsInfo.getAuction_goods_name();
        assessPrice = BaseApplication.getInstance().auctionGoodsInfo.getAssess_price();
        bidPrice = BaseApplication.getInstance().auctionGoodsInfo.getBid_price();
        endTime = BaseApplication.getInstance().auctionGoodsInfo.getAuction_goods_endtime();
        // flag decides the wording chosen in onResp and whether showResult shows the end-time row.
        flag = BaseApplication.getInstance().auctionGoodsInfo.getFlag();
    }

    private void registerWxApi() {
        wxApi = WXAPIFactory.createWXAPI(this, ThirdPartyConfig.wxAppId, false);
        wxApi.registerApp(ThirdPartyConfig.wxAppId);
        wxApi.handleIntent(getIntent(), this);
    }

    private void bindViews() {
        failLayout = findViewById(R.id.lin_failed);
        successLayout = (LinearLayout) findViewById(R.id.lin_success);
        timeLayout = (LinearLayout) findViewById(R.id.time_lin);
        failMessageView = (TextView) findViewById(R.id.msg_tv);
        successTitleView = (TextView) findViewById(R.id.msg_success_title);
        failTitleView = (TextView) findViewById(R.id.msg_title);
        goodsNameView = (TextView) findViewById(R.id.auction_goodsname_tv);
        assessPriceView = (TextView) findViewById(R.id.assess_price_tv);
        bidPriceView = (TextView) findViewById(R.id.bid_price_tv);
        endTimeView = (TextView) findViewById(R.id.auction_goods_endtime_tv);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent means later getIntent calls return the callback now being
        // handled, not the one that first launched the activity.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        LogUtil.info("微信支付回调...onReq");
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.info("微信支付回调...onResp");
        // Stored before the switch so the listeners, which read this package-private field at tap
        // time, get the SDK's raw code. Before any response it is -1.
        errCode = resp.errCode;
        // Code 0 maps to state 0, code -2 to state 1, and any other code to state 2. For example,
        // code -1 with flag 1 gives the balance-payment failure text and state 2.
        switch (resp.errCode) {
            case 0:
                resultMessage = (this.flag == 0) ? "投标成功" : "支付余款成功";
                this.resultState = 0;
                break;
            case -2:
                resultMessage = (this.flag == 0) ? "投标取消" : "支付余款取消";
                this.resultState = 1;
                break;
            default:
                resultMessage = (this.flag == 0) ? "投标失败" : "支付余款失败";
                this.resultState = 2;
                break;
        }
        this.showResult(resultState, resultMessage);
    }

    private void showResult(int resultState, String resultMessage) {
        // States 1 and 2 share the failure panel. Only the title tells a cancel from a failure,
        // since the detail line is fixed text.
        if (resultState != 0) {
            this.failLayout.setVisibility(View.VISIBLE);
            this.successLayout.setVisibility(View.GONE);
            this.failTitleView.setText(resultMessage);
            this.failMessageView.setText("支付未成功");
            // The button is looked up here rather than in bindViews. Each response attaches a new
            // listener that replaces any earlier one.
            this.failSureButton = (Button) this.findViewById(R.id.sure_btn);
            this.failSureButton.setOnClickListener(new FailClickListener(this, resultMessage));
        } else {
            this.failLayout.setVisibility(View.GONE);
            this.successLayout.setVisibility(View.VISIBLE);
            //投标时显示结束时间
            if (this.flag == 0) this.timeLayout.setVisibility(View.VISIBLE);
                //其它不显示
            else this.timeLayout.setVisibility(View.GONE);
            this.successTitleView.setText(resultMessage);
            this.goodsNameView.setText(goodsName);
            this.assessPriceView.setText(assessPrice);
            this.bidPriceView.setText(bidPrice);
            // The end time is formatted as month, day, hour and minute. It is set even when flag
            // hides the time row.
            String timeStr = DateUtil.formatDate(this.endTime, "MM月dd日 HH:mm");
            this.endTimeView.setText(timeStr);
            this.successSureButton = (Button) this.findViewById(R.id.sure_success_btn);
            this.successSureButton.setOnClickListener(new SuccessClickListener(this, resultMessage));
        }
    }
}
