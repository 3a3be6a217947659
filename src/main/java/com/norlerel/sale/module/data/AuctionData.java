/*
 * Holds a reply that sorts auctions into three separately named lists by stage, each of
 * AuctionInfo records whose fields are all strings, including the start and end times.
 */
package com.norlerel.sale.module.data;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：拍卖会类data<br>
 */
public class AuctionData implements Serializable{

	private static final long serialVersionUID = -6919461967497580385L;
	
	public String SUCCESS;
	public String MESSAGE;
 	/**
 	 * Each list stays null unless assigned, so a reply that omits one leaves it null and callers
 	 * must check before iterating.
 	 */
 	public List<AuctionInfo> NOTBEGINNINGAUCTIONLIST;
	public List<AuctionInfo> BEGINNINGAUCTIONLIST;
	public List<AuctionInfo> ENDAUCTIONLIST;
	
	public class AuctionInfo implements Serializable {
		private static final long serialVersionUID = -6919461967497582338L;
		public String auction_state;
		public String auction_exploded_view;
		public String auction_id;
		public String auction_name;
		public String auction_start_time;
		public String auction_end_time;
		public String acount;
	}

}
