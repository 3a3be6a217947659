/*
 * Hosts three bid-list fragments inside R.id.show_layout and switches between them with a
 * three-tab menu. Each fragment is created and added on its first tab tap and kept afterwards.
 * Switching hides every existing fragment and shows the chosen one. The unread badge starts from
 * AuctionConstants.unreadCount and is later updated through onCountChanged from
 * SuccessBidFragment.
 */
package com.norlerel.sale.module.mycenter;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlerel.sale.R;
import com.norlerel.sale.base.BaseApplication;
import com.norlerel.sale.util.LogUtil;
import com.norlerel.sale.config.AuctionConstants;
import com.norlerel.sale.util.AppNavigator;

/*
* 出价信息
*/
public class BidInfoAc extends FragmentActivity implements SuccessBidFragment.CountListener {

	// 标题栏
	private ImageView leftIcon, rightIcon;
	private TextView titleText;
	private TextView countText;
	// 菜单
	private TextView[] menuTexts = new TextView[3];
	private int[] menuIds = new int[] { R.id.menu_0, R.id.menu_1, R.id.menu_2 };
	private ImageView[] menuIcons = new ImageView[3];
	private int[] menuIconIds = new int[] { R.id.menu_slib_0,
			R.id.menu_slib_1, R.id.menu_slib_2 };
	// 要显示的 fragment
	BidProgressFragment bidFragment;
	UnsuccessBidFragment fragmentTwo;
	SuccessBidFragment fragmentThree;
	
	private Handler handler = new BidInfoHandler(BidInfoAc.this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().addActivity(this);
		// Writes this class's name into the shared static on every creation, before the layout is
		// set.
		AuctionConstants.AUCTION_GOODS_ACTIVITY_CLASS = "com.norlerel.sale.module.mycenter.BidInfoAc";
		setContentView(R.layout.auc_bid);
		initViews();
	}

	private void initViews() {
		leftIcon = (ImageView) findViewById(R.id.title_left_iv);
		rightIcon = (ImageView) findViewById(R.id.title_right_iv);
		titleText = (TextView) findViewById(R.id.title_mid_tv);
		titleText.setText("我的投标");
		rightIcon.setVisibility(View.INVISIBLE);
		leftIcon.setOnClickListener(clickListener);
		//获取消息总数
		countText = (TextView) findViewById(R.id.goods_count_tv);
		// Counts of 10 or more show the count_more background with no text. Counts from 1 to 9
		// show the number. Zero or negative counts hide the badge.
		if(AuctionConstants.unreadCount >= 10){
			countText.setBackgroundResource(R.drawable.count_more);
		}else if(AuctionConstants.unreadCount < 10 && AuctionConstants.unreadCount > 0){
			countText.setText(""+AuctionConstants.unreadCount);
		}else{
			countText.setVisibility(View.GONE);
		}
		// 菜单的
		for (int i = 0; i < menuTexts.length; i++) {
			menuIcons[i] = (ImageView) findViewById(menuIconIds[i]);
			menuTexts[i] = (TextView) findViewById(menuIds[i]);
			menuTexts[i].setOnClickListener(clickListener);
		}
		// bidFragment is still null on a fresh instance, so the first tab's fragment is always
		// created and shown here. The menu highlight is not changed by this step.
		if (bidFragment == null) {
			bidFragment = new BidProgressFragment();
			addFragment(bidFragment);
			showFragment(bidFragment);
		} else {
			showFragment(bidFragment);
		}
	}

	@Override
	public void onBackPressed() {
		LogUtil.log("back"+AppNavigator.isSingleActivityTop(this, getPackageName()));
		// When AppNavigator reports this as the only activity on top, goHome is called with the
		// SaleAc class name before this screen finishes.
		if (AppNavigator.isSingleActivityTop(this, getPackageName())) {
			AppNavigator.goHome(this, "com.norlerel.sale.SaleAc");
		}
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	public void addFragment(Fragment fragment) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.show_layout, fragment);
		// Both this commit and the one in showFragment are queued, and they run in call order, so
		// the add completes before the show.
		transaction.commit();
	}

	public void removeFragment(Fragment fragment) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.remove(fragment);
		transaction.commit();
	}

	/**
	 * Hides each of the three fragments that exists and then shows the target, so exactly one is
	 * visible. commitAllowingStateLoss lets this run even after state has been saved, at the cost
	 * of the change possibly not being restored.
	 */
	public void showFragment(Fragment fragment) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		
		if (bidFragment != null) {
			transaction.hide(bidFragment);
		}
		
		if (fragmentTwo != null) {
			transaction.hide(fragmentTwo);
		}

		if (fragmentThree != null) {
			transaction.hide(fragmentThree);
		}

		transaction.show(fragment);
		transaction.commitAllowingStateLoss();
	}


	/**
	 * 更新菜单
	 * 
	 * @param view
	 */
	void updateMenu(View view) {
		// Compares the tapped view's id with menuIds. The match gets red text and a visible
		// indicator, and every other tab gets grey text and an invisible indicator.
		for (int i = 0; i < menuTexts.length; i++) {
			if (view.getId() == menuIds[i]) {
				menuTexts[i].setTextColor(getResources().getColor(
						R.color.color_announcement_red));
				menuIcons[i].setVisibility(View.VISIBLE);
			} else {
				menuTexts[i].setTextColor(getResources().getColor(
						R.color.color_44));
				menuIcons[i].setVisibility(View.INVISIBLE);
			}
		}
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_left_iv:
				onBackPressed();
				break;
			case R.id.menu_0: // 投标进度
				updateMenu(v);
				if (bidFragment == null) {
					bidFragment = new BidProgressFragment();
					addFragment(bidFragment);
					showFragment(bidFragment);
				} else {
					showFragment(bidFragment);
				}
				break;
			case R.id.menu_1: // 流拍（未中标）
				updateMenu(v);
				if (fragmentTwo == null) {
					fragmentTwo = new UnsuccessBidFragment();
					addFragment(fragmentTwo);
					showFragment(fragmentTwo);
				} else {
					showFragment(fragmentTwo);
				}
				break;
			// Only this fragment is given the count listener, so badge updates from it start after
			// the third tab has been opened once.
			case R.id.menu_2: // 中标
				updateMenu(v);
				if (fragmentThree == null) {
					fragmentThree = new SuccessBidFragment();
					fragmentThree.setFragmentCountListener(BidInfoAc.this);
					addFragment(fragmentThree);
					showFragment(fragmentThree);
				} else {
					showFragment(fragmentThree);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onCountChanged(String count) {
		// Empty text is ignored. Non-numeric text makes parseInt throw a NumberFormatException.
		// For example "0" hides the badge, "12" shows "...", and "5" shows "5".
		if(!TextUtils.isEmpty(count)){
			int num = Integer.parseInt(count);
			if(num == 0){
				countText.setVisibility(View.GONE);
			}else if(num > 9){
				countText.setVisibility(View.VISIBLE);
				countText.setText("...");
			}else{
				countText.setVisibility(View.VISIBLE);
				countText.setText(count);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseApplication.getInstance().removeActivity(this);
	}
}
