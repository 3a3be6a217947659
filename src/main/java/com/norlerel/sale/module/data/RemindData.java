/*
 * Holds one announcement's reminder settings together with the announcement itself. A single DATA
 * object combines the reminder config, with switches, times and states for auction start and the
 * sign-up deadline, with the announcement's title, company, contact, content and times.
 */
package com.norlerel.sale.module.data;

import java.io.Serializable;

/**
 * 类: RemindData<br>
 * 描述: 公告详细data<br>
 */
public class RemindData implements Serializable {

	private static final long serialVersionUID = -6919461967497580385L;

	public String SUCCESS;
	public String MESSAGE;
	public RemindDetailData DATA;

	public class RemindDetailData implements Serializable {

		private static final long serialVersionUID = -6919461967497582338L;

		public String remind_conf_sign;// 提醒标识符（1为提醒，0不提醒）
		public String remind_conf_id;
		public String user_id;
		public String announcement_id;
		public String remind_conf_auction_start_time;// 后台设置的通知时间
		public String remind_conf_assess_price_time;
		/**
		 * Auction start and the assess-price deadline each have a switch, a time and a state
		 * string, kept apart from remind_conf_sign and not checked against it.
		 */
		public String remind_conf_auction_start_switch;
		public String remind_conf_assess_price_switch;
		public String remind_conf_auction_start_state;
		public String remind_conf_assess_price_state;
		public String announcement_type;// 公告类型
		public String announcement_name;// 标题
		public String announcement_company_name;// 公司名称
		public String announcement_logo;
		public String announcement_tel;// 电话号码
		public String announcement_website_address;// 网址
		public String announcement_content;// 公告内容
		public String announcement_auction_start_time;// 拍卖会开始时间
		public String announcement_auction_end_time;// 拍卖会结束时间
		public String announcement_auction_describe;// 拍卖会描述
		public String announcement_assess_price_endtime;// 公告报名截止时间

	}
}
