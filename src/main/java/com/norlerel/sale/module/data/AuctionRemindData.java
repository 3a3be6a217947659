/*
 * Holds one auction's reminder settings: start and end switch and time strings, plus the auction's
 * own start and end times, all in a single DATA object.
 */
package com.norlerel.sale.module.data;

import java.io.Serializable;

/**
 * 类: AuctionRemindData<br>
 * 描述: 拍卖会到期提醒data<br>
 */
public class AuctionRemindData implements Serializable {

	private static final long serialVersionUID = -6919461967497580385L;

	public String SUCCESS;
	public String MESSAGE;
	public AuctionRemindDetailData DATA;

	public class AuctionRemindDetailData implements Serializable {

		private static final long serialVersionUID = -6919461967497582338L;
		
		public String remind_conf_auction_end_switch;
		public String remind_conf_auction_start_time;
		public String remind_conf_auction_end_time;
		public String remind_conf_auction_start_switch;
		public String auction_end_time;
		public String auction_start_time;
	}
}
