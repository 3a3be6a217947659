/*
 * Personal center screen showing the user's avatar, nickname and a fixed five-item menu. Each
 * onResume rebuilds the menu from the LoginType and Mobile_Phone preferences and redraws the
 * header from AuctionConstants static state that LoginAc writes at login. MenuAdapter holds the
 * same list object as menuItems, so loadMenuItems followed by notifyDataSetChanged is what
 * refreshes the rows. Menu positions are fixed (0 bids, 1 reminders, 2 deposit, 3 address, 4 phone
 * binding): getView and onItemClick both switch on position. bindFlag is set while the menu is
 * built and read by getView, onItemClick and openBindPhone.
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
import com.norlerel.sale.util.InputMethodUtils;
import com.norlerel.sale.ui.CircleImageView;
import com.norlerel.sale.ui.ConfirmDialog;
import com.norlerel.sale.ui.MListview;
import com.norlerel.sale.util.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

/********************************************************************
 * 个人中心
 */
public class MyCenterAc extends Activity implements AdapterView.OnItemClickListener {
    private ImageView titleLeftIcon,// 返回
            titleRightIcon;
    private TextView titleMidText;// 当前标题
    
    /**
     * Opens OtherAc, the same screen as the right title icon.
     */
    private RelativeLayout otherLayout;

    /******************** 我的信息 **********************/
    private MListview listView;
    /** 头像 */
    CircleImageView avatarView;
    /** 登录/注册 提示语文本 */
    private TextView loginRegisterText;

    /**
     * Created in initList from onCreate, so it already exists when onResume first runs.
     */
    private MenuAdapter adapter;
    /** 菜单列表项模型 */
    private List<MenuItem> menuItems = new ArrayList<>();

    /********************************************/
    /** 手机绑定标志：0 绑定手机，1 重新绑定 */
    private int bindFlag = 1;
    /********************************************/

    private ConfirmDialog confirmDialog;

    /**********************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sale_ac_mycenter);
        BaseApplication.getInstance().addActivity(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, before the menu and header are refreshed.
        InputMethodUtils.setAdjustResizeMode(this);
        // Must run before notifyDataSetChanged, because the adapter reads this same list directly.
        loadMenuItems();
        adapter.notifyDataSetChanged();

        // 更新头像
        refreshAvatar();
        // 更新用户名
        refreshLoginName();
    }

    // 加载用户用户名
    private void refreshLoginName() {
        // There are three cases: logged out shows the login/register prompt; logged in with an
        // empty nickname, or the literal text "null" that a JSON null becomes when read as a
        // string, shows blank text; otherwise the nickname is shown.
        if (!AuctionConstants.sfsConnected) {
            loginRegisterText.setText("登录/注册");
        } else if (TextUtils.isEmpty(AuctionConstants.userNickname)
                || "null".equals(AuctionConstants.userNickname)) {
            loginRegisterText.setText("");
        } else
            loginRegisterText.setText(AuctionConstants.userNickname);
    }

    private void refreshAvatar() {
        // The default icon is used when logged out or when there is no avatar URL. A cached bitmap
        // in AuctionConstants.avatar is shown directly; otherwise a thread running
        // AvatarLoadRunnable is started.
        if (!AuctionConstants.sfsConnected) {
            avatarView.setImageResource(R.drawable.mycenter_icon);
        } else if (TextUtils.isEmpty(AuctionConstants.userAvatarUrl)) {
            avatarView.setImageResource(R.drawable.mycenter_icon);
        } else {
            if (null != AuctionConstants.avatar) {
                avatarView.setImageBitmap(AuctionConstants.avatar);
            } else {
                // A new thread starts on each resume for as long as the cached avatar stays null.
                new Thread(new AvatarLoadRunnable(MyCenterAc.this)).start();
            }
        }
    }

    private void addMenuItem(String title, int iconRes) {
        MenuItem item = new MenuItem();
        item.title = title;
        item.iconRes = iconRes;
        menuItems.add(item);
    }

    private void loadMenuItems() {
        // Clearing first keeps repeated onResume calls from adding duplicate rows; the list always
        // ends up with five items.
        menuItems.clear();
        addMenuItem("我的投标", R.drawable.mybid_item_icon);
        addMenuItem("我的提醒", R.drawable.myremind_item_icon);
        addMenuItem("我的保证金", R.drawable.price_item_icon);
        addMenuItem("收货地址", R.drawable.address_item_icon);
        
        final String type = (String) PrefsUtil.get(this, "LoginType", "0");
        final String phone = (String) PrefsUtil.get(this, "Mobile_Phone", "");
        // The rebind entry is shown when LoginType is "0" (a phone login, and also the default
        // when nothing is saved) or when the stored phone has at least 11 characters. For example,
        // LoginType "1" with an empty Mobile_Phone gives bindFlag 0 and the bind entry.
        if ("0".equals(type)
                || (!TextUtils.isEmpty(phone) && phone.length() >= 11)) {
            bindFlag = 1;
            addMenuItem("重新绑定", R.drawable.bindtel_item_icon);
        } else {
            bindFlag = 0;
            addMenuItem("绑定手机", R.drawable.bindtel_item_icon);
        }
    }

    /**
     * 视图初始化
     */
    private void initViews() {
        titleLeftIcon = (ImageView) this.findViewById(R.id.title_left_iv);
        titleRightIcon = (ImageView) this.findViewById(R.id.title_right_iv);
        titleMidText = (TextView) this.findViewById(R.id.title_mid_tv);
        avatarView = (CircleImageView) this.findViewById(R.id.icon_iv);
        loginRegisterText = (TextView) this
                .findViewById(R.id.mycenter_login_register_tv);

        titleMidText.setText(this.getResources().getString(R.string.myinfo));
        titleRightIcon.setImageResource(R.drawable.myinfo_set_selector);
        
        otherLayout = (RelativeLayout) findViewById(R.id.other_rel);

        titleLeftIcon.setOnClickListener(clickListener);
        avatarView.setOnClickListener(clickListener);
        titleRightIcon.setOnClickListener(clickListener);
        otherLayout.setOnClickListener(clickListener);
        
        // Runs last, so the list view exists before the adapter is attached.
        initList();
    }

