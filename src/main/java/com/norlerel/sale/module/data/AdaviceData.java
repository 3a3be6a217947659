/*
 * Carries a response made of SUCCESS and MESSAGE strings plus a list of advert entries, all as
 * public fields with no logic of their own.
 */
package com.norlerel.sale.module.data;

import java.io.Serializable;
import java.util.ArrayList;

public class AdaviceData implements Serializable {

	private static final long serialVersionUID = -6919461967497580385L;

	public String SUCCESS;
	public String MESSAGE;
	public ArrayList<AdaviceInfo> DATA;

	/**
	 * Non-static inner class, so each entry can only be created through an enclosing AdaviceData
	 * instance.
	 */
	public class AdaviceInfo implements Serializable {

		private static final long serialVersionUID = -6919461967497582338L;

		public String advert_photo;
		public String advert_id;
		public String advert_name;
		public String advert_type;
		public String auction_id;
		public String advert_content;
	}

}
