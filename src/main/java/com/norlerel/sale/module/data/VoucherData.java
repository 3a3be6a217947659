/*
 * Holds a parsed voucher-list response: a SUCCESS string, a MESSAGE string and a DATA list of
 * voucher entries whose fields are all kept as strings, with both classes marked Serializable.
 */
package com.norlerel.sale.module.data;

import java.io.Serializable;
import java.util.ArrayList;

public class VoucherData implements Serializable {
	private static final long serialVersionUID = -6919461967497582345L;

	public ArrayList<VoucherInfo> DATA;

	/**
	 * Because this is a non-static inner class, each VoucherInfo keeps a reference to its
	 * enclosing VoucherData, so serializing an entry also serializes that outer object and the
	 * whole list.
	 */
	public class VoucherInfo implements Serializable {
		private static final long serialVersionUID = -6919461967497582338L;
		
		public String t_user_vouchers_id;
		public String user_id;
		public String t_goods_vouchers_id;
		public String t_user_vouchers_use_time;
		public String t_goods_vouchers_name;
		public String t_goods_vouchers_price;
		public String t_goods_vouchers_start_time;
		public String t_goods_vouchers_end_time;
		public String t_goods_vouchers_roles;
		public String t_user_vouchers_state;
		public String t_goods_vouchers_provide_name;
		public String t_goods_vouchers_conditions;
		public String STATE;
	}

	public String SUCCESS;
	public String MESSAGE;
}
