/*
 * Shows the personal-center screen: an avatar and login/nickname line, a title bar, and a six-row
 * menu that opens other screens. Each onResume rebuilds the menu list in place and refreshes the
 * avatar and text from the static fields in AuctionConstants. The adapter holds the same list
 * instance as the activity, so refilling it and calling notifyDataSetChanged is enough to redraw.
 * bindState is set while the list is built, then read by the phone row's rendering, the row-5
 * click dialog and openBindPhone.
 */
package com.norlerel.sale.module.mycenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlerel.sale.R;
import com.norlerel.sale.base.BaseApplication;
import com.norlerel.sale.config.AuctionConstants;
import com.norlerel.sale.util.PrefsUtil;
import com.norlerel.sale.ui.CircleImageView;
import com.norlerel.sale.ui.ConfirmDialog;
import com.norlerel.sale.ui.MListview;
import com.norlerel.sale.util.InputMethodUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类功能说明: 个人中心
 */

public class MyCenterAc2 extends Activity implements AdapterView.OnItemClickListener {

    // 标头栏
    private ImageView titleLeftIcon;
    private ImageView titleRightIcon;
    private TextView titleText;

    // 个人头像和昵称
    CircleImageView iconView;
    private TextView loginRegisterText;

    private RelativeLayout otherLayout;  //其他


    private MListview listView;
    private ItemAdapter adapter;
    private ConfirmDialog dialog;

    private List<ItemInfo> items = new ArrayList<ItemInfo>();

    /**
     * Only loadItems assigns this (1 or 0); getView renders 2 the same as 1, and openBindPhone
     * forwards the value as the "Flag" extra.
     */
    private int bindState = 1;//绑定手机标识,0=绑定手机,1=重新绑定


    /**
     * Both helpers are built with a reference to this activity when the object is created, before
     * any view exists.
     */
    Handler handler = new MyCenter2Handler(this);

