/*
 * Holds a reply listing a user's item reminders. Each row joins the reminder configuration, with
 * separate start and end switch, time and state strings, to the item's details, prices, times and
 * contact fields.
 */
package com.norlerel.sale.module.data;

import java.io.Serializable;
import java.util.List;

/**
 * 类: MyRemindGoodsData<br>
 * 描述: 拍品提醒列表<br>
 */
public class MyRemindGoodsData implements Serializable {

	private static final long serialVersionUID = -6919461967497580385L;
	public String SUCCESS;
	public String MESSAGE;
	public List<MyRemindGoodsInfo> DATA;

	/**
	 * M_MyRemindData holds these rows as goodsData, so renaming or moving this inner class breaks
	 * that reference.
	 */
	public class MyRemindGoodsInfo implements Serializable {

		private static final long serialVersionUID = -6919461967497582338L;
		public String remind_goods_conf_id;
		public String user_id;
		public String auction_id;
		public String remind_state;
		public String remind_conf_goods_start_switch;
		public String remind_conf_goods_end_switch;
		public String remind_conf_goods_start_time;
		public String remind_conf_goods_end_time;
		public String remind_conf_goods_start_state;
		public String remind_conf_goods_end_state;
		public String auction_goods_id;
		public String auction_goods_name;
		public String auction_goods_details;
		public String auction_goods_logo;
		public String auction_goods_start_time;
		public String auction_goods_end_time;
		public String auction_goods_low_price;
		public String auction_goods_state;
		public String auction_goods_assess_price;
		/**
		 * This is the auction's end time, and it sits beside the item's own
		 * auction_goods_end_time; the two are separate strings.
		 */
		public String auction_end_time;
		public String auction_goods_tel;
		public String auction_goods_responsible_party;
		public String auction_goods_auction_method;
		public String unitId;
	}

}
