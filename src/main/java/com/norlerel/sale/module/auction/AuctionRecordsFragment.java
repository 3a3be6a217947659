/*
 * Shows the bid records of one auction goods item in a list. The item id comes from the fragment
 * arguments. requestRecords loads the full list, and RecordsResponseHandler handles the reply
 * under code 14. RecordsReceiver applies live broadcasts for that id, adding new bids or settling
 * bid states. The records list is shared state: the handler may replace it, the receiver edits it,
 * and refreshList hands it to the adapter each time. The root view stays hidden until a load
 * succeeds.
 */
package com.norlerel.sale.module.auction;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.norlerel.sale.R;
import com.norlerel.sale.config.ApiUrls;
import com.norlerel.sale.request.RequestCodes;
import com.norlerel.sale.request.RequestManager;
import com.norlerel.sale.module.data.AuctionRecordsData;
import com.norlerel.sale.module.data.AuctionRecordsData.AuctionRecordsInfo;
import com.norlerel.sale.util.LogUtil;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拍卖会单个拍品投标
 */
public class AuctionRecordsFragment extends Fragment{

	private ListView recordsListView;
	View rootView;
	private AuctionRecordsAdapter recordsAdapter;
	ArrayList<AuctionRecordsInfo> records = new ArrayList<AuctionRecordsInfo>();
	public String auctionId;
	public String goodsName;
	public String bidPrice;
	JSONObject receivedJson;
	/**
	 * Both helpers hold this fragment and write its package-private fields directly.
	 */
	private BroadcastReceiver receiver = new RecordsReceiver(this);
	Handler handler = new RecordsResponseHandler(this);
	String auctionGoodsId;
	AuctionRecordsData recordsData;
	/**
	 * 出价记录
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = LayoutInflater.from(getActivity()).inflate(R.layout.auction_auctionrecords_fra, null);
		rootView.setVisibility(View.GONE);
		// The arguments must carry this key; the receiver compares every broadcast's id against
		// it.
		auctionGoodsId = getArguments().getString("auction_goods_id");
		registerRecordsReceiver();
		initListView(rootView);
		initAdapter();
		return rootView;
	}
	public void registerRecordsReceiver() {
		LogUtil.log("投标处注册广播");
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.norlerel.sale.module.auction.AuctionListAc");
		filter.addAction("com.norlerel.sale.module.auction.AuctionRecordsFra");
		getActivity().registerReceiver(receiver, filter);
	}
	/**
	 * Inserts the bid at the top with state 0. If any of the three keys is missing, the record is
	 * not added, but the list still refreshes.
	 */
	final void addBidRecord(JSONObject data) {
		AuctionRecordsData auction = new AuctionRecordsData();
		AuctionRecordsInfo record = auction.new AuctionRecordsInfo();
		try {
			record.nickname = data.getString("nickname");
			record.bid_record_pay_time = data.getString("bid_record_pay_time");
			record.bid_state = "0";
			record.bid_record_id = data.getString("bid_record_id");
		    records.add(0,record);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		refreshList();
	}
	/**
	 * Gives the record whose id equals the 'done' value state 1 and moves it to the front, and
	 * gives every other record state 2. It does not refresh, so RecordsReceiver calls refreshList
	 * afterwards. A missing 'done' key leaves the default id, and the loop still runs.
	 */
	protected void updateBidState(JSONObject json) {
		String bidRecordId = "";
		try {
			bidRecordId = json.getString("done");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < records.size(); i++) {
			if (records.get(i).bid_record_id.equals(bidRecordId)) {
				records.get(i).bid_state = "1";
				AuctionRecordsInfo item = records.get(i);
				records.remove(i);
				records.add(0,item);
			}else {
				records.get(i).bid_state = "2";
			}
		}
	}
	
	private void initAdapter() {
		recordsAdapter = new AuctionRecordsAdapter(getActivity(),records);
		recordsListView.setAdapter(recordsAdapter);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.log("投标处销毁广播");
		// getActivity returns null once the fragment is detached, so the unregister is skipped
		// then.
		if (getActivity() != null) {
			getActivity().unregisterReceiver(receiver);
		}
	}
	protected void refreshList() {
		recordsAdapter.setRecords(records);
		recordsAdapter.notifyDataSetChanged();
	}
	private void initListView(View rootView) {
		recordsListView = (ListView) rootView.findViewById(R.id.listview);
	}
	/**
	 * 
	 * requestRecords:(请求投标列表). 
	 *
	 */
	public void requestRecords(String auction_goods_id) {
		AjaxParams params = new AjaxParams();
		params.put("auction_goods_id", auction_goods_id);
		new RequestManager().getInstance().request(getActivity(), ApiUrls.BID_RECORD_LIST_URL, params, handler, RequestCodes.REQUEST_CODE_14);
	}
}
