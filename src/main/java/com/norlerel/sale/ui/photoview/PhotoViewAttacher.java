package com.norlerel.sale.ui.photoview;

import android.view.View;

/** PhotoView 的回调接口 */
public class PhotoViewAttacher {

	public interface PhotoViewTapListener {
		void onViewTap(View view, float x, float y);
	}
}
