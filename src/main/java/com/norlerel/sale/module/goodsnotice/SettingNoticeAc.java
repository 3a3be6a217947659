/*
 * Screen for editing notice labels on two ViewPager tabs: goods (OrgSelectorHelper) and company
 * (OrgSelectPanel). `onCreate` asks for the user's labels under REQUEST_CODE_15. `loadOrgTree`
 * expands `orgData` and the two trees into org lists and custom labels, `initViews3` builds the
 * tabs, and `refreshPages` pushes the data into them. The save text posts checked label ids plus
 * custom labels under REQUEST_CODE_16. Both requests report to the same handler.
 */
package com.norlerel.sale.module.goodsnotice;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlerel.sale.R;
import com.norlerel.sale.base.BaseApplication;
import com.norlerel.sale.base.CommonAc;
import com.norlerel.sale.util.InputMethodUtils;
import com.norlerel.sale.config.ApiUrls;
import com.norlerel.sale.config.AuctionConstants;
import com.norlerel.sale.module.data.Org;
import com.norlerel.sale.module.data.OrgData;
import com.norlerel.sale.request.RequestCodes;
import com.norlerel.sale.request.RequestManager;
import com.norlerel.sale.util.LogUtil;
import com.norlerel.sale.util.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingNoticeAc extends CommonAc {
	ViewPager viewPager;
	/**
	 * Index 0 holds the goods page and index 1 the company page, matching the tab numbers used by
	 * `switchTab`.
	 */
	List<View> pageViews = new ArrayList<>();
	private ImageView rightArrow;
	private ImageView leftArrow;
	private TextView titleText1;
	private TextView titleText2;
	int currentPage;
	private TextView firstMenuText;
	private TextView secondMenuText;
	private ImageView firstIndicator;
	private ImageView secondIndicator;
	RelativeLayout rootLayout2;
	/**
	 * Both pages stay null until `initViewPager` runs. Saving and refreshing check for that.
	 */
	OrgSelectorHelper goodsPage;
	OrgSelectPanel companyPage;
	OrgData orgData;
	OrgData.OrgInfo.Goods goodsTree;
	OrgData.OrgInfo.Goods companyTree;
	/**
	 * Lists filled by `loadOrgTree`. At save time they are replaced by the pages' current lists.
	 */
	private ArrayList<String> companyCustomLabels = new ArrayList<String>();
	private List<String> goodsCustomLabels = new ArrayList<String>();
	private ArrayList<Org> companyOrgs= new ArrayList<Org>();
	private List<Org> goodsOrgs = new ArrayList<Org>();
	
	boolean isLoaded = false;

	EditText goodsInput;
	EditText companyInput;
	
	boolean isSaving = false;
	private Handler requestHandler = new SettingNoticeHandler(this);
	Handler uploadHandler = new ScrollHandler(this);
	View.OnClickListener tabClickListener = new MenuClickListener(this);
	int lastPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitleBar();
		BaseApplication.getInstance().addActivity(this);
		InputMethodUtils.setAdjustResizeMode(this);
		loadNoticeSettings();
		// The "IsFrist" preference is set to false each time this screen is created.
		PrefsUtil.put(SettingNoticeAc.this, "IsFrist", false);
	}

	private void initTitleBar() {
		setTitle(getResources().getString(R.string.goods_manger));
		setRightIcon(false, 0);
		// The right-hand text acts as the save button, wired through `onRightTextClick`.
		setRightTextVisible(true);
		setRightText("保存");
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	private void loadNoticeSettings() {
		AjaxParams params = new AjaxParams();
		params.put("user_id", AuctionConstants.pushAlias);
		LogUtil.log("user_id:" + AuctionConstants.pushAlias);
		// The reply arrives at `requestHandler` tagged REQUEST_CODE_15.
		new RequestManager().getInstance().request(this, ApiUrls.LABEL_LIST_URL, params, requestHandler, RequestCodes.REQUEST_CODE_15);
	}

	/**
	 * Sends the current selection as the `userSaveLabel` JSON. The reply comes back tagged
	 * REQUEST_CODE_16.
	 */
	protected void initViews() {
		AjaxParams params = new AjaxParams();
		params.put("userSaveLabel", buildSaveJson());
		params.put("user_id", AuctionConstants.pushAlias);
		new RequestManager().getInstance().request(
				this, 
				ApiUrls.USER_SAVE_LABEL_URL, 
				params, 
				requestHandler, 
				RequestCodes.REQUEST_CODE_16);
	}
	
	/**
	 * A page that has not been built yet is skipped.
	 */
	protected void refreshPages() {
		if(goodsPage != null) {
			goodsPage.setData(goodsCustomLabels, goodsOrgs);
			goodsPage.showSavedOrgs();
		}
		if(companyPage != null) {
			companyPage.setData(companyCustomLabels, companyOrgs);
			companyPage.showSelectedItems();
		}
	}
	
	/**
	 * Entries are appended without clearing, so a second call duplicates them. `goodsTree` and
	 * `companyTree` must be set whenever `orgData` is. Company custom labels use type 1 and goods
	 * custom labels use type 2.
	 */
	protected void loadOrgTree() {
		if (orgData != null) {
			addGoodsLabels(goodsTree, 2);
			addGoodsLabels(companyTree, 1);
			addLabels(1, orgData.DATA.companyCustom);
			addLabels(2, orgData.DATA.goodsCustom);
		}
	}
	
	// 类型为 2 时一级标签也加入列表，二级标签总是加入
	private void addGoodsLabels(OrgData.OrgInfo.Goods companyTree, int type) {
		// Take a child A with children a1 and a2. The goods tree (type 2) adds A, a1 and a2, while
		// the company tree (type 1) adds only a1 and a2.
		for (int i = 0; i < companyTree.childs.size(); i++) {
			OrgData.OrgInfo.Goods.Childs children = companyTree.childs.get(i);
			if (type == 2) {
				addOrg(type, children.tree_label_name, children.tree_label_id, children.state);
			}
			for (int j = 0; j < children.childs.size(); j++) {
				OrgData.OrgInfo.Goods.Childs.Childs2 children2 = children.childs.get(j);
				addOrg(type, children2.tree_label_name, children2.tree_label_id, children2.state);
			}
		}
	}

	/**
	 * Types other than 1 and 2 add nothing.
	 */
	protected void addLabels(int type, String[] labelsArray) {
		if (type == 1) {
			for (int i = 0; i < labelsArray.length; i++) {
				companyCustomLabels.add(labelsArray[i]);
			}
		} else if (type == 2) {
			for (int i = 0; i < labelsArray.length; i++) {
				goodsCustomLabels.add(labelsArray[i]);
			}
		}
	}

	private void addOrg(int type, String label, int labelId, boolean state) {
		Org org = new Org();
		org.org_name = label;
		// The server's `state` becomes the checked flag, so labels the user already follows start
		// checked.
		org.flag = state;
		org.label_Id = labelId;
		if (type == 1) {
			companyOrgs.add(org);
		} else if (type == 2) {
			goodsOrgs.add(org);
		}
	}
	
	/**
	 * Builds an object with `user_id`, `tree_label`, `goods_custom_label` and
	 * `company_custom_label`. A JSONException is only printed, and whatever was filled so far is
	 * returned.
	 */
	private String buildSaveJson() {
		JSONObject object = new JSONObject();
		try {
			object.put("user_id", AuctionConstants.pushAlias);
			object.put("tree_label", buildTreeLabelArray());
			object.put("goods_custom_label", buildGoodsLabelArray());
			object.put("company_custom_label", buildCompanyLabelArray());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogUtil.log("组装好的Json字符串:" + object.toString());
		return object.toString();
	}
	
	/**
	 * Also replaces the activity's org lists with the pages' lists. The array holds checked goods
	 * ids first, then checked company ids.
	 */
	private JSONArray buildTreeLabelArray() {
		if(goodsPage != null) {
			goodsOrgs = goodsPage.getOrgs();
		}
		
		if(companyPage != null) {
			companyOrgs = companyPage.getOrgs();
		}
		
		JSONArray array = new JSONArray();
		for (int i = 0; i < goodsOrgs.size(); i++) {
			if (goodsOrgs.get(i).flag == true) {
				array.put(goodsOrgs.get(i).label_Id);
			}
		}

		for (int i = 0; i < companyOrgs.size(); i++) {
			if (companyOrgs.get(i).flag == true) {
				array.put(companyOrgs.get(i).label_Id);
			}
		}
		return array;

	}

	private JSONArray buildGoodsLabelArray() {
		if(goodsPage != null) {
			// The goods page supplies its custom names through `getOrgNames`, while the company
			// page uses `getNames`.
			goodsCustomLabels = goodsPage.getOrgNames();
		}
		
		JSONArray array = new JSONArray();
		for (int i = 0; i < goodsCustomLabels.size(); i++) {
			array.put(goodsCustomLabels.get(i));
		}
		return array;
	}

	private JSONArray buildCompanyLabelArray() {
		if(companyPage != null) {
			companyCustomLabels = companyPage.getNames();
		}
		
		JSONArray array = new JSONArray();
		for (int i = 0; i < companyCustomLabels.size(); i++) {
			array.put(companyCustomLabels.get(i));
		}
		return array;
	}

	/**
	 * The pager must be built first, because `goodsPage` and `companyPage` are created there and
	 * supply the two input fields.
	 */
	final void initViews3() {
		initViewPager();
		firstMenuText = (TextView) findViewById(R.id.menu_0);
		secondMenuText = (TextView) findViewById(R.id.menu_1);
		firstIndicator = (ImageView) findViewById(R.id.slib1_iv);
		secondIndicator = (ImageView) findViewById(R.id.slib2_iv);
		firstMenuText.setOnClickListener(tabClickListener);
		secondMenuText.setOnClickListener(tabClickListener);
		rootLayout2 = (RelativeLayout) findViewById(R.id.root);
		// A global layout listener on the root view is used to follow keyboard show and hide.
		rootLayout2.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener(this));
		goodsInput = goodsPage.getOrgInput();
		companyInput = companyPage.getInputEdit();
	}

	/**
	 * Created in a field initializer, so it exists before `onCreate` and is reused by every
	 * `initViewPager` call.
	 */
	PagerAdapter pagerAdapter = new SettingPagerAdapter(this);
	private int[] tabColors;

	private void initViewPager() {
		// Emptied first so a repeat call does not stack extra pages. Both page objects are rebuilt
		// on every call.
		if(pageViews.size() != 0) {
			pageViews.clear();
		}
		goodsPage = new OrgSelectorHelper(this);
		companyPage = new OrgSelectPanel(this);
		pageViews.add(goodsPage.createView());
		pageViews.add(companyPage.createView());
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new PageChangeListener());
	}
	
	private class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case 0:
				switchTab(0);
				break;
			case 1:
				switchTab(1);
				break;
			}
			// Selects the page that was just selected, after the tab header has been updated.
			viewPager.setCurrentItem(position);
		}
	}

	@Override
	protected void onRightTextClick() {
		// Saving is ignored until both pages exist.
		if (goodsPage == null || companyPage == null) {
			return;
		}
		initViews();
	}
	
	/**
	 * Position 0 highlights the first tab. Any other value highlights the second.
	 */
	public void switchTab(int position) {
		if (position == 0) {
			firstMenuText.setTextColor(getResources().getColor(R.color.color_announcement_red));
			secondMenuText.setTextColor(getResources().getColor(R.color.color_88));
			firstIndicator.setVisibility(View.VISIBLE);
			secondIndicator.setVisibility(View.INVISIBLE);
		} else {
			firstMenuText.setTextColor(getResources().getColor(R.color.color_88));
			secondMenuText.setTextColor(getResources().getColor(R.color.color_announcement_red));
			firstIndicator.setVisibility(View.INVISIBLE);
			secondIndicator.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the `addActivity` call made in `onCreate`.
		BaseApplication.getInstance().removeActivity(this);
	}

}
