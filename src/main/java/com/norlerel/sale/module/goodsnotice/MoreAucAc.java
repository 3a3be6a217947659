/*
 * Shows goods in a grid: the user's goods list, or a keyword search for the KeyStr extra when the
 * Flag extra is 1. The request is sent again on every onResume, always for the first 100 items in
 * one call, with no paging. Requests go through MoreAucHandler under code 34 for the list and 18
 * for the search. GoodsAdapter draws each GoodsAuctionDataDetail with its name, price, state and
 * first logo image, and onActivityResult recolours stateText when a reminder screen returns.
 */
package com.norlerel.sale.module.goodsnotice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.norlerel.sale.R;
import com.norlerel.sale.base.BaseApplication;
import com.norlerel.sale.config.ApiUrls;
import com.norlerel.sale.config.AuctionConstants;
import com.norlerel.sale.module.data.GoodsAuctionData;
import com.norlerel.sale.module.data.MsgData;
import com.norlerel.sale.request.RequestCodes;
import com.norlerel.sale.request.RequestManager;
import com.norlerel.sale.util.DateUtil;
import com.norlerel.sale.util.InputMethodUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 更多拍品界面
 */
public class MoreAucAc extends Activity implements View.OnClickListener{
    /**
     * Recoloured by onActivityResult, which checks it for null before use.
     */
    TextView stateText;

