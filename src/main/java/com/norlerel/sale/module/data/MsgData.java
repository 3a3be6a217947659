/*
 * Holds the home-page reply with three lists: AuctionGoodData for items, and AnnouncemenData and
 * DATA for announcements. AnnouncemenData and MsgDataDetail carry the same set of announcement
 * strings, including remind_id and remind_state. They are separate classes, so moving a value
 * between them means copying it field by field. Other classes in this package also hold
 * MsgDataDetail rows, including AnnModel, Model and M_MyRemindData.
 */
package com.norlerel.sale.module.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 类: MsgData<br>
 * 描述: 首页公告data<br>
 */
public class MsgData implements Serializable {

	private static final long serialVersionUID = -6919461967497580385L;

	public String SUCCESS;
	public String MESSAGE;
	/**
	 * This field shares its name with its element type, so inside this class the simple name
	 * AuctionGoodData means the field in expression contexts.
	 */
	public ArrayList<AuctionGoodData> AuctionGoodData;
	public ArrayList<AnnouncemenData> AnnouncemenData;// 广告table
	public ArrayList<MsgDataDetail> DATA;// 本周公告table

	public class AnnouncemenData implements Serializable {

		private static final long serialVersionUID = -6919461967497582339L;
		public String announcement_company_name;
		public String announcement_name;
		public String announcement_logo;
		public String announcement_state;
		public String announcement_show_type;
		public String announcement_id;

		public String announcement_auction_start_time;
		public String announcement_auction_end_time;
		public String announcement_assess_price_endtime;
		public String announcement_auction_describe;
		public String remind_id;//提醒ID
		public String remind_state;//提醒标识符
		public String announcement_type; //公告分类key

		public String auction_id;
		public String announcement_system_outside_type; //系统内外部类型

	}

	/**
	 * Item row for the AuctionGoodData list, holding logo, lowest price, name, id and state as
	 * strings.
	 */
	public class AuctionGoodData implements Serializable {

		private static final long serialVersionUID = -6919461967497582338L;

		public String auction_goods_logo;
		public String auction_goods_low_price;
		public String auction_goods_name;
		public String auction_goods_id;
		public String auction_goods_state;

	}

	/**
	 * Being an inner class, a MsgDataDetail can only be built with an enclosing MsgData, as in
	 * msgData.new MsgDataDetail().
	 */
	public class MsgDataDetail implements Serializable {

		private static final long serialVersionUID = -6919461967497582338L;

		public String announcement_company_name;
		public String announcement_name;
		public String announcement_logo;
		public String announcement_state;
		public String announcement_show_type;
		public String announcement_id;
		public String announcement_auction_start_time;
		public String announcement_auction_end_time;
		public String announcement_assess_price_endtime;
		public String announcement_auction_describe;
		public String remind_id;
		public String remind_state;
		public String auction_id;
		public String announcement_type;//公告分类key
		public String announcement_system_outside_type; //系统内外部类型

	}
}
