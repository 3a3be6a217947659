/*
 * Holds a reply listing consignee addresses: SUCCESS and MESSAGE strings plus a list of
 * AddressData records, each a set of public strings with no checks or conversion.
 */
package com.norlerel.sale.module.data;

import java.io.Serializable;
import java.util.List;

/**
 * 类:AddressInfo<br>
 */
public class AddressInfo implements Serializable {

	private static final long serialVersionUID = -6919461967497580385L;

	public String SUCCESS;
	public String MESSAGE;
	public List<AddressData> DATA;

	/**
	 * As a non-static inner class, each entry keeps a reference to its AddressInfo, so serializing
	 * an entry also serializes that outer object.
	 */
	public class AddressData implements Serializable {

		private static final long serialVersionUID = -6919461967497580385L;

		public String user_consignee_address_consignee;
		public String user_consignee_address_tel;
		public String user_consignee_address_area;
		public String user_consignee_address_city;
		public String user_consignee_address_detail;
		public String user_consignee_address_id;
		public String user_id;
		public String user_consignee_address_recipient;
		public String user_consignee_address_default;
		public String user_consignee_address_input_time;
	}

}
