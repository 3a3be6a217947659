/*
 * Holds a reply listing a user's auction reminders. Each row pairs the reminder configuration,
 * with start and end switches, times and states, with the auction's own name, times, state and
 * image link, all as strings.
 */
package com.norlerel.sale.module.data;

import java.io.Serializable;
import java.util.List;

/**
 * 类: MyRemindAuctionData<br>
 * 描述: 拍卖会提醒列表<br>
 */
public class MyRemindAuctionData implements Serializable {

	private static final long serialVersionUID = -6919461967497580385L;
	public String SUCCESS;
	public String MESSAGE;
	public List<MyRemindDataInfo> DATA;

	public class MyRemindDataInfo implements Serializable {

		private static final long serialVersionUID = -6919461967497582338L;
		public String remind_auction_conf_id;
		public String user_id;
		public String remind_conf_auction_start_switch;
		public String remind_conf_auction_end_switch;
		public String remind_conf_auction_start_time;
		public String remind_conf_auction_end_time;
		public String auction_start_time;
		public String auction_end_time;
		public String remind_state;
		/**
		 * Start and end each have a switch, a time and a state field, stored independently;
		 * nothing here keeps them consistent.
		 */
		public String remind_conf_auction_start_state;
		public String remind_conf_auction_end_state;
		public String remind_conf_sign;
		public String auction_id;
		public String auction_name;
		public String acution_entrust;
		public String auctionIsAuthorized;
		public String auction_exploded_view;
		public String auctionCompanyId;
		public String assess_price_endtime;
		public String auction_state;
	}

}
