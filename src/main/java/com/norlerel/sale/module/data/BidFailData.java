/*
 * Holds a reply listing failed bids. Each BidFailDetail row names the item and gives the user's
 * bid price, the done price and the bid record id, all as strings.
 */
package com.norlerel.sale.module.data;

import java.io.Serializable;
import java.util.List;

/**
 * 类: BidFailData<br>
 */
public class BidFailData implements Serializable {

	private static final long serialVersionUID = -6919461967497580385L;

	public String SUCCESS;
	public String MESSAGE;
	public List<BidFailDetail> DATA;

	public class BidFailDetail implements Serializable {

		private static final long serialVersionUID = -6919461967497582338L;

		public String auction_goods_id;
		public String auction_goods_logo;
		public String auction_goods_name;
		public String bid_record_bid_price;
		public String done_price;
		public String bid_record_id;
	}

}
