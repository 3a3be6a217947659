package com.norlerel.sale.module.data;

/**
 * 类: ReadFlag<br>
 * 描述: 公告已读标记, 用FinalDb存于 annflag.db<br>
 */
public class ReadFlag {
	private int id;// 表主键
	private String announcement_id;// 公告id
	private boolean flag;// 是否已读

	public ReadFlag() {
	}

	public ReadFlag(String announcement_id, boolean flag) {
		this.announcement_id = announcement_id;
		this.flag = flag;
	}

	public boolean isFlag() {
		return flag;
	}
}
