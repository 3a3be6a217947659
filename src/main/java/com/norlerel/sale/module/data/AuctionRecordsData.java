/*
 * Holds a reply listing bid records, each giving bid state, nickname, record id, pay time and user
 * id as strings, behind SUCCESS and MESSAGE.
 */
package com.norlerel.sale.module.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 类:AuctionRecordsData<br>
 * 描述: 频繁出价提示得到记录<br>
 */
public class AuctionRecordsData implements Serializable {

	private static final long serialVersionUID = -6919461967497580385L;

	public String SUCCESS;
	public String MESSAGE;
	public ArrayList<AuctionRecordsInfo> DATA;

	public class AuctionRecordsInfo implements Serializable {

		private static final long serialVersionUID = -6919461967497582338L;

		public String bid_state;
		public String nickname;
		public String bid_record_id;
		public String bid_record_pay_time;
		public String user_id;

	}

}