    /**
     * initViews attaches this listener to the title icons, the avatar and the "other" layout, and
     * onItemClick attaches it to the bind-phone dialog's positive button.
     */
    View.OnClickListener clickListener = new MyCenter2ClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sale_ac_mycenter);
        // Registers with the application's activity list; onDestroy removes it again.
        BaseApplication.getInstance().addActivity(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        InputMethodUtils.setAdjustResizeMode(this);
        // Must run before notifyDataSetChanged: the adapter reads this same list, so the refill is
        // what it redraws.
        loadItems();
        adapter.notifyDataSetChanged();

        // Connection state, avatar and nickname live in static fields, so they are re-read on
        // every resume rather than once in onCreate.
        updateIcon();
        updateLoginText();
    }


    /**
     * 更新登录部分的文字
     */
    private void updateLoginText() {
        // Disconnected shows the login/register prompt; connected with an empty or literal "null"
        // nickname shows blank text.
        if (!AuctionConstants.sfsConnected) {
            loginRegisterText.setText("登录/注册");
        } else {
            if (TextUtils.isEmpty(AuctionConstants.userNickname) || "null".equals(AuctionConstants.userNickname)) {
                loginRegisterText.setText("");
            } else {
                loginRegisterText.setText(AuctionConstants.userNickname);
            }

        }
    }

    /**
     * 更新用户图标
     */
    private void updateIcon() {

        // Falls back to the default drawable when disconnected or when there is no avatar URL.
        if (!AuctionConstants.sfsConnected || TextUtils.isEmpty(AuctionConstants.userAvatarUrl)) {
            iconView.setImageResource(R.drawable.mycenter_icon);
            return;
        }

        // A cached bitmap is reused; while the cache is null, every resume starts a new thread
        // running Avatar2LoadRunnable.
        if (AuctionConstants.avatar != null) {
            iconView.setImageBitmap(AuctionConstants.avatar);
        } else {
            new Thread(new Avatar2LoadRunnable(this)).start();
        }

    }

    /**
     * One menu row: its label and the drawable resource id for its icon.
     */
    class ItemInfo {
        public String title;
        public int iconRes;
    }


    private class ItemAdapter extends BaseAdapter {
        /**
         * The constructor replaces this list with the caller's, so the adapter and the activity
         * share one instance.
         */
        private List<ItemInfo> items = new ArrayList<MyCenterAc2.ItemInfo>();
        private Context context;

        public ItemAdapter(Context context, List<ItemInfo> items) {
            this.context = context;
            this.items = items;
        }

        /**
         * Copies the given rows into the held list rather than swapping the reference, so the
         * shared instance is kept.
         */
        public void replaceItems(List<ItemInfo> items) {
            if (this.items != null) {
                this.items.clear();
                this.items.addAll(items);
            }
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A fresh row is inflated on every call and convertView is ignored, so each row's
            // visibility and background start from the layout's defaults.
            convertView = LayoutInflater.from(MyCenterAc2.this).inflate(R.layout.item_myinfo, null, false);
            ImageView iconView = (ImageView) convertView.findViewById(R.id.icon_iv);
            TextView nameView = (TextView) convertView.findViewById(R.id.name_tv);
            TextView phoneView = (TextView) convertView.findViewById(R.id.bind_phonum_tv);
            TextView remindCountView = (TextView) convertView.findViewById(R.id.remind_count_tv);

            final ItemInfo item = items.get(position);

            iconView.setImageResource(item.iconRes);
            nameView.setText(item.title);

            // The count badge is shown only on row 0. A count of 1 to 9 is written as text (3
            // shows "3"), 10 or more swaps the background to count_more without setting text, and
            // 0 or below hides the badge.
            if (position == 0) {
                remindCountView.setVisibility(View.VISIBLE);
                if (AuctionConstants.unreadCount > 0 && AuctionConstants.unreadCount < 10) {
                    remindCountView.setText("" + AuctionConstants.unreadCount);
                } else if (AuctionConstants.unreadCount >= 10) {
                    remindCountView.setBackgroundResource(R.drawable.count_more);
                } else {
                    remindCountView.setVisibility(View.GONE);
                }
            }

            // Row 5 is the bind-phone row added last by loadItems.
            if (position == 5) {
                switch (bindState) {
                    case 0:
                        phoneView.setVisibility(View.INVISIBLE);
                        break;
                    case 1://重新绑定
                    case 2:
                        // The default "" keeps phonum non-null, so the length checks below cannot
                        // throw.
                        String phonum = (String) PrefsUtil.get(context, "Mobile_Phone", "");
                        if (!TextUtils.isEmpty(phonum)) {
                            phoneView.setVisibility(View.VISIBLE);
                        }
                        // Only an 11-character number is masked; "12345678901" becomes "123" +
                        // "****" + "8901". A number of any other length leaves the layout's text.
                        if (phonum.length() == 11) {
                            // 隐藏中间4位手机号
                            phoneView.setText(phonum.substring(0, 3) + "****" + phonum.substring(7, 11));
                        }
                        break;
                    default:
                        break;
                }

            }

            return convertView;
        }


    }


    private class ViewHolder {
        ImageView iconView;
        TextView nameView;
        TextView phoneView;
    }

    private void addItem(String title, int id) {
        ItemInfo item = new ItemInfo();
        item.title = title;
        item.iconRes = id;
        items.add(item);
    }

    /**
     * Rebuilds exactly six rows, in the order onItemClick's positions 0 to 5 expect. The first
     * five are fixed; the sixth and bindState depend on stored preferences.
     */
    private void loadItems() {
        items.clear();
        addItem("我的投标", R.drawable.mybid_item_icon);
        addItem("我的提醒", R.drawable.myremind_item_icon);
        addItem("我的保证金", R.drawable.price_item_icon);
        addItem("我的代金劵", R.drawable.voucher_item_icon);
        addItem("收货地址", R.drawable.address_item_icon);


        String loignType = (String) PrefsUtil.get(getApplicationContext(), "LoginType", "0");
        String phonum = (String) PrefsUtil.get(getApplicationContext(), "Mobile_Phone", "");
        // Example: LoginType "1" with no stored phone gives bindState 0 and "绑定手机". LoginType "0",
        // or any stored phone of 11 or more characters, gives bindState 1 and "重新绑定".
        if ("0".equals(loignType) || (!TextUtils.isEmpty(phonum) && phonum.length() >= 11)) {
            bindState = 1;
            addItem("重新绑定", R.drawable.bindtel_item_icon);
        } else {
            bindState = 0;
            addItem("绑定手机", R.drawable.bindtel_item_icon);
        }


    }


    private void initViews() {

        titleLeftIcon = (ImageView) findViewById(R.id.title_left_iv);
        titleRightIcon = (ImageView) findViewById(R.id.title_right_iv);
        titleText = (TextView) findViewById(R.id.title_mid_tv);

        iconView = (CircleImageView) findViewById(R.id.icon_iv);
        loginRegisterText = (TextView) findViewById(R.id.mycenter_login_register_tv);

        titleText.setText(getResources().getString(R.string.myinfo));
        titleRightIcon.setImageResource(R.drawable.myinfo_set_selector);

        otherLayout = (RelativeLayout) findViewById(R.id.other_rel);

        titleLeftIcon.setOnClickListener(clickListener);
        iconView.setOnClickListener(clickListener);
        titleRightIcon.setOnClickListener(clickListener);
        otherLayout.setOnClickListener(clickListener);

        initListView();

    }

    private void initListView() {
        listView = (MListview) findViewById(R.id.listview);
        // Passes the activity's own list, which loadItems later refills in place.
        adapter = new ItemAdapter(MyCenterAc2.this, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0: // 我的投标
                startActivity(new Intent(MyCenterAc2.this, BidInfoAc.class));
                overridePendingTransition(R.anim.in_to_right, R.anim.out_to_left);
                break;

            case 1: // 我的提醒
                startActivity(new Intent(MyCenterAc2.this, MyRemind.class));
                overridePendingTransition(R.anim.in_to_right, R.anim.out_to_left);
                break;

            case 2: // 我的保证金
                startActivity(new Intent(MyCenterAc2.this, BidPriceAc.class));
                overridePendingTransition(R.anim.in_to_right, R.anim.out_to_left);
                break;

            case 3://我的代金劵
                startActivity(new Intent(MyCenterAc2.this, VoucherAc.class));
                overridePendingTransition(R.anim.in_to_right, R.anim.out_to_left);
                break;

            case 4:// 收货地址
                // The address screen needs a connection and a non-empty pushAlias; otherwise the
                // login screen opens instead.
                if (AuctionConstants.sfsConnected && !TextUtils.isEmpty(AuctionConstants.pushAlias)) {
                    startActivity(new Intent(MyCenterAc2.this, AddressManager.class));
                    overridePendingTransition(R.anim.in_to_right, R.anim.out_to_left);
                } else {
                    startActivity(new Intent(MyCenterAc2.this, LoginAc.class));
                    overridePendingTransition(R.anim.in_to_right, R.anim.out_to_left);
                }
                break;

            case 5: // 绑定手机
                String loginType = (String) PrefsUtil.get(getApplicationContext(), "LoginType", "0");
                // The dialog is shown only when LoginType is not "0"; for "0" the tap does
                // nothing.
                if (!"0".equals(loginType)) {

                    dialog = new ConfirmDialog(this, 301, null);

                    // The message depends on bindState. Confirming goes to the shared click
                    // listener, not to openBindPhone directly.
                    if (bindState == 0) {
                        dialog.setMessage("您确定需要绑定手机号吗？");
                    } else if (bindState == 1) {
                        dialog.setMessage("您确定需要重新绑定手机号吗？");
                    }
                    dialog.setPositiveButtonListener(clickListener);
                    // Showing a dialog for an activity that is finishing can fail with a bad
                    // window token, so it is skipped then.
                    if (!MyCenterAc2.this.isFinishing()) dialog.show();
                }
                break;
            case 6: // 其他
                startActivity(new Intent(MyCenterAc2.this, OtherAc.class));
                overridePendingTransition(R.anim.in_to_right, R.anim.out_to_left);
                break;
            default:
                break;
        }

    }


    /**
     * Reads bindState at call time, so the flag matches the row label built by the latest
     * loadItems.
     */
    protected void openBindPhone() {
        Intent intent = new Intent(MyCenterAc2.this, BindPhoneAc.class);
        intent.putExtra("Flag", bindState);
        startActivity(intent);
        overridePendingTransition(R.anim.in_to_right, R.anim.out_to_left);
    }

    @Override
    public void onBackPressed() {
        // The transition is overridden after finish so the exit slides the opposite way from the
        // entry animations used above.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseApplication.getInstance().removeActivity(this);
    }

}
