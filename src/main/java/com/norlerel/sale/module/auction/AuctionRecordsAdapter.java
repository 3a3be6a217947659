/*
 * Fills bid-record rows from a list of AuctionRecordsInfo, recycling row views through a tagged
 * holder. Each row shows a bid-state label with a colored background, the bidder's nickname, and
 * the pay time split into date and time text. setRecords swaps the list but leaves redrawing to
 * the caller.
 */
package com.norlerel.sale.module.auction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlerel.sale.R;
import com.norlerel.sale.module.data.AuctionRecordsData;
import com.norlerel.sale.util.DateUtil;

import java.util.ArrayList;

public class AuctionRecordsAdapter extends BaseAdapter {

	/**
	 * The list is held by reference, so changes to the caller's list are visible here.
	 */
	private ArrayList<AuctionRecordsData.AuctionRecordsInfo> records;
	private Context context;

	public AuctionRecordsAdapter(Context context, ArrayList<AuctionRecordsData.AuctionRecordsInfo> records) {
		this.context = context;
		this.records = records;
	}

	/**
	 * 填充数据
	 * 
	 * @param records
	 */
	public void setRecords(ArrayList<AuctionRecordsData.AuctionRecordsInfo> records) {
		// A null list is ignored and the previous records stay in place.
		if (records != null) {
			this.records = records;
		}
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Cached child views of one row, stored as the row view's tag.
	 */
	class RecordViewHolder {
		TextView stateTv;
		TextView nameTv;
		TextView dateTv;
		TextView secondsTv;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecordViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.auc_auctionrecords_item, null);
			holder = new RecordViewHolder();
			holder.stateTv = (TextView) convertView.findViewById(R.id.auctionrecords_state_tv);
			holder.nameTv = (TextView) convertView.findViewById(R.id.auctionrecords_name_tv);
			holder.dateTv = (TextView) convertView.findViewById(R.id.auctionrecords_date_tv);
			holder.secondsTv = (TextView) convertView.findViewById(R.id.auctionrecords_seconds_tv);
			convertView.setTag(holder);
		} else {
			holder = (RecordViewHolder) convertView.getTag();
		}
		AuctionRecordsData.AuctionRecordsInfo record = records.get(position);
		// States "0", "1" and "2" map to bid placed, won and lost; any other state leaves the
		// label and background of a recycled row unchanged.
		if ("0".equals(record.bid_state)) {
			holder.stateTv.setText("已投标");
			holder.stateTv.setBackgroundResource(R.drawable.bid_green_bg);
		} else if ("1".equals(record.bid_state)) {
			holder.stateTv.setText("中标");
			holder.stateTv.setBackgroundResource(R.drawable.bid_red_bg);
		} else if ("2".equals(record.bid_state)) {
			holder.stateTv.setText("未中标");
			holder.stateTv.setBackgroundResource(R.drawable.bid_gray_bg);
		}
		holder.nameTv.setText(record.nickname);
		// The same pay time is formatted twice, as month-day for the date view and as hours,
		// minutes and seconds for the time view.
		holder.dateTv.setText(DateUtil.formatDate(record.bid_record_pay_time, "MM月dd日"));
		holder.secondsTv.setText(DateUtil.formatDate(record.bid_record_pay_time, "HH:mm:ss"));
		return convertView;
	}

}
