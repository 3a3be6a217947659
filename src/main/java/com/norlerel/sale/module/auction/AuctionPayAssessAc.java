/*
 * Lets the user enter a bid for an auction item. The item ids, deposit, floor price and any
 * previous bid are read from the launching Intent before any view is filled. The input starts with
 * the previous bid, or with the floor price when there is none. As the user types, the amount is
 * shown again below in capitalized Chinese money form. Sure and cancel clicks go to an
 * AuctionPayAssessClickListener that is built with this Activity.
 */
package com.norlerel.sale.module.auction;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlerel.sale.R;
import com.norlerel.sale.base.BaseApplication;
import com.norlerel.sale.util.InputMethodUtils;
import com.norlerel.sale.util.MoneyFormat;

public class AuctionPayAssessAc extends Activity implements TextWatcher {

    // 取消
    private TextView cancelTv;
    // 提交
    private TextView sureTv;
    // 提示信息
    TextView toastTv;
    // 出价
    EditText priceEt;
    // 保证金
    private TextView marginPriceTv;
    // 底价
    private TextView lowPriceTv;
    // 大写
    private TextView capitalTv;
    private LinearLayout linLayout;
    Handler handler = new AuctionPayAssessHandler(this);
    String price;
    String lowPrice;
    String goodsName;
    String auctionId;
    String goodsId;
    String endTime;
    // 用于比较价格
    int priceValue;
    int lowPriceValue;
    // 上一次出价
    private String bidPrice;
    View.OnClickListener clickListener = new AuctionPayAssessClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auc_auction_payassess);
        // Registered with the application here and removed in onDestroy, so the two calls must
        // stay paired.
        BaseApplication.getInstance().addActivity(this);
        InputMethodUtils.setAdjustResizeMode(this);
        // Extras must be read before initViews, which formats and parses them.
        loadIntentExtras();
        initViews();
    }

    private void loadIntentExtras() {
        auctionId = getIntent().getStringExtra("Auction_Id");
        goodsId = getIntent().getStringExtra("Auction_Goods_Id");
        goodsName = getIntent().getStringExtra("Goods_Name");
        endTime = getIntent().getStringExtra("Auction_Goods_EndTime");
        lowPrice = getIntent().getStringExtra("price_low");
        price = getIntent().getStringExtra("Price");
        bidPrice = getIntent().getStringExtra("Bid_Price");
    }

    private void initViews() {
        linLayout = (LinearLayout) findViewById(R.id.lin);
        sureTv = (TextView) findViewById(R.id.auction_payassess_sure_tv);
        cancelTv = (TextView) findViewById(R.id.auction_payassess_cancel_tv);
        toastTv = (TextView) findViewById(R.id.auction_toast_tv);
        capitalTv = (TextView) findViewById(R.id.capital_tv);
        priceEt = (EditText) findViewById(R.id.price_tv);
        marginPriceTv = (TextView) findViewById(R.id.auction_marginprice_tv);
        lowPriceTv = (TextView) findViewById(R.id.auction_lowprice_tv);
        marginPriceTv.setText("保证金:" + price + "元");
        lowPriceTv.setText("底价:" + lowPrice + "元");
        // A previous bid takes priority as the starting value; an empty or missing Bid_Price falls
        // back to price_low.
        if (TextUtils.isEmpty(bidPrice)) {
            priceEt.setText(lowPrice);
            showCapital(lowPrice);
        } else {
            priceEt.setText(bidPrice);
            showCapital(bidPrice);
        }
        sureTv.setOnClickListener(clickListener);
        cancelTv.setOnClickListener(clickListener);
        // price_low must be a plain integer string such as "500". A decimal like "500.00" or a
        // missing extra makes parseInt throw, and the screen fails to open.
        priceValue = Integer.parseInt(lowPrice);
        lowPriceValue = Integer.parseInt(lowPrice);
        // The watcher is attached last so the setText calls above don't fire it; the first capital
        // text comes from the explicit showCapital calls instead.
        priceEt.addTextChangedListener(this);
    }

    protected void showCapital(String bidPrice) {
        // An empty amount is shown as zero. Any other text must parse as a double: e.g. "1200.5"
        // reaches MoneyFormat.toCapital as 1200.5.
        if (TextUtils.isEmpty(bidPrice)) {
            bidPrice = "0.00";
        }
        Double price = Double.parseDouble(bidPrice);
        capitalTv.setText(MoneyFormat.toCapital(price) + "");
    }

    @Override
    public void afterTextChanged(Editable s) {
        // An emptied field clears the capital line instead of showing zero, so the "0.00" fallback
        // in showCapital is reached only from initViews.
        if (!TextUtils.isEmpty(priceEt.getText().toString())) {
            showCapital(priceEt.getText().toString());
        } else {
            capitalTv.setText("");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onBackPressed() {
        // Back closes the screen at once, with no result set.
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(priceEt.getWindowToken(),
                InputMethodManager.RESULT_UNCHANGED_SHOWN);
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseApplication.getInstance().removeActivity(this);
    }

}
