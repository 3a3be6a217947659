/*
 * Holds a reply listing a user's won items. Each row carries the item's logo, id and name, the
 * done price and balance, a full consignee address, payment, logistics and order states, and a
 * print status, all as strings.
 */
package com.norlerel.sale.module.data;

import java.io.Serializable;
import java.util.List;

/**
 * 类: SuccessBidData<br>
 * 描述: 得到竞拍成功记录<br>
 */
public class SuccessBidData implements Serializable {

	private static final long serialVersionUID = -6919461967497580385L;

	public String SUCCESS;
	public String MESSAGE;
	public List<SuccessBidDetail> DATA;

	public class SuccessBidDetail implements Serializable {

		private static final long serialVersionUID = -6919461967497582338L;

		public String auction_goods_logo;
		public String auction_goods_id;
		public String auction_goods_name;
		public String done_price;
		public String balance;
		public String user_consignee_address_area;// 地址区县
		public String user_consignee_address_city;
		public String user_consignee_address_consignee;// 收件人
		public String user_consignee_address_detail;
		public String user_consignee_address_recipient;
		public String user_consignee_address_tel;
		public String payment_state;// 付款状态
		public String logistics_state;// 交收状态
		public String order_state;// 订单状态
		public String user_consignee_address_id;
		public String hint;
		/**
		 * The status is a string, so compare it against "1", "2" or "3" as text, not as numbers.
		 */
		public String prompt;// 1:未打印 2：已打印,3:打印出错
		public String done_id;
	}
}
