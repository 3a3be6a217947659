/*
 * Holds the reminder settings for one auction item: a single DATA object that pairs start and end
 * switch and time strings with the item's own start and end times.
 */
package com.norlerel.sale.module.data;

import java.io.Serializable;

/**
 * 类: AuctionGOODSRemindData.java<br>
 * 描述: 拍品到期提醒<br>
 */
public class AuctionGOODSRemindData implements Serializable
{

	private static final long serialVersionUID = -6919461967497580385L;

	public String SUCCESS;
	public String MESSAGE;
	public AuctionGOODSRemindDetailData DATA;

	public class AuctionGOODSRemindDetailData implements Serializable
	{

		private static final long serialVersionUID = -6919461967497582338L;

		/**
		 * Times and switches are kept as raw strings, and nothing here parses them or checks their
		 * range.
		 */
		public String remind_conf_goods_start_time;
		public String remind_conf_goods_end_switch;
		public String remind_conf_goods_end_time;
		public String remind_conf_goods_start_switch;
		public String auction_goods_end_time;
		public String auction_goods_start_time;
	}

}
