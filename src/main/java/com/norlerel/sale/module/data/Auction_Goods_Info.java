/*
 * A mutable item record whose plain getters and setters store and return values unchanged, with no
 * validation.
 */
package com.norlerel.sale.module.data;

public class Auction_Goods_Info {
	private String auction_goods_name;
	private String auction_goods_id;
	/**
	 * Prices and the end time are kept as unparsed strings.
	 */
	private String bid_price;
	private String assess_price;
	private String auction_goods_endtime;

	/**
	 * Starts at 0 and changes only through setFlag, which accepts any int, not just 0 or 1.
	 */
	private int flag = 0;// 表示是否图片加载完
	public String getAuction_goods_name() {
		return auction_goods_name;
	}
	public void setAuction_goods_name(String auction_goods_name) {
		this.auction_goods_name = auction_goods_name;
	}
	public String getAuction_goods_id() {
		return auction_goods_id;
	}
	public void setAuction_goods_id(String auction_goods_id) {
		this.auction_goods_id = auction_goods_id;
	}
	public String getBid_price() {
		return bid_price;
	}
	public void setBid_price(String bid_price) {
		this.bid_price = bid_price;
	}
	public String getAssess_price() {
		return assess_price;
	}
	public void setAssess_price(String assess_price) {
		this.assess_price = assess_price;
	}
	public String getAuction_goods_endtime() {
		return auction_goods_endtime;
	}
	public void setAuction_goods_endtime(String auction_goods_endtime) {
		this.auction_goods_endtime = auction_goods_endtime;
	}
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}

}
