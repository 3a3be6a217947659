/*
 * Shows the user's avatar full screen, with an animated transform that starts from the thumbnail
 * position and size passed as intent extras. A SmoothImageView built in code is the whole content
 * view and shows AuctionConstants.avatar or the default icon. Back starts the reverse transform
 * with ImageDetailStateListener attached instead of finishing directly.
 */
package com.norlerel.sale.module.mycenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norlerel.sale.R;
import com.norlerel.sale.base.BaseApplication;
import com.norlerel.sale.config.AuctionConstants;
import com.norlerel.sale.ui.SmoothImageView;

/** 
* @文件名: SpaceImageDetailActivity.java
* @描述: 我的头像的全图效果
*/
public class SpaceImageDetailActivity extends Activity{

	private int locationX;
	private int locationY;
	private int imageWidth;
	private int imageHeight;
	SmoothImageView smoothImageView = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().addActivity(this);
		// Missing extras default to 0 for both the position and the size.
		locationX = getIntent().getIntExtra("locationX", 0);
		locationY = getIntent().getIntExtra("locationY", 0);
		imageWidth = getIntent().getIntExtra("width", 0);
		imageHeight = getIntent().getIntExtra("height", 0);

		smoothImageView = new SmoothImageView(this);
		//设置缩略图坐标及大小（用于图片移动，缩放的起始状态）
		smoothImageView.setOriginalBounds(imageWidth, imageHeight, locationX, locationY);
		smoothImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		smoothImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

		setContentView(smoothImageView);

		// 设置高清图片
		if(AuctionConstants.avatar != null ) {
			smoothImageView.setImageBitmap(AuctionConstants.avatar);
		} else {
			smoothImageView.setImageResource(R.drawable.mycenter_icon);
		}
		smoothImageView.setOnClickListener(new ImageDetailCloseListener(this));
	}



	@Override
	public void onBackPressed() {
		smoothImageView.setOnTransformListener(new ImageDetailStateListener(this));
		smoothImageView.transformOut();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The default window animation is turned off only when finishing, so it does not play over
		// the image's own exit transform.
		if(isFinishing()) {
			overridePendingTransition(0, 0);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseApplication.getInstance().removeActivity(this);
	}
}
