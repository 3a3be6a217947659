/*
 * Shows a scrolling list of announcements: the user's general announcement list, or the results of
 * a keyword search when the intent's Flag extra is 1. loadData sends one paged request, with the
 * page counter as begin and a fixed size of 10, and handleResponse turns the reply into
 * MoreAnnInfo rows. A refresh (requestState 0) clears the rows before the reply is parsed; a
 * load-more appends to them. The rows reach AnnouncementAdapter's own list through refreshAdapter,
 * and updatePullState enables load-more only after a full page. While binding rows, the adapter
 * reads a local ReadFlag table to grey out announcements already read, and onActivityResult
 * recolours the remind button when a reminder screen returns.
 */
package com.norlerel.sale.module.goodsnotice;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.norlerel.sale.R;
import com.norlerel.sale.base.BaseApplication;
import com.norlerel.sale.config.ApiUrls;
import com.norlerel.sale.module.data.MoreAnnData;
import com.norlerel.sale.module.data.ReadFlag;
import com.norlerel.sale.request.RequestCodes;
import com.norlerel.sale.request.RequestManager;
import com.norlerel.sale.ui.zlistview.ZListAdapter;
import com.norlerel.sale.ui.zlistview.ZListView;
import com.norlerel.sale.ui.zlistview.ZSwipeItem;
import com.norlerel.sale.util.DateUtil;
import com.norlerel.sale.util.GsonUtils;
import com.norlerel.sale.util.InputMethodUtils;
import com.norlerel.sale.util.LogUtil;
import com.norlerel.sale.util.StringUtil;
import com.norlerel.sale.util.ToastUtil;
import com.norlerel.sale.config.AuctionConstants;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预告界面
 *
 */
public class MoreAnnAc extends Activity implements View.OnClickListener {
    /**
     * Network error panel. Only showError makes it visible, and showList hides it again.
     */
    private LinearLayout errorLayout;
    /**
     * Placeholder the list shows when it has no rows. It is attached only when a successful reply
     * carries no list, and showError hides it.
     */
    private View emptyView;

    /** 提醒按钮 **/
    TextView remindText;
    /** 当前公告示例 **/
    MoreAnnData.MoreAnnInfo currentInfo;
    /** 列表控件 **/
    ZListView listView;
    /** 适配器 **/
    private AnnouncementAdapter adapter;
    /**
     * Page counter, starting at 1 and sent as begin. handleResponse steps it back by one when a
     * load-more reply fails, so the same page is asked for again.
     */
    int page = 1;
    /** RequestState 0:刷新 1:加载更多 **/
    int requestState = 0;
    /**
     * Page size that updatePullState compares against. The requests send the same value as the
     * literal "10".
     */
    private static final int PAGE_SIZE = 10;
    /** 公告列表数据 **/
    private MoreAnnData data = new MoreAnnData();

    /**
     * Rows of the latest reply. The general list replaces this list with the reply's DATA, while
     * search rows are appended to it. resetList empties it on a refresh.
     */
    ArrayList<MoreAnnData.MoreAnnInfo> announcements = new ArrayList<MoreAnnData.MoreAnnInfo>();
    /** 本地读取缓存 **/
    FinalDb db = null;

    /**
     * Passed as the last argument of every send call.
     */
    boolean showDialog = true;
    /**
     * Search term from the KeyStr extra, read only when flag is 1. requestSearch sends nothing
     * while it is null or empty.
     */
    private String keyword;
    /**
     * 1 selects search mode and any other value the general list. It comes from the Flag extra and
     * defaults to 0.
     */
    private int flag = 0;

    /**
     * Handler given to every request together with the request code that handleResponse switches
     * on.
     */
    Handler handler = new MoreAnnHandler(this);

