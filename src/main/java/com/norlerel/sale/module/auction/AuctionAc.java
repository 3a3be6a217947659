/*
 * Activity that lists auctions and opens AuctionListAc for the chosen row. onCreate registers the
 * activity with BaseApplication, builds the views with list, empty view and error view hidden, and
 * sets selectedDate to today. requestAuctions runs on every onResume and after a calendar result,
 * sending AUCTION_LIST through RequestManager with messageHandler as the callback.
 * handleAuctionResponse takes a message whose obj is a RequestResult, parses it into AuctionData,
 * and lets refreshList rebuild the shared auctionList that the adapter shows.
 */
package com.norlerel.sale.module.auction;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norlerel.sale.R;
import com.norlerel.sale.base.BaseApplication;
import com.norlerel.sale.config.ApiUrls;
import com.norlerel.sale.module.data.AuctionData;
import com.norlerel.sale.request.RequestCodes;
import com.norlerel.sale.request.RequestManager;
import com.norlerel.sale.util.LogUtil;
import com.norlerel.sale.util.ToastUtil;
import com.norlerel.sale.util.GsonUtils;
import com.norlerel.sale.util.InputMethodUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class AuctionAc extends Activity implements AdapterView.OnItemClickListener{

	private LinearLayout errorLayout;
	private View emptyView;
	private ImageView leftIcon;
	private ImageView rightIcon;
	private TextView titleView;
	ListView listView;
	/**
	 * The adapter is built on this list, and refreshList clears and refills it in place.
	 */
	private List<AuctionData.AuctionInfo> auctionList = new ArrayList<AuctionData.AuctionInfo>();
	private AuctionListAdapter adapter;
	String selectedDate;
    private AuctionData auctionData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.auc_auction);
		
		BaseApplication.getInstance().addActivity(this);
		
		InputMethodUtils.setAdjustResizeMode(this);
		
		initViews();
		
		// onResume runs after onCreate, so the first request is made after this assignment.
		selectedDate = getTodayDate();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Requesting on every resume reloads the list when the user comes back from a detail
		// screen.
		requestAuctions(selectedDate);
	}
	
	private String getTodayDate() {
		SimpleDateFormat formatter= new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());
		String date = formatter.format(curDate);
		return date;
	}

	private void initViews() {
		leftIcon = (ImageView)findViewById(R.id.title_left_iv);
		rightIcon = (ImageView)findViewById(R.id.title_right_iv);
		titleView = (TextView)findViewById(R.id.title_mid_tv);
		leftIcon.setOnClickListener(clickListener);
		rightIcon.setOnClickListener(clickListener);
		titleView.setText(getResources().getString(R.string.auction));
        
		rightIcon.setImageResource(R.drawable.cal_selector);
	    
		errorLayout = (LinearLayout) findViewById(R.id.neterror_lin);
		findViewById(R.id.refresh_btn).setOnClickListener(clickListener);
		emptyView = (View)findViewById(R.id.view);
		initListView();
		
		listView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);
	}
	
	
	private void initListView(){
		listView = (ListView)findViewById(R.id.listview);
		adapter = new AuctionListAdapter(this, auctionList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setEmptyView(emptyView);
	}
	
	/**
	 * Built as the activity is constructed, before onCreate, and passed to every request as its
	 * reply handler.
	 */
	Handler messageHandler = new AuctionListHandler(this);
	
	void requestAuctions(String date) {
		AjaxParams params = new AjaxParams();
		new RequestManager().getInstance().request(this, ApiUrls.AUCTION_LIST_URL, params, 
				messageHandler, RequestCodes.AUCTION_LIST);
	}
	
    View.OnClickListener clickListener = new AuctionClickListener(this);
	
    protected void refreshList() {
		// Started auctions come first, then not-started ones. For example, 2 started and 3 not
		// started give 5 rows with the started two at the top. A null auctionData leaves the list
		// empty.
		auctionList.clear();
		if (auctionData != null) {
			if (auctionData.BEGINNINGAUCTIONLIST != null) {
				for (int i = 0; i < auctionData.BEGINNINGAUCTIONLIST.size(); i++) {
					auctionList.add(auctionData.BEGINNINGAUCTIONLIST.get(i));
				}
			}
			if (auctionData.NOTBEGINNINGAUCTIONLIST != null) {
				for (int i = 0; i < auctionData.NOTBEGINNINGAUCTIONLIST.size(); i++) {
					auctionList.add(auctionData.NOTBEGINNINGAUCTIONLIST.get(i));
				}
			}
		}
		
		adapter.setList(auctionList);
		adapter.notifyDataSetChanged();
	}
    
    protected void handleAuctionResponse(Message msg) {
		RequestManager.RequestResult result = (RequestManager.RequestResult) msg.obj;
		if (result.success) {
			try {
				// Only a successful result reaches parsing; any failed request shows the error
				// toast and leaves the list as it is.
				JSONObject json = new JSONObject(result.data.toString());
				// A missing "SUCCESS" key throws and shows the error toast, and the error view when
				// nothing is listed yet. When it is false, the old list stays and no toast is shown.
				boolean success = json.getBoolean("SUCCESS");
				if (success) {
					auctionData = GsonUtils.fromJson(json.toString(), AuctionData.class);
				    refreshList();
				}
			} catch (Exception e) {
				e.printStackTrace();
				// The error view replaces the list only when nothing is shown yet, so a failed
				// reload keeps the earlier rows on screen.
				if (listView.getAdapter().isEmpty()) {
					showError();
				}
				ToastUtil.show(this, getResources().getString(R.string.back_error));
			}
		}else{
		    ToastUtil.show(this, getResources().getString(R.string.back_error));	
		}
	}
    
	final void showError() {
		listView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * The empty view is left alone here because the ListView shows or hides it through
	 * setEmptyView.
	 */
	final void showList() {
		listView.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the 1000/1001 request and result pair is handled. Its "Date" extra replaces
		// selectedDate, which later resumes also reuse.
		if (requestCode == 1000 && resultCode == 1001) {
			selectedDate = data.getExtras().getString("Date");
			
			requestAuctions(selectedDate);
			LogUtil.info("你选中的日期为：" + selectedDate);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		AuctionData.AuctionInfo auction = (AuctionData.AuctionInfo) parent.getItemAtPosition(position);
		Intent intent = new Intent(this, AuctionListAc.class);
		// The "AuctionId" extra carries the chosen auction's auction_id to AuctionListAc.
		intent.putExtra("AuctionId",auction.auction_id);
		startActivity(intent);
		overridePendingTransition(R.anim.in_to_right, R.anim.out_to_left);
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addActivity in onCreate, so BaseApplication stops holding this activity.
		BaseApplication.getInstance().removeActivity(this);
	}
}
