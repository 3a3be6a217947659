/*
 * Holds a reply for one auction and its items. AuctionData describes the auction itself, DATA
 * lists its items with their lowest and done prices, and SetRemindFlag travels alongside as a
 * plain string.
 */
package com.norlerel.sale.module.data;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：选择拍卖会listdata<br>
 */
public class AuctionListData implements Serializable{

	private static final long serialVersionUID = -6919461967497580385L;
	
	public String SUCCESS;
	public String MESSAGE;
	public String SetRemindFlag;
	/**
	 * Inside this class the simple name AuctionData means this field in expressions, so the
	 * package's AuctionData class must be written with its full name there.
	 */
	public AuctionInfo AuctionData; 
	public List<AuctionListInfo> DATA;
	
	public class AuctionInfo implements Serializable {
		private static final long serialVersionUID = -6919461967497582358L;

		public String auction_name;
		public String auction_start_time;
		public String auction_end_time;
		public String auction_state;
		public String auction_exploded_view;
	}
	public class AuctionListInfo implements Serializable {
		private static final long serialVersionUID = -6919461967497582338L;

		public String auction_name;
		public String auction_id;
		public String count;
		public String auction_goods_id;
		public String auction_goods_logo;
		public String auction_goods_name;
		public String auction_goods_low_price;
		public String done_price;
		public String auction_goods_state;
	}

}
