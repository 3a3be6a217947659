/*
 * Holds one announcement's full detail: SUCCESS, MESSAGE and a single Detail object with company,
 * phone, title, content, type, auction times, sign-up deadline and outside link, all as strings.
 */
package com.norlerel.sale.module.data;

import java.io.Serializable;

/**
 * 类: DetailData<br>
 * 描述: 公告详情data<br>
 */
public class DetailData implements Serializable {

	private static final long serialVersionUID = -6919461967497580385L;

	public String SUCCESS;
	public String MESSAGE;
	public Detail DATA;

	/**
	 * Inner class, so a Detail can only be created through an existing DetailData instance.
	 */
	public class Detail implements Serializable {

		private static final long serialVersionUID = -6919461967497582338L;
		public String announcement_id;
		public String announcement_company_name;// 公司名称
		public String announcement_tel;// 电话
		public String announcement_name;// 公告主题
		public String announcement_logo;// 类型logo
		public String announcement_content;// 内容
		public String announcement_type;// 公告类型，资产，文物等
		public String announcement_auction_start_time;// 拍卖会开始时间
		public String announcement_auction_end_time;// 拍卖会结束时间
		public String announcement_auction_describe;// 拍卖会描述
		public String announcement_website_address;// 外链地址
		public String announcement_assess_price_endtime;// 报名截止时间
		public String announcement_system_outside_type;
	}
}