    /**
     * Applies one request result: what 17 is the general list and 18 the search, and msg.obj must
     * be a RequestManager.RequestResult. Only a successful reply with a list returns early. A
     * failed request, a SUCCESS that is false or missing, unparsable JSON, a missing list or any
     * other code all fall through to the end, where a load-more also rolls page back.
     */
    protected void handleResponse(Message msg, int what) {
        // Old rows are cleared before the reply is even checked, so a refresh that then fails
        // leaves the list empty.
        if (requestState == 0) {
            resetList();
        }
        if (what == RequestCodes.REQUEST_CODE_17) {
            RequestManager.RequestResult result = (RequestManager.RequestResult) msg.obj;
            if (result.success) {
                try {
                    // getBoolean throws JSONException when SUCCESS is absent or not a boolean, and
                    // the catch below turns that into the failure path.
                    JSONObject json = new JSONObject(result.data.toString());
                    if (json.getBoolean("SUCCESS")) {
                        data = GsonUtils.fromJson(json.toString(), MoreAnnData.class);
                        if (data != null && data.DATA != null) {
                            // The reply's list replaces announcements, so refreshAdapter hands the
                            // adapter only this page's rows, which it appends after the rows
                            // already shown.
                            announcements = data.DATA;
                            refreshAdapter();
                            updatePullState(announcements);
                            return;
                        } else {
                            // A successful reply without DATA shows the empty placeholder, then
                            // continues to the page rollback below.
                            listView.setEmptyView(emptyView);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtil.show(this, getResources().getString(R.string.notconnection));
            }
        }
        // 搜索
        else if (what == RequestCodes.REQUEST_CODE_18) {
            RequestManager.RequestResult result = (RequestManager.RequestResult) msg.obj;
            if (result.success) {
                try {
                    JSONObject json = new JSONObject(result.data.toString());
                    if (json.getBoolean("SUCCESS")) {
                        data = GsonUtils.fromJson(json.toString(), MoreAnnData.class);
                        // Search replies carry their rows in AnnouncemenData. Each one is copied
                        // field by field into a new MoreAnnInfo, the type the adapter holds.
                        if (data != null && data.AnnouncemenData != null) {
                            for (int i = 0; i < data.AnnouncemenData.size(); i++) {
                                MoreAnnData moreAnnData = new MoreAnnData();
                                // MoreAnnInfo is an inner class, so each copy needs an enclosing
                                // MoreAnnData instance.
                                MoreAnnData.MoreAnnInfo announcement = moreAnnData.new MoreAnnInfo();
                                announcement.announcement_auction_describe = data.AnnouncemenData.get(i).announcement_auction_describe;
                                announcement.announcement_type = data.AnnouncemenData.get(i).announcement_type;
                                announcement.announcement_auction_end_time = data.AnnouncemenData.get(i).announcement_auction_end_time;
                                announcement.announcement_logo = data.AnnouncemenData.get(i).announcement_logo;
                                announcement.announcement_auction_start_time = data.AnnouncemenData.get(i).announcement_auction_start_time;
                                announcement.announcement_company_name = data.AnnouncemenData.get(i).announcement_company_name;
                                announcement.announcement_id = data.AnnouncemenData.get(i).announcement_id;
                                announcement.announcement_auction_exploded_view = data.AnnouncemenData.get(i).announcement_logo;
                                announcement.announcement_name = data.AnnouncemenData.get(i).announcement_name;
                                announcement.announcement_show_type = data.AnnouncemenData.get(i).announcement_show_type;
                                announcement.auction_id = data.AnnouncemenData.get(i).auction_id;
                                announcement.announcement_state = data.AnnouncemenData.get(i).announcement_state;
                                announcement.announcement_system_outside_type = data.AnnouncemenData.get(i).announcement_system_outside_type;
                                announcement.announcement_assess_price_endtime = data.AnnouncemenData.get(i).announcement_assess_price_endtime;
                                // Unlike the general list, search rows are added to announcements
                                // instead of replacing it.
                                announcements.add(announcement);
                            }
                            refreshAdapter();
                            updatePullState(announcements);
                            return;
                        } else {
                            listView.setEmptyView(emptyView);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Search failures show this fixed text rather than the notconnection string used
                // for the general list.
                ToastUtil.show(this, "服务器繁忙，请稍后重试！");
            }
        }
        // A load-more page that didn't arrive is asked for again by the next load-more.
        if (requestState == 1) {
            page--;
        }
    }

    /**
     * Appends every row now held in announcements to the adapter's own list and redraws. For a
     * refresh, resetList has already cleared the adapter.
     */
    protected void refreshAdapter() {
        adapter.addItems(announcements);
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置刷新和加载的状态
     */
    private void updatePullState(List<MoreAnnData.MoreAnnInfo> likes) {
        // With PAGE_SIZE 10, a reply of 10 rows enables load-more, while 7 or 0 rows disable it.
        if (likes.size() == 0 || likes.size() < PAGE_SIZE) {
            listView.setPullLoadEnable(false);
        } else {
            listView.setPullLoadEnable(true);
        }
    }

    /**
     * Order matters here: the read-flag database must exist before any row is bound, and flag and
     * keyword must be set before loadData, which picks the request from them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auc_moreann);
        BaseApplication.getInstance().addActivity(this);
        InputMethodUtils.setAdjustResizeMode(this);
        // Local database whose ReadFlag table bindView queries to colour announcements already
        // read.
        db = FinalDb.create(this, "annflag.db");
        initViews();
        flag = getIntent().getIntExtra("Flag", 0);
        if (flag == 1) {
            keyword = getIntent().getStringExtra("KeyStr");
        }
        loadData();
    }

    /**
     * Wires the title bar, the error panel and the list. The adapter must be created here before
     * any reply arrives, because handleResponse, resetList and refreshAdapter all use it.
     */
    private void initViews() {
        findViewById(R.id.title_left_iv).setOnClickListener(this);
        findViewById(R.id.title_right_iv).setVisibility(View.GONE);
        TextView title = (TextView) findViewById(R.id.title_mid_tv);
        title.setText("更多公告");

        errorLayout = (LinearLayout) findViewById(R.id.neterror_lin);
        findViewById(R.id.refresh_btn).setOnClickListener(this);
        emptyView = findViewById(R.id.view);
        listView = (ZListView) findViewById(R.id.listview);
        listView.setScrollbarFadingEnabled(true);
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.color_ee)));
        // The divider height is in pixels, not dp.
        listView.setDividerHeight(10);
        listView.setSelector(android.R.color.transparent);
        // 0 is View.SCROLLBARS_INSIDE_OVERLAY.
        listView.setScrollBarStyle(0);
        listView.setXListViewListener(new MoreAnnRefreshListener(this));
        listView.setOnItemClickListener(new MoreAnnItemClickListener(this));
        adapter = new AnnouncementAdapter(MoreAnnAc.this);
        listView.setAdapter(adapter);
    }

    /**
     * Only request 103 with result 104, or 105 with result 106, is handled. ISSET true turns the
     * remind button red and sets remind_state "1"; false turns it grey with "0". With no result
     * intent at all, the button turns grey and currentInfo is left untouched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            if (remindText != null) {
                remindText.setTextColor(Color.parseColor("#aaaaaa"));
            }
            return;
        }
        if ((requestCode == 103 && resultCode == 104)|| (requestCode == 105 && resultCode == 106)) {
            if (data.getBooleanExtra("ISSET", false) && remindText != null) {
                remindText.setTextColor(Color.parseColor("#f55533"));
                currentInfo.remind_state = "1";
            } else if (remindText != null) {
                remindText.setTextColor(Color.parseColor("#aaaaaa"));
                currentInfo.remind_state = "0";
            }
        }
    }

    /**
     * Empties both the activity's list and the adapter's separate list. notifyDataSetInvalidated
     * makes the list view drop the rows it shows.
     */
    private void resetList() {
        announcements.clear();
        adapter.clearItems();
        adapter.notifyDataSetInvalidated();
    }

    /**
     * Sends the request for the current page in the mode chosen in onCreate. The refresh button
     * calls this again without changing page or requestState.
     */
    final void loadData() {
        if (flag == 1) {
            requestSearch();
        } else {
            requestAnnouncements();
        }
    }

    /**
     * 获取公告列表
     */
    private void requestAnnouncements() {
        AjaxParams ajaxParams = new AjaxParams();
        // begin carries the page counter itself, so page 3 sends begin=3 with size=10.
        ajaxParams.put("begin", page + "");
        ajaxParams.put("size", "10");
        ajaxParams.put("user_id", AuctionConstants.pushAlias);
        RequestManager requestManager = new RequestManager().getInstance();
        requestManager.send(MoreAnnAc.this, ApiUrls.USER_ANNOUNCEMENT_NOTIFY_LIST_URL, ajaxParams, handler,
            RequestCodes.REQUEST_CODE_17, "查询更多", showDialog);
    }

    /**
     * 搜索
     */
    private void requestSearch() {
        // With no keyword nothing is sent, so handleResponse does not run and the list keeps its
        // current rows.
        if (!TextUtils.isEmpty(keyword)) {
            AjaxParams ajaxParams = new AjaxParams();
            ajaxParams.put("keyword", keyword);
            ajaxParams.put("begin", page + "");
            ajaxParams.put("size", "10");
            RequestManager requestManager = new RequestManager().getInstance();
            requestManager.send(MoreAnnAc.this, ApiUrls.SEARCH_URL, ajaxParams, handler, RequestCodes.REQUEST_CODE_18,
                "搜索更多", showDialog);
        }
    }

    /**
     * Returns "今天" when time falls on today's calendar day, "明天" when it falls on the next
     * calendar day, and "" otherwise, including for a null or empty time.
     */
    private String formatDateLabel(String time) {
        String timeStr = "";
        if (!TextUtils.isEmpty(time)) {
            Long now = new Date().getTime();
            String formatTime = DateUtil.formatDate(time, "yyyyMMdd");
            String formatNowTime = DateUtil.formatDate(now + "", "yyyyMMdd");
            // Adds 86,400,000 ms (one day) to now and formats all three values as yyyyMMdd
            // strings. Matching is therefore by calendar day, not by hours elapsed: a time late
            // today is labelled 今天 and one early next day 明天.
            String formatTomorrow = DateUtil.formatDate(now + 24 * 60 * 60 * 1000L + "", "yyyyMMdd");
            LogUtil.log("t:" + formatTime + "n:" + formatNowTime + "now:" + now);
            if (formatTime.equals(formatNowTime)) {
                timeStr = "今天";
            } else if (formatTime.equals(formatTomorrow)) {
                timeStr = "明天";
            }
        }
        return timeStr;
    }

    /**
     * 显示出错页面
     */
    final void showError() {
        // Hides the list and its empty placeholder, leaving only the error panel and its refresh
        // button.
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 显示列表页面
     */
    final void showList() {
        // emptyView, which showError hid, is not shown again here.
        listView.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_iv:
                onBackPressed();
                break;
            case R.id.refresh_btn:
                // Retries with the current page and mode.
                loadData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        // Plays the slide-out transition right after finish.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from the application's list, matching addActivity in onCreate.
        BaseApplication.getInstance().removeActivity(this);
    }

    /**
     * 公告列表适配器
     */
    private class AnnouncementAdapter extends ZListAdapter {

        /**
         * The adapter's own row list, separate from announcements. addItems appends to it and
         * clearItems empties it.
         */
        private ArrayList<MoreAnnData.MoreAnnInfo> items;
        private Activity activity;
        private int itemWidth;
        private int itemHeight;

        public AnnouncementAdapter(Activity activity) {
            this.items = new ArrayList<MoreAnnData.MoreAnnInfo>();
            this.activity = activity;
            // Image target size: screen width minus 20dp, with height at a 680:283 ratio. A width
            // of 1040 px gives 1040 * 283 / 680 = 432.8, truncated to 432.
            itemWidth = BaseApplication.screenWidth - DateUtil.dip2px(activity, 20);
            itemHeight = (int) (itemWidth * 283f / 680f);
        }

        /**
         * Always appends, never replaces. A fresh list needs clearItems first, and the caller must
         * notify the list view itself.
         */
        public void addItems(List<MoreAnnData.MoreAnnInfo> actions) {
            if (items != null) {
                items.addAll(actions);
            }
        }

        public void clearItems() {
            items.clear();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id, so ids change when rows are cleared or inserted.
            return position;
        }

        // 侧滑控件的 id
        @Override
        public int getSwipeViewId(int position) {
            // Every row uses the same swipe container id, and bindView turns swiping off on it.
            return R.id.swipe_item;
        }

        @Override
        public View newView(int position, ViewGroup parent) {
            return activity.getLayoutInflater().inflate(R.layout.auc_announcement_item, parent, false);
        }

        /**
         * Fills one row. The name colour comes from read state and reminder; the time badges and
         * content follow announcement_show_type, where "1" is a text row with green badges and "2"
         * an image row. Any other show type leaves the time, description and image views untouched
         * by this method.
         */
        @Override
        public void bindView(int position, View view) {
            ZSwipeItem swipeItem = (ZSwipeItem) view.findViewById(R.id.swipe_item);
            LinearLayout rootLayout = (LinearLayout) view.findViewById(R.id.root_lin);
            TextView nameText = (TextView) view.findViewById(R.id.announcement_name_tv);
            TextView typeText = (TextView) view.findViewById(R.id.goods_type_tv);
            TextView timeText = ((TextView) view.findViewById(R.id.annouccement_item_time_tv));
            TextView beginText = (TextView) view.findViewById(R.id.annouccement_item_begin_tv);
            ImageView goodsImage = ((ImageView) view.findViewById(R.id.goods_iv));
            LinearLayout timeLayout = (LinearLayout) view.findViewById(R.id.time_lin);
            LinearLayout typeLayout = (LinearLayout) view.findViewById(R.id.goods_type_lin);
            FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.fra);
            View fristView = view.findViewById(R.id.frist_view);
            // The spacer above the content is shown only on the first row.
            if (position == 0) {
                fristView.setVisibility(View.VISIBLE);
            } else {
                fristView.setVisibility(View.GONE);
            }
            MoreAnnData.MoreAnnInfo details = items.get(position);

            swipeItem.setSwipeEnabled(false);

            nameText.setText(StringUtil.formatText(details.announcement_name));
            // 引号转义，防止拼接的条件被改写
            List<ReadFlag> list = db.findAllByWhere(ReadFlag.class, " announcement_id=\""
                + String.valueOf(details.announcement_id).replace("\"", "\"\"") + "\"");
            // Only the first matching ReadFlag counts. The row is grey when that record exists and
            // is flagged, and dark otherwise.
            if (list != null && list.size() > 0 && list.get(0).isFlag()) {
                nameText.setTextColor(Color.parseColor("#aaaaaa"));
                typeText.setTextColor(Color.parseColor("#aaaaaa"));
            } else {
                nameText.setTextColor(Color.parseColor("#444444"));
                typeText.setTextColor(Color.parseColor("#888888"));
            }

            // A set reminder overrides the read colour of the name, but not of the type text.
            if (!TextUtils.isEmpty(details.remind_state)) {
                if ("1".equals(details.remind_state)) {
                    nameText.setTextColor(Color.parseColor("#f55533"));
                }
            }
            if ("1".equals(details.announcement_show_type)) {
                if (!TextUtils.isEmpty(details.announcement_auction_start_time)) {
                    // formatDateLabel returns empty for any day other than today or tomorrow, and
                    // those days get a month-day date instead.
                    if ("".equals(formatDateLabel(details.announcement_auction_start_time))) {// 今天 或 明天 的处理
                        timeText.setText(DateUtil.formatDate(details.announcement_auction_start_time, "MM月dd日"));
                    } else {
                        timeText.setText(formatDateLabel(details.announcement_auction_start_time));
                    }

                    // Outside type "2" shows the price-assessment end time with 结束. Any other type
                    // shows the start time with 开始.
                    if ("2".equals(details.announcement_system_outside_type)){
                        beginText.setText(DateUtil.formatDate(details.announcement_assess_price_endtime, "HH:mm结束"));
                    }else{
                        beginText.setText(DateUtil.formatDate(details.announcement_auction_start_time, "HH:mm开始"));
                    }

                    timeText.setBackgroundDrawable(activity.getResources().getDrawable(
                        R.drawable.item_timedate_greenbg));
                    beginText.setBackgroundDrawable(activity
                        .getResources().getDrawable(R.drawable.item_timenull_greenbg));
                    beginText.setTextColor(Color.parseColor("#499fff"));
                }
                if (TextUtils.isEmpty(details.announcement_auction_describe)) {
                    typeLayout.setVisibility(View.GONE);
                    goodsImage.setVisibility(View.GONE);
                    frameLayout.setVisibility(View.GONE);
                } else {
                    typeLayout.setVisibility(View.VISIBLE);
                    typeText.setText(details.announcement_auction_describe);
                }
                // For type "1" the image and its frame end up hidden whatever the description
                // holds.
                frameLayout.setVisibility(View.GONE);
                goodsImage.setVisibility(View.GONE);
            }else if ("2".equals(details.announcement_show_type)) {
                // An end time with state "1" gives red badges and the end time. Otherwise the
                // start time is shown, with the same outside-type rule as type "1".
                if (!TextUtils.isEmpty(details.announcement_auction_end_time) && "1".equals(details.announcement_state)) {
                    if ("".equals(formatDateLabel(details.announcement_auction_end_time))) {// 今天 或 明天 的处理
                        timeText.setText(DateUtil.formatDate(details.announcement_auction_end_time, "MM月dd日"));
                        beginText.setText(DateUtil.formatDate(details.announcement_auction_end_time, "HH:mm结束"));
                    } else {
                        timeText.setText(formatDateLabel(details.announcement_auction_end_time));
                        beginText.setText(DateUtil.formatDate(details.announcement_auction_end_time, "HH:mm结束"));
                    }
                    timeText.setBackgroundDrawable(activity.getResources().getDrawable(
                        R.drawable.item_timedate_redbg));
                    beginText.setBackgroundDrawable(activity
                        .getResources().getDrawable(R.drawable.item_timenull_redbg));
                    beginText.setTextColor(Color.parseColor("#f55533"));

                }else if (!"".equals(details.announcement_auction_start_time)) {
                    if ("".equals(formatDateLabel(details.announcement_auction_start_time))) {// 今天 或 明天 的处理
                        timeText.setText(DateUtil.formatDate(details.announcement_auction_start_time, "MM月dd日"));

                        if ("2".equals(details.announcement_system_outside_type)){
                            beginText.setText(DateUtil.formatDate(details.announcement_assess_price_endtime, "HH:mm结束"));
                        }else{
                            beginText.setText(DateUtil.formatDate(details.announcement_auction_start_time, "HH:mm开始"));
                        }
                    } else {
                        timeText.setText(formatDateLabel(details.announcement_auction_start_time));

                        if ("2".equals(details.announcement_system_outside_type)){
                            beginText.setText(DateUtil.formatDate(details.announcement_assess_price_endtime, "HH:mm结束"));
                        }else{
                            beginText.setText(DateUtil.formatDate(details.announcement_auction_start_time, "HH:mm开始"));
                        }
                    }
                }
                typeLayout.setVisibility(View.GONE);
                goodsImage.setVisibility(View.VISIBLE);
                frameLayout.setVisibility(View.VISIBLE);
                // Sizes the image view to the same 680:283 ratio used for itemWidth and
                // itemHeight.
                DateUtil.resizeByRatio(goodsImage, 680f, 283f);
                // Cancels any load still pending for this recycled ImageView, so an earlier row's
                // image cannot land here, then shows the default picture.
                Picasso.with(activity).cancelRequest(goodsImage);
                goodsImage.setImageResource(R.drawable.show_m1);
                if (!TextUtils.isEmpty(details.announcement_logo)) {

                    // The logo name is appended to BASE_URL + "/upload/".
                    String url = ApiUrls.BASE_URL + "/upload/" + details.announcement_logo;

                    LogUtil.info("加载路径:" + url);

                    // centerInside fits the whole image within itemWidth x itemHeight without
                    // cropping. show_m1 is shown while loading and on error.
                    Picasso.with(activity)
                        .load(url)
                        .resize(itemWidth, itemHeight)
                        .placeholder(R.drawable.show_m1)
                        .centerInside()
                        .error(R.drawable.show_m1) // 设置错误图片
                        .into(goodsImage);
                }
            }
        }
    }
}
