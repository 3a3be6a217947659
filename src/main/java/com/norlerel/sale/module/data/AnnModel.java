package com.norlerel.sale.module.data;

import java.io.Serializable;
import java.util.List;

/**
 * 类: AnnModel<br>
 * 描述: 公告的tag <br>
 */
public class AnnModel implements Serializable {

	/**
	 * No serialVersionUID is declared here, so any field change alters the computed one and stored
	 * instances stop reading.
	 */
	public List<MsgData.MsgDataDetail> msgList;// 公告详情
	public String tag;// 公告的名字，比如：资产 文物 矿权等等 
}
