/*
 * Holds a reply for the more-announcements list with two lists: AnnouncemenData of
 * MoreAnnouncemenData rows and DATA of MoreAnnInfo rows. The two row types share most announcement
 * fields as strings. MoreAnnInfo adds an image link and remind_state, while MoreAnnouncemenData
 * adds remind_id instead.
 */
package com.norlerel.sale.module.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 类：MoreAnnData<br>
 * 描述: 更多公告data<br>
 */
public class MoreAnnData implements Serializable {

	private static final long serialVersionUID = -6919461967497580385L;
	public String SUCCESS;
	public String MESSAGE;
	/**
	 * Either list stays null unless assigned, so code that reads both must check each one
	 * separately.
	 */
	public ArrayList<MoreAnnData.MoreAnnouncemenData> AnnouncemenData;
	public ArrayList<MoreAnnData.MoreAnnInfo> DATA;

	/**
	 * Row type for DATA. The two row classes share no parent, so a field added here does not
	 * appear in AnnouncemenData rows.
	 */
	public class MoreAnnInfo implements Serializable {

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
		public String announcement_system_outside_type;

		public String auction_id;
		public String announcement_auction_exploded_view; //展示图片的链接
		public String announcement_type;//公告分类key值
		public String remind_state;//提醒标识符

	}

	/**
	 * Row type for AnnouncemenData; its serialVersionUID differs from MoreAnnInfo's, but each
	 * value only matters for its own class.
	 */
	public class MoreAnnouncemenData implements Serializable {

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
		public String announcement_system_outside_type;

		public String auction_id;
		public String announcement_type;// 公告分类key值
		public String remind_id;

	}
}