    private GridView gridView;
    GoodsAdapter adapter;
    /** 缺省页面 **/
    View emptyView;
    /** 展示的商品信息 **/
    GoodsAuctionData auctionData;
    MsgData msgData;
    List<GoodsAuctionData.GoodsAuctionDataDetail> goods = new ArrayList<GoodsAuctionData.GoodsAuctionDataDetail>();
    List<MsgData.AuctionGoodData> msgGoods = new ArrayList<MsgData.AuctionGoodData>();
    /**
     * Given to both requests together with their request code.
     */
    private Handler handler = new MoreAucHandler(this);
    private String keyword;
    /**
     * 1 selects search. It is read in onCreate, but the keyword itself is read in onResume.
     */
    private int flag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auc_moreauction);
        BaseApplication.getInstance().addActivity(this);
        InputMethodUtils.setAdjustResizeMode(this);

        initViews();
        flag = getIntent().getIntExtra("Flag", 0);
    }

    /**
     * Requests again on every resume, so returning from another screen reloads the grid's data.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (flag == 1) {
            keyword = getIntent().getStringExtra("KeyStr");
            requestSearch();
        } else {
            requestAll();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // Only request 101 with result 102 counts. ISSET true colours stateText red, and false
        // resets it to dark grey.
        if (requestCode == 101 && resultCode == 102) {
            if (data.getBooleanExtra("ISSET", false) && stateText != null) {
                stateText.setTextColor(Color.parseColor("#f55533"));
            } else if (stateText != null) {
                stateText.setTextColor(Color.parseColor("#444444"));
            }
        }
    }
    private void initViews() {
        findViewById(R.id.title_left_iv).setOnClickListener(this);
        findViewById(R.id.title_right_iv).setVisibility(View.GONE);
        TextView title = (TextView) findViewById(R.id.title_mid_tv);
        title.setText("更多拍品");

        emptyView = findViewById(R.id.view);
        gridView = (GridView) this.findViewById(R.id.gridview);
        adapter = new GoodsAdapter(this);
        gridView.setAdapter(adapter);
        // Item clicks go to GoodsItemClickListener2, which receives this activity.
        gridView.setOnItemClickListener(new GoodsItemClickListener2(MoreAucAc.this));
    }
    /**
     * 全部拍品列表
     */
    private void requestAll() {
        AjaxParams ajaxParams = new AjaxParams();
        // begin is fixed at 1 and size at 100, so nothing beyond the first 100 items is ever
        // requested.
        ajaxParams.put("begin", 1 + "");
        ajaxParams.put("size", "100");
        ajaxParams.put("user_id", AuctionConstants.pushAlias);
        RequestManager requestManager = new RequestManager().getInstance();
        requestManager.request(MoreAucAc.this, ApiUrls.USER_GOODS_NOTIFY_LIST_URL, ajaxParams, handler, RequestCodes.REQUEST_CODE_34);
    }
    /**
     * 搜索
     */
    protected void requestSearch() {
        AjaxParams ajaxParams = new AjaxParams();
        // The keyword is sent exactly as read from the intent, with no check for an empty value.
        ajaxParams.put("keyword", keyword);
        ajaxParams.put("begin", 1 + "");
        ajaxParams.put("size", "100");
        RequestManager requestManager = new RequestManager().getInstance();
        requestManager.request(MoreAucAc.this, ApiUrls.SEARCH_URL, ajaxParams, handler, RequestCodes.REQUEST_CODE_18);
    }
    @Override
    public void onClick(View v) {
        // Only the back arrow is handled.
        switch(v.getId()){
        case R.id.title_left_iv:
            onBackPressed();
            break;
        }
    }
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseApplication.getInstance().removeActivity(this);
    }



    /**
     * 商品列表的 Adapter
     * 
     */
    class GoodsAdapter extends BaseAdapter {
    	private Bitmap bitmap;
        private Context context;
        // 商品列表
        private List<GoodsAuctionData.GoodsAuctionDataDetail> items;
        private int itemWidth, itemHeight;

        /**
         * The image target is 150dp wide at a 300:225 ratio. At a density of 2 that is 300 px wide
         * and 300 * 225 / 300 = 225 px high.
         */
        public GoodsAdapter(Context context) {
            this.context = context;
            items = new ArrayList<GoodsAuctionData.GoodsAuctionDataDetail>();
            itemWidth = DateUtil.dip2px(context, 150);
            itemHeight = (int) (itemWidth * 225f / 300f);
        }

        /**
         * 设置拍品数据
         */
        public void setItems(List<GoodsAuctionData.GoodsAuctionDataDetail> list) {
            // Keeps the caller's list object itself and does not notify, so the caller must call
            // notifyDataSetChanged. A null list counts as empty in getCount.
            items = list;
        }

        @Override
        public int getCount() {
            if (items == null) {
                return 0;
            } else {
                return items.size();
            }
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // New rows cache their views in a ViewHolder stored as the tag, so recycled rows skip
            // findViewById.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.goods_notify_item, null);
                holder.nameText = (TextView) convertView.findViewById(R.id.goods_name_tv);
                holder.statusText = (TextView) convertView.findViewById(R.id.state_tv);
                holder.priceText = (TextView) convertView.findViewById(R.id.price_tv);
                holder.imageView = (ImageView) convertView.findViewById(R.id.goods_iv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            GoodsAuctionData.GoodsAuctionDataDetail detail = items.get(position);
            holder.nameText.setText(detail.auction_goods_name);
            holder.priceText.setText(detail.auction_goods_low_price);
            // Reset to dark grey first, because a recycled row may still be red from an earlier
            // reminder.
            holder.nameText.setTextColor(Color.parseColor("#444444"));
            if (!TextUtils.isEmpty(detail.remind_state)) {
                if ("1".equals(detail.remind_state)) {
                    holder.nameText.setTextColor(Color.parseColor("#f55533"));
                }
            }
            // States "0", "1" and "2" map to not started, in progress and ended. Any other value
            // leaves the status text and colour from the row's previous use.
            if (!TextUtils.isEmpty(detail.auction_goods_state)) {
                if (detail.auction_goods_state.equals("0")) {
                    holder.statusText.setTextColor(context.getResources().getColor(R.color.color_announcement_green));
                    holder.statusText.setText("未开始");
                } else if (detail.auction_goods_state.equals("1")) {
                    holder.statusText.setTextColor(context.getResources().getColor(R.color.color_announcement_red));
                    holder.statusText.setText("进行中");
                } else if (detail.auction_goods_state.equals("2")) {
                    holder.statusText.setTextColor(context.getResources().getColor(R.color.color_44));
                    holder.statusText.setText("已结束");
                }
            }
            // Cancels any load still pending on this recycled view before showing the default
            // image.
            Picasso.with(context).cancelRequest(holder.imageView);
            holder.imageView.setImageResource(R.drawable.default_goods_bg);
            if (!TextUtils.isEmpty(detail.auction_goods_logo)) {
                // auction_goods_logo is a comma-separated list, and only its first entry is
                // loaded, from /upload/pmGoods/.
                String logo[] = detail.auction_goods_logo.split(",");
                if (logo != null && logo.length > 0){
                    String url = ApiUrls.BASE_URL + "/upload/pmGoods/" + logo[0];
                    // centerCrop fills the whole tile, cutting the edges off images of any other
                    // ratio.
                    Picasso.with(context)
                            .load(url)
                            .placeholder(R.drawable.default_goods_bg)
                            .resize(itemWidth, itemHeight)
                            .error(R.drawable.default_goods_bg) // 设置错误图片
                            .centerCrop()
                            .into(holder.imageView);
                }

            }
            return convertView;
        }

        class ViewHolder {
            private TextView nameText, statusText, priceText;
            private ImageView imageView;
        }
    }
}
