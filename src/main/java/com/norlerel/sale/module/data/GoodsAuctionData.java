/*
 * Holds a reply listing auction items, each with reminder state, id, state, logo, lowest price and
 * name as strings, wrapped in SUCCESS and MESSAGE.
 */
package com.norlerel.sale.module.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 类： GoodsAuctionData<br>
 * 描述: 拍品data<br>
 */
public class GoodsAuctionData implements Serializable {
	private static final long serialVersionUID = -6919461967497580385L;
	public String SUCCESS;
	public String MESSAGE;
	public ArrayList<GoodsAuctionDataDetail> DATA;

	/**
	 * Rows are inner instances tied to their enclosing GoodsAuctionData.
	 */
	public class GoodsAuctionDataDetail implements Serializable {
		private static final long serialVersionUID = -6919461967497582338L;
		public String remind_state;
		public String auction_goods_id;
		public String auction_goods_state;
		public String auction_goods_logo;
		public String auction_goods_low_price;
		public String auction_goods_name;
	}
}
