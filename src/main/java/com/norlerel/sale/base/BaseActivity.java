/*
 * Plain Activity base that sets a shared title-bar layout and routes clicks on it. The right icon
 * and the add-notice view open SettingNoticeAc with a slide animation, and the left icon goes
 * back. Clicks on any other view go to the listener set through setClickListener. The title text
 * and right icon start from fixed resources, which subclasses can change after super.onCreate.
 */
package com.norlerel.sale.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlerel.sale.R;
import com.norlerel.sale.module.goodsnotice.SettingNoticeAc;

/**
 * activity的父类
 * 该类主要用提供如下功能：
 * 公共标题栏设置
 */
public class BaseActivity extends Activity implements OnClickListener{

	private TextView titleText;
	private ImageView leftIcon;
	private ImageView rightIcon;

	private OnClickListener clickListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews looks up its views in activity_base; if they are missing, findViewById returns
		// null and the setters throw.
		super.setContentView(R.layout.activity_base);
		initViews();
	}

	private void initViews(){
		leftIcon = (ImageView) findViewById(R.id.title_left_iv);
		rightIcon = (ImageView) findViewById(R.id.title_right_iv);
		titleText = (TextView) findViewById(R.id.title_mid_tv);

		titleText.setText(getResources().getString(R.string.goods_tell)); // 初始设置title标题
		rightIcon.setImageResource(R.drawable.set_manger_selector); // 初始设置右边icon图片

		// 设置上述两个icon的点击事件
		leftIcon.setOnClickListener(this);
		rightIcon.setOnClickListener(this);

	}

	// 供其他子activity传触发事件监听用
	public void setClickListener(OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_right_iv:
		// add_goodnotice_tv is not wired in initViews; its clicks arrive here only if a subclass
		// sets this activity as that view's listener.
		case R.id.add_goodnotice_tv:
			// 我要添加跳转
			startActivity(new Intent(BaseActivity.this,SettingNoticeAc.class));
			BaseActivity.this.overridePendingTransition(R.anim.in_to_right, R.anim.out_to_left);  
			break;
		case R.id.title_left_iv:
			this.onBackPressed();
			break;
		default:
			// The listener is null until setClickListener is called, and clicks on unmatched views
			// are dropped until then.
			if (clickListener != null) {
				clickListener.onClick(v);
			}
			break;
		}
	}

}
