package com.norlerel.sale.ui.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/** 大图: 单击回调 PhotoViewTapListener, 双击在 1 倍和 2 倍之间缩放. */
public class PhotoView extends ImageView {

	private PhotoViewAttacher.PhotoViewTapListener tapListener;
	private final GestureDetector gestureDetector;

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (tapListener != null) {
					tapListener.onViewTap(PhotoView.this, e.getX(), e.getY());
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (getScaleX() > 1f) {
					resetZoom();
				} else {
					setPivotX(e.getX());
					setPivotY(e.getY());
					setScaleX(2f);
					setScaleY(2f);
				}
				return true;
			}
		});
	}

	public void setOnPhotoTapListener(PhotoViewAttacher.PhotoViewTapListener listener) {
		tapListener = listener;
	}

	public void resetZoom() {
		setScaleX(1f);
		setScaleY(1f);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}
}