    /** 列表项的ViewHolder结构体 */
    private class ViewHolder {
        ImageView icon;
        TextView title, remindCount;
    }

    /** 初始化List */
    private void initList() {
        listView = (MListview) findViewById(R.id.listview);
        adapter = new MenuAdapter(this, menuItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(MyCenterAc.this);
    }

    private class MenuAdapter extends BaseAdapter {
        /**
         * Replaced by the caller's list in the constructor, so it is shared with menuItems rather
         * than copied.
         */
        private List<MenuItem> items = new ArrayList<MenuItem>();
        private Context context;

        /**
         * 构造列表项
         * 
         * @param context
         * @param items
         */
        public MenuAdapter(Context context, List<MenuItem> items) {
            this.context = context;
            this.items = items;
        }

        /**
         * 通过新列表更新当前列表项
         * 
         * @param items
         */
        public void updateItems(List<MenuItem> items) {
            // Replaces the contents in place, which also changes the activity's menuItems, since
            // both refer to the same list.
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
            // The row position doubles as the id; onItemClick switches on position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // 不复用convertView
            View itemView = LayoutInflater.from(MyCenterAc.this).inflate(
                    R.layout.item_myinfo, null, false);
            ImageView icon = (ImageView) itemView.findViewById(R.id.icon_iv);
            TextView title = (TextView) itemView.findViewById(R.id.name_tv);
            TextView phoneNum = (TextView) itemView
                    .findViewById(R.id.bind_phonum_tv);
            TextView remindCount = (TextView) itemView
                    .findViewById(R.id.remind_count_tv);

            MenuItem item = items.get(position);
            icon.setImageResource(item.iconRes);
            title.setText(item.title);
            // 未读标记（0表示无）
            if (position == 0) {
                remindCount.setVisibility(View.VISIBLE);
                if (AuctionConstants.unreadCount > 0
                        && AuctionConstants.unreadCount < 10) {
                    remindCount.setText("" + AuctionConstants.unreadCount);
                } else if (AuctionConstants.unreadCount >= 10) {
                    remindCount.setBackgroundResource(R.drawable.count_more);
                } else {
                    remindCount.setVisibility(View.GONE);
                }
            }
            // Position 4 is the phone-binding row. Flag 0 hides the number; flags 1 and 2 fall
            // through to the same masking code.
            if (position == 4) {
                // 电话绑定
                switch (bindFlag) {
                case 0:
                    // 未绑定
                    phoneNum.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    // 重新绑定
                case 2:
                    // 手机显示
                    String phone = (String) PrefsUtil.get(context,
                            "Mobile_Phone", "");
                    if (!TextUtils.isEmpty(phone)) {
                        phoneNum.setVisibility(View.VISIBLE);
                    }
                    // Only an exactly 11-character phone is masked, keeping the first three and
                    // last four: "12345678901" becomes "123****8901". The preference defaults to
                    // an empty string, so length() is safe.
                    if (phone.length() == 11) {
                        phoneNum.setText(phone.substring(0, 3) + "****"
                                + phone.substring(7, 11));
                    }
                    break;
                default:
                    break;
                }
            }
            return itemView;
        }

    }

    /**
     * Plain row model holding the title and the drawable resource shown by getView.
     */
    class MenuItem {
        public String title;
        public int iconRes;
    }

    /** 消息机制 */
    Handler handler = new MyCenterHandler(this);

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The login flag is read once per click from the static state that LoginAc sets.
            boolean hasLogin = AuctionConstants.sfsConnected;
            switch (v.getId()) {
            // The avatar opens settings when logged in, or LoginAc otherwise. No ContextName extra
            // is passed, so LoginAc falls back to its default next screen.
            case R.id.icon_iv:
                // 未登录->登录界面
                if (hasLogin) {
                    Intent intent = new Intent(MyCenterAc.this,
                            SetAc.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_to_right,
                            R.anim.out_to_left);
                } else {
                    Intent intent = new Intent(MyCenterAc.this, LoginAc.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_to_right,
                            R.anim.out_to_left);
                }
                break;
            // This listener is also the confirm dialog's positive button listener. The dialog is
            // dismissed, then the bind screen opens with the current bindFlag.
            case R.id.sure_btn:
                confirmDialog.dismiss();
                openBindPhone();
                break;
            case R.id.title_left_iv:
                // 返回键
                MyCenterAc.this.finish();
                break;
            case R.id.title_right_iv:
                // 消息设置
                Intent otherIntent = new Intent(MyCenterAc.this, OtherAc.class);
                startActivity(otherIntent);
                overridePendingTransition(R.anim.in_to_right, R.anim.out_to_left);
                break;
            case R.id.other_rel:
            	Intent infoIntent = new Intent(MyCenterAc.this, OtherAc.class);
                startActivity(infoIntent);
                overridePendingTransition(R.anim.in_to_right, R.anim.out_to_left);
                break;
            default:
                break;
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        switch (position) {
        // 我的投标
        case 0:
            Intent bidInfoIntent = new Intent(MyCenterAc.this, BidInfoAc.class);
            startActivity(bidInfoIntent);
            overridePendingTransition(R.anim.in_to_right, R.anim.out_to_left);
            break;
        // 我的提醒
        case 1:
            Intent myRemindIntent = new Intent(MyCenterAc.this, MyRemind.class);
            startActivity(myRemindIntent);
            overridePendingTransition(R.anim.in_to_right, R.anim.out_to_left);
            break;
        // 我的保证金
        case 2:
            Intent bidPriceIntent = new Intent(MyCenterAc.this,
                    BidPriceAc.class);
            startActivity(bidPriceIntent);
            overridePendingTransition(R.anim.in_to_right, R.anim.out_to_left);
            break;
        // 收货地址
        case 3:
            // The address screen needs both the logged-in flag and a non-empty pushAlias, which
            // LoginAc fills from the reply's user_id.
            boolean hasLogin = AuctionConstants.sfsConnected
                    && !TextUtils.isEmpty(AuctionConstants.pushAlias);
            if (hasLogin) {
                Intent addressIntent = new Intent(MyCenterAc.this,
                        AddressManager.class);
                startActivity(addressIntent);
                overridePendingTransition(R.anim.in_to_right, R.anim.out_to_left);
            } else {
                Intent intent = new Intent(MyCenterAc.this, LoginAc.class);
                startActivity(intent);
                overridePendingTransition(R.anim.in_to_right, R.anim.out_to_left);
            }
            break;
        case 4:
            // The binding dialog appears only for third-party logins; with LoginType "0", tapping
            // this row does nothing.
            String type = (String) PrefsUtil.get(this, "LoginType", "0");
            if (!"0".equals(type)) {
            	confirmDialog = new ConfirmDialog(MyCenterAc.this, 301, null);
            	if(bindFlag == 0){
            		confirmDialog.setMessage("您确定需要绑定手机号吗？");
            	} else if(bindFlag == 1){
            		confirmDialog.setMessage("您确定需要重新绑定手机号吗？");
            	}
            	confirmDialog.setPositiveButtonListener(clickListener);
            	// The dialog is not shown if the activity is already finishing.
            	if (!isFinishing()) {
            		confirmDialog.show();
                }
            }
            break;
        case 5:
            Intent otherIntent = new Intent(MyCenterAc.this, OtherAc.class);
            startActivity(otherIntent);
            overridePendingTransition(R.anim.in_to_right, R.anim.out_to_left);
            break;
        default:
            break;
        }
    }
    
    protected void openBindPhone() {
        Intent intent = new Intent(MyCenterAc.this,BindPhoneAc.class);
        // The Flag extra tells BindPhoneAc whether this is a first binding (0) or a rebinding (1).
        intent.putExtra("Flag", bindFlag);
        startActivity(intent);
        overridePendingTransition(R.anim.in_to_right, R.anim.out_to_left);
    }

    @Override
    public void onBackPressed() {
        // The transition is set after finish so the closing animation uses these slide resources.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

}
