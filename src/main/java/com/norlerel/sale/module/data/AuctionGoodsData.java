/*
 * Holds the reply for one auction item's detail page: SUCCESS, MESSAGE and a single DATA object.
 * All of its fields are strings except the logo, which is a string array.
 */
package com.norlerel.sale.module.data;

import java.io.Serializable;

/**
 * 类: AuctionGoodsData<br>
 * 描述: 拍品详情的data<br>
 */
public class AuctionGoodsData implements Serializable {

	private static final long serialVersionUID = -6919461967497580385L;
	public String SUCCESS;
	public String MESSAGE;
	public AuctionGoodsDetailData DATA;

	public class AuctionGoodsDetailData implements Serializable {
		
		private static final long serialVersionUID = -6919461967497582338L;
		public String auction_goods_id;
		public String auction_goods_name;
		public String auction_goods_details;//拍卖品描述
		/**
		 * An array rather than a single string, so it can hold several logos; it is null when
		 * unassigned and may be empty.
		 */
		public String[] auction_goods_logo;//logo
		public String auction_goods_start_time;//开始时间 
		public String auction_goods_end_time;
		public String auction_id;
		public String auction_goods_state;
		/**
		 * Prices stay strings, so a caller doing arithmetic must parse them and handle a null or
		 * non-numeric value itself.
		 */
		public String auction_goods_assess_price;
		public String auction_goods_low_price;
		public String auction_goods_tel;
		public String auction_goods_responsible_party;
		public String auction_goods_auction_method;
		public String print_confirmation;
		public String acution_entrust;
		public String goods_exploded_view_id;
		public String goods_exploded_view_url;
		public String goods_detail_image_id;
		public String goods_detail_image_url;
		public String bid_record_bid_price;
		public String count;
	}
}
