/*
 * Holds the reply for a user's bids: a list of BidDetail rows, each with item logo, id and name,
 * two price strings, end time and a count, behind SUCCESS and MESSAGE.
 */
package com.norlerel.sale.module.data;

import java.io.Serializable;
import java.util.List;

/***
 * 
 * 描述：我的出价data<br>
 */
public class BidData implements Serializable {

	private static final long serialVersionUID = -6919461967497580385L;

	public String SUCCESS;
	public String MESSAGE;
	public List<BidDetail> DATA;

	public class BidDetail implements Serializable {

		private static final long serialVersionUID = -6919461967497582338L;

		public String auction_goods_logo;
		public String auction_goods_id;
		public String auction_goods_name;
		public String bid_record_bid_price;
		public String bid_price;
		public String auction_goods_end_time;
		public String count;
	}
}
