/*
 * Text field with a clear icon: the AttributeSet constructor inflates the layout, finds the
 * EditText and icon, hides the icon and hands this view to four listener objects for click, focus,
 * text-change and clear events. The package-private fields are visible to those listener classes
 * in the same package.
 */
package com.norlerel.sale.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norlerel.sale.R;

/** 带清除按钮的输入框 */
public class CommonEditText extends LinearLayout {
	private View rootView;
	ImageView clearIcon;
	EditText editText;

	public CommonEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		rootView = LayoutInflater.from(context).inflate(R.layout.auc_ui_commonet, null);
		initViews();
		addView(rootView);
	}

	/**
	 * No layout is inflated here, so editText stays null and the text accessors work only on
	 * instances built through the AttributeSet constructor.
	 */
	public CommonEditText(Context context) {
		super(context);
	}

	public String getEtText() {
		return editText.getText().toString();
	}

	public void setEtText(String s) {
		editText.setText(s);
	}
	
	public void setInputType(int tpes){
		editText.setInputType(tpes);
	}
	
	

	private void initViews() {
		editText = (EditText) rootView.findViewById(R.id.ui_common_et);
		clearIcon = (ImageView) rootView.findViewById(R.id.ui_common_iv);
		clearIcon.setVisibility(View.GONE);
		editText.setOnClickListener(new EditFocusClickListener(this));
		editText.setOnFocusChangeListener(new EditFocusChangeListener(this));
		editText.addTextChangedListener(new EditTextWatcher(this));
		clearIcon.setOnClickListener(new EditClearListener(this));
	}
}
