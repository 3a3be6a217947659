/*
 * Animates the full-screen image back onto its thumbnail. Callers supply the thumbnail's size and
 * screen position through setOriginalBounds; transformOut then scales and moves the view there
 * over 300 ms and tells the listener with STATE_TRANSFORM_OUT.
 */
package com.norlerel.sale.ui;

import android.content.Context;
import android.widget.ImageView;

/** 全屏大图, transformOut 时缩小平移回缩略图的位置和大小, 然后回调 TransformListener. */
public class SmoothImageView extends ImageView {

	public static final int STATE_TRANSFORM_OUT = 2;

	public interface TransformListener {
		void onTransformComplete(int mode);
	}

	private int originalWidth;
	private int originalHeight;
	private int originalLocationX;
	private int originalLocationY;
	private TransformListener transformListener;

	public SmoothImageView(Context context) {
		super(context);
	}

	/** 缩略图的宽高和屏幕坐标 */
	public void setOriginalBounds(int width, int height, int locationX, int locationY) {
		originalWidth = width;
		originalHeight = height;
		originalLocationX = locationX;
		originalLocationY = locationY;
	}

	public void setOnTransformListener(TransformListener listener) {
		transformListener = listener;
	}

	public void transformOut() {
		int[] location = new int[2];
		getLocationOnScreen(location);
		// The larger of the two ratios makes the scaled view cover the thumbnail box. For example,
		// a 1080×1920 view at (0, 0) going to a 200×200 thumbnail at (100, 300) gives scale
		// max(0.185, 0.104) = 0.185, translationX 100 + 100 − 540 = −340 and translationY 300 +
		// 100 − 960 = −560. Moving centre onto centre works because scaling uses the view's
		// default centre pivot.
		float scale = Math.max((float) originalWidth / getWidth(), (float) originalHeight / getHeight());
		animate().scaleX(scale).scaleY(scale)
				.translationX(originalLocationX + originalWidth / 2f - location[0] - getWidth() / 2f)
				.translationY(originalLocationY + originalHeight / 2f - location[1] - getHeight() / 2f)
				.setDuration(300).withEndAction(new Runnable() {
					@Override
					public void run() {
						if (transformListener != null) {
							transformListener.onTransformComplete(STATE_TRANSFORM_OUT);
						}
					}
				});
	}
}
