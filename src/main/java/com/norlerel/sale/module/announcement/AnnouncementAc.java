/*
 * Hosts two pages in a ViewPager: page 0 lists all announcements and page 1 shows the user's
 * reminders. Tab labels, their indicator images and page swipes stay in sync through
 * updateTabColors. A receiver for the reminder broadcast that AnnRemindTimeSetting sends is
 * registered in onCreate and unregistered in onDestroy. The firstLoad and remindNotLoaded flags
 * make each page's first data load happen once. Opening the reminders page when
 * AuctionConstants.sfsConnected is false sends the user to LoginAc instead.
 */
package com.norlerel.sale.module.announcement;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlerel.sale.R;
import com.norlerel.sale.base.BaseApplication;
import com.norlerel.sale.config.AuctionConstants;
import com.norlerel.sale.module.mycenter.LoginAc;
import com.norlerel.sale.util.InputMethodUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;

public class AnnouncementAc extends FinalActivity {
	ViewPager viewPager;
	private int initialTab;//初始展示的标签页
	private ImageView titleLeftIv,titleRightIv;
	private TextView allTextView,remindTextView;//选择关注的文本
	private ImageView slib1Iv,slib2Iv;
	AnnouncementListFragment allPage;
	MyRemindView remindPage;
	List<View> pages = new ArrayList<View>();// 页面集合
	private boolean firstLoad = true;
	private boolean remindNotLoaded = true;
	// 页卡内容适配器
	PagerAdapter pagerAdapter = new AnnouncementPagerAdapter(this);
	View.OnClickListener tabClickListener = new AnnouncementClickListener(this);
	private BroadcastReceiver remindReceiver = new AnnouncementBroadcastReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auc_announcement);
		BaseApplication.getInstance().addActivity(this);
		InputMethodUtils.setAdjustResizeMode(this);
		// The "Slib" extra picks the starting page and defaults to 1, the reminders page.
		initialTab = getIntent().getIntExtra("Slib", 1);
		initViews();
		registerRemindReceiver();
		// The list page is requested here when the pager starts on page 0; firstLoad stops
		// onPageSelected from requesting it again.
		if (viewPager.getCurrentItem() == 0 && firstLoad) {
			firstLoad = false;
			allPage.requestList();
		}
	}
	
	private void registerRemindReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.norlerel.sale.module.auction.RemindTimeSetting");
		registerReceiver(remindReceiver, filter);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (allPage != null) {
			// Runs on every resume, including the first after onCreate, so the list is refreshed
			// on each return to this screen.
			allPage.refresh();
		}
	}

	//初始化组件
	private void initViews() {
		titleLeftIv = (ImageView) findViewById(R.id.title_left_iv);
		titleRightIv = (ImageView) findViewById(R.id.title_right_iv);
		allTextView = (TextView) findViewById(R.id.announcement_all_tv);
		remindTextView = (TextView) findViewById(R.id.announcement_remind_tv);
		slib1Iv = (ImageView) findViewById(R.id.announcement_slib1_iv);
		slib2Iv = (ImageView) findViewById(R.id.announcement_slib2_iv);
		titleLeftIv.setOnClickListener(tabClickListener);
		titleRightIv.setOnClickListener(tabClickListener);
		allTextView.setOnClickListener(tabClickListener);
		remindTextView.setOnClickListener(tabClickListener);
		setupViewPager();
	}
	// 加载页卡布局资源文件，并给ViewPager绑定适配器
	private void setupViewPager() {
		// Clearing first keeps a repeated call from adding a second pair of page views.
		if(pages.size() != 0){
			pages.clear();
		}
		allPage = new AnnouncementListFragment(this);
		remindPage = new MyRemindView(this);
		pages.add(allPage.createView());
		pages.add(remindPage.createView());
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new PageChangeListener());
		viewPager.setCurrentItem(initialTab);
	}

	public void updateTabColors(int index) {
		// Index 0 highlights the all-announcements tab; any other index highlights the reminders
		// tab.
		if (index == 0) {
			allTextView.setTextColor (Color.parseColor("#f55533"));
			remindTextView.setTextColor(Color.parseColor("#888888"));
			slib1Iv.setVisibility(View.VISIBLE);
			slib2Iv.setVisibility(View.INVISIBLE);
		} else {
			allTextView.setTextColor(Color.parseColor("#888888"));
			remindTextView.setTextColor(Color.parseColor("#f55533"));
			slib1Iv.setVisibility(View.INVISIBLE);
			slib2Iv.setVisibility(View.VISIBLE);
		}
	}

	private class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case 0:
				updateTabColors(0);
				break;
			case 1:
				updateTabColors(1);
				break;
			}

			viewPager.setCurrentItem(position);

			if (viewPager.getCurrentItem() == 0 && allPage != null && firstLoad) {
				allPage.requestList();
				firstLoad = false;
			}
			if (viewPager.getCurrentItem() == 1) {
				// Reminders load once, on the first visit while connected. When not connected,
				// this opens LoginAc with this class name as ContextName and closes this screen.
				// When connected and already loaded, nothing happens.
				if (remindPage != null && AuctionConstants.sfsConnected && remindNotLoaded) {
					remindNotLoaded = false;
					remindPage.loadCurrentPage();
				} else {
					// 没有登录的话
					if (!AuctionConstants.sfsConnected) {
						Intent intent2 = new Intent(AnnouncementAc.this, LoginAc.class);
						intent2.putExtra("ContextName",
								"com.norlerel.sale.module.announcement.AnnouncementAc");
						startActivity(intent2);
						onBackPressed();
					}
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// overridePendingTransition takes effect because it is called right after finish, giving
		// the slide-out animation.
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseApplication.getInstance().removeActivity(this);
		if (remindReceiver != null) {
			unregisterReceiver(remindReceiver);
		}
	}
}
