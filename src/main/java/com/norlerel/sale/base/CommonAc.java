/*
 * FragmentActivity base with a layout made of a title bar, a content frame and a network-error
 * view. Subclasses put their page into the frame with setContentView(View) and override the empty
 * onRightIconClick, onRightTextClick and onRefresh hooks, which CommonAcClickListener calls by
 * view id. It shows one loading dialog at a time. showNetError and hideNetError swap the content
 * frame and the error view. Subclasses must call super.onCreate before setContentView(View) or any
 * title setter, since the views are looked up there.
 */
package com.norlerel.sale.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlerel.sale.R;
import com.norlerel.sale.ui.ConfirmDialog;

/**
 * activity的父类
 * 该类主要用提供如下功能：
 * 1. 公共标题栏设置
 * 2. 网络错误提醒和加载提示展示
 */
public class CommonAc extends FragmentActivity{

	private Dialog loadingDialog;

	private FrameLayout rootLayout;
	private View netErrorView;

	private TextView titleText;
	private ImageView leftIcon;
	private ImageView rightIcon;
	private TextView rightText;

	/**
	 * A single listener serves all title views and the refresh button and dispatches on view id.
	 */
	View.OnClickListener clickListener  = new CommonAcClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only setContentView(View) is overridden below; this layout-id call still replaces the
		// whole screen.
		setContentView(R.layout.common_ac);
		initViews();
	}

	private void initViews() {
		rootLayout = (FrameLayout)findViewById(R.id.root_fra);

		leftIcon = (ImageView) findViewById(R.id.title_left_iv);
		rightIcon = (ImageView) findViewById(R.id.title_right_iv);
		rightText = (TextView) findViewById(R.id.title_right2_tv);
		titleText = (TextView) findViewById(R.id.title_mid_tv);

		netErrorView = findViewById(R.id.in_net);
		// Stays hidden until showNetError.
		netErrorView.setVisibility(View.GONE);


		// 设置标题栏按钮的点击事件
		leftIcon.setOnClickListener(clickListener);
		rightIcon.setOnClickListener(clickListener);
		rightText.setOnClickListener(clickListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void setContentView(View view) {
		// Any earlier child is removed, so the frame holds at most one page view.
		rootLayout.removeAllViewsInLayout();
		rootLayout.addView(view);
	}

	public void setContentVisible(boolean visible) {
		if(visible){
			rootLayout.setVisibility(View.VISIBLE);
		}else{
			rootLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		titleText.setText(title);
	}

	public void setRightText(CharSequence title) {
		rightText.setText(title);
	}

	public void setRightIcon(boolean visible, int resId) {
		if (visible) {
			rightIcon.setVisibility(View.VISIBLE);
			rightIcon.setImageResource(resId);
		} else {
			rightIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示或隐藏右侧文字
	 * @param visible 显示还是隐藏
	 */
	public void setRightTextVisible(boolean visible) {
		if (visible) {
			rightText.setVisibility(View.VISIBLE);
		} else {
			rightText.setVisibility(View.GONE);
		}
	}

	/**
	 * 返回按钮点击方法
	 */
	@Override
	public void onBackPressed() {
		// Uses finish and a reverse slide and does not call super, so back always closes this
		// activity directly.
		CommonAc.this.finish();
		CommonAc.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	protected void onRightTextClick() {

	}

	protected void onRightIconClick() {

	}

	protected void onRefresh(){

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 显示加载对话框
	 * @param context 上下文
	 */
	protected void showLoading(Context context) {
		if (context == null) {
			return;
		}
		// Repeat calls while a dialog exists do nothing, so overlapping loads share one dialog; a
		// null context is ignored.
		if (loadingDialog == null) {
			loadingDialog = ConfirmDialog.create(context);
			loadingDialog.show();
		}
	}

	/**
	 * 关闭加载对话框
	 */
	public void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		// Cleared so that the next showLoading builds a fresh dialog.
		loadingDialog = null;
	}

	public void showNetError() {
		netErrorView.setVisibility(View.VISIBLE);
		rootLayout.setVisibility(View.GONE);
		// refresh_btn must be inside in_net; its listener is set again on each call.
		Button refreshBtn = (Button)netErrorView.findViewById(R.id.refresh_btn);
		refreshBtn.setOnClickListener(clickListener);
	}

	public void hideNetError() {
		netErrorView.setVisibility(View.GONE);
		rootLayout.setVisibility(View.VISIBLE);
	}

}
