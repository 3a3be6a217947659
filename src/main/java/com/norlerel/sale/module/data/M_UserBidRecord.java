/*
 * Holds a user's bid state for an auction: STATE, MESSAGE and one record whose auction state, pay
 * time and bid price strings start empty.
 */
package com.norlerel.sale.module.data;

import java.io.Serializable;

/**
 * 类: M_UserBidRecord<br>
 * 描述: 用户拍卖会出价记录<br>
 */
public class M_UserBidRecord implements Serializable {

	private static final long serialVersionUID = -6919461967497580385L;
	public String STATE;
	public String MESSAGE;
	public M_UserBidRecordInfo DATA;

	public class M_UserBidRecordInfo implements Serializable {

		private static final long serialVersionUID = -6919461967497580385L;
		/**
		 * Because of these defaults, a record built by its constructor reads "" rather than null
		 * for any field that is never set.
		 */
		public String auction_state = "";
		public String bid_record_pay_time = "";
		public String bid_record_bid_price = "";
	}
}
