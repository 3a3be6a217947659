package com.norlerel.sale.util;

import com.norlerel.sale.R;

/**
 * Attribute sets of the app's custom views, as their constructors read them.
 */
public class Resources2 {
	public static final class Styleable {
		public static final int[] CustomIconEditText = R.styleable.CustomIconEditText;
	}
}
