package com.norlerel.sale.module.data;

/***
 * 描述: 机构树标签
 */
public class Org {

	/**
	 * label_Id is an int here, while most ids elsewhere are text.
	 */
	public int label_Id;// 机构树标签id
	public String org_name;// 机构树标签名称
	public boolean flag;
}
