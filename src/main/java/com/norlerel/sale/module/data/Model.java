package com.norlerel.sale.module.data;

import java.io.Serializable;

/**
 * 类: Model<br>
 * 描述: 列表tag<br>
 */
public class Model implements Serializable {
	
	/**
	 * Same shape as AnnModel, but it holds one detail instead of a list.
	 */
	public MsgData.MsgDataDetail msgDetail;
	public String tag;//标识符
}
