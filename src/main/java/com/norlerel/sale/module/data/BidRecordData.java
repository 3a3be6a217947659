/*
 * Holds a reply listing a user's auction records, each with an item name, an assessed price
 * amount, pay, refund and done time strings, and a state string.
 */
package com.norlerel.sale.module.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 类: BidRecordData<br>
 * 描述: 我的竞拍记录data<br>
 */
public class BidRecordData implements Serializable {

	private static final long serialVersionUID = -6919461967497580385L;
	public String SUCCESS;
	public String MESSAGE;
	public ArrayList<BidRecordInfo> DATA;

	public class BidRecordInfo implements Serializable {

		private static final long serialVersionUID = -6919461967497582338L;

		public String auction_goods_name;
		public String pay_assess_price;
		public String bid_record_pay_time;
		public String refund_state_time;
		public String done_state_time;
		public String state;// 交易状态(支付未完成，支付完成，退款未完成，退款完成)

	}

}
