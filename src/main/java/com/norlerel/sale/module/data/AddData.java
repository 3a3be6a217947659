package com.norlerel.sale.module.data;

/**
 * 类: AddData<br>
 * 描述: 地址JSON data.<br>
 */
public class AddData {
	/**
	 * Fields match AddressInfo.AddressData one for one, but this class is not Serializable.
	 */
	public String user_consignee_address_consignee;// 收件人姓名
	public String user_consignee_address_tel;// 收件人电话
	public String user_consignee_address_area;// 地址区县
	public String user_consignee_address_city;// 地址城市
	public String user_consignee_address_detail;// 详细地址
	public String user_consignee_address_id;// 收货地址id
	public String user_id;// 用户id
	public String user_consignee_address_recipient;// 用户邮编
	public String user_consignee_address_default;// 是否默认地址，0：非默认，1：默认
	public String user_consignee_address_input_time;// 录入时间
}
