/*
 * Holds a reply listing reminder messages. It uses STATE instead of SUCCESS for the status, and
 * each row ties a reminder to an announcement, auction or item id.
 */
package com.norlerel.sale.module.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 类: M_RemindData<br>
 */
public class M_RemindData implements Serializable {

	private static final long serialVersionUID = -6919461967497580385L;
	public String STATE;
	public String MESSAGE;
	public ArrayList<M_RemindDataInfo> DATA;

	public class M_RemindDataInfo implements Serializable {

		private static final long serialVersionUID = -6919461967497582338L;
		public String user_id;// 用户id
		public String remind_id;// 主键id
		public String remind_type;// 提醒类型(1公告，2拍卖会，3拍品)
		public String remind_message_type;// 提醒消息类型(0普通，1重要)
		public String remind_content;// 提醒内容
		public String remind_time;// 提醒时间
		public String remind_read_status;// 提醒消息阅读状态(0未读，1已读)
		/**
		 * The three ids are independent strings, and nothing here ties them to remind_type.
		 */
		public String announcement_id;// 公告ID
		public String auction_id;// 拍卖会ID
		public String auction_goods_id;// 拍品ID

	}

}
