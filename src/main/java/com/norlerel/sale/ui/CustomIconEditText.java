/*
 * Input row with a leading icon, a divider image and an EditText, configured from the
 * CustomIconEditText styleable. The constructor reads the styled attributes, inflates the layout
 * and lets initViews apply them, then recycles the TypedArray. Raw index 0 sets the hint (default
 * phone hint), index 1 switches to numeric input when true, and index 2 sets the icon (default
 * phone image).
 */
package com.norlerel.sale.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norlerel.sale.R;

public class CustomIconEditText extends LinearLayout {
	private View rootView;
	private ImageView icon;
	EditText editText;
	/**
	 * Valid only during construction; it is recycled right after initViews has read it.
	 */
	private TypedArray attributes;
	Context context;
	private ImageView lineView;

	public CustomIconEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		attributes = context.obtainStyledAttributes(attrs,
				R.styleable.CustomIconEditText);
		rootView = LayoutInflater.from(context).inflate(
				R.layout.custom_icon_edittext, null);
		rootView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		initViews();
		// Must come after initViews, which reads the indices; reading a recycled TypedArray is not
		// allowed.
		attributes.recycle();
		addView(rootView);
	}

	/**
	 * Skips inflation, leaving editText null, so the accessors below need the AttributeSet
	 * constructor.
	 */
	public CustomIconEditText(Context context) {
		super(context);
		this.context = context;
	}

	public String getEtText() {
		return editText.getText().toString();
	}

	public void setEtText(String s) {
		editText.setText(s);
	}

	public void setInputType(int tpes) {
		editText.setInputType(tpes);
	}
	/**
	 * Replaces any existing filters with a single length cap; setMaxlength(11) stops input at 11
	 * characters.
	 */
	public void setMaxlength(int length) {
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
	}
	/**
	 * Only the length of text is used: "abc" puts the cursor at position 3, which must not exceed
	 * the field's current length or EditText throws IndexOutOfBoundsException.
	 */
	public void setSelection(String text){
		if (!TextUtils.isEmpty(text)) {
			editText.setSelection(text.length());
		}
	}

	private void initViews() {
		editText = (EditText) rootView.findViewById(R.id.et);
		// Clicks anywhere on the inflated row go to the focus listener, not only clicks on the
		// EditText.
		rootView.setOnClickListener(new IconEditFocusClickListener(this));
		lineView = (ImageView) rootView.findViewById(R.id.iv_line);
		icon = (ImageView) rootView.findViewById(R.id.iv_icon);
		icon.setEnabled(false);
		icon.setImageResource(attributes.getResourceId(2,
				R.drawable.img_phone));
		if (attributes.getBoolean(1, false)) {
			editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		editText.setHint(attributes.getResourceId(0, R.string.str_phone_hint));
		editText.setOnFocusChangeListener(new IconEditFocusChangeListener(this));
		editText.addTextChangedListener(new IconTextWatcher(this));
	}

	/**
	 * Static, so it works on any view, taking the input service from that view's context.
	 */
	public static void showSoftInput2(View view) {
		InputMethodManager inputManager = (InputMethodManager) view
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(view, 2);
	}
	
	
}
