package com.norlerel.sale.module.data;

import java.io.Serializable;

/**
 * 类: M_MyRemindData<br>
 * 描述: 我的提醒<br>
 */
public class M_MyRemindData implements Serializable
{

	/**
	 * 序列化ID
	 */
	private static final long serialVersionUID = -6919461967497580385L;
	/**
	 * 当前提醒类型
	 */
	public String REMIND_TYPE;
	/** 提醒拍卖会 */
	public MyRemindAuctionData.MyRemindDataInfo auctionData;
	/** 提醒拍品 */
	public MyRemindGoodsData.MyRemindGoodsInfo goodsData;
	/** 提醒公告 */
	public MsgData.MsgDataDetail announcemenData;
}
