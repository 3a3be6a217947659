/*
 * Holds a reply whose DATA object carries two string arrays, companyCustom and goodsCustom. It
 * also declares a three-level label tree, Goods to Childs to Childs2, whose nodes each carry an
 * id, name, order, parent id and a boolean state.
 */
package com.norlerel.sale.module.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 类: OrgData<br>
 */
public class OrgData implements Serializable {

	private static final long serialVersionUID = -6919461967497580385L;

	public String SUCCESS;
	public String MESSAGE;
	public OrgInfo DATA;

	/**
	 * 类: OrgData<br>
	 * 描述: 机构树的data<br>
	 */
	public class OrgInfo implements Serializable {

		private static final long serialVersionUID = -6919461967497582338L;

		public String[] companyCustom;
		public String[] goodsCustom;

		/**
		 * 类: OrgData<br>
		 * 描述: 拍品的data<br>
		 */
		public class Goods implements Serializable {

			private static final long serialVersionUID = -6919461967497582338L;

			public int tree_label_id;
			public String tree_label_name;
			public int tree_label_order;
			public int tree_label_parent_id;
			public boolean state;
			/**
			 * Each level is an inner class of the one above. A Childs2 can only be made through a
			 * Childs, which in turn needs a Goods, an OrgInfo and an OrgData.
			 */
			public ArrayList<Childs> childs;

			/**
			 * 类: OrgData<br>
			 * 描述: 拍品的data（根节点）<br>
			 */
			public class Childs implements Serializable {

				private static final long serialVersionUID = -6919461967497582328L;

				public int tree_label_id;
				public String tree_label_name;
				public int tree_label_order;
				public int tree_label_parent_id;
				public boolean state;
				/**
				 * Childs2 has no child list, so the tree stops at three levels.
				 */
				public ArrayList<Childs2> childs;

				/**
				 * 类: OrgData<br>
				 * 描述: 拍品的data（根节点的子节点）<br>
				 */
				public class Childs2 implements Serializable {

					private static final long serialVersionUID = -6919461967497582328L;

					public int tree_label_id;
					public String tree_label_name;
					public int tree_label_order;
					public int tree_label_parent_id;
					public boolean state;
				}

			}
		}
	}
}
