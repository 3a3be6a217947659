/*
 * Search box built from an inflated layout holding a clear icon, an EditText, a hint area and a
 * search frame. The listener objects wired in initViews get this view, and same-package code can
 * read editText, clearIcon and the SearchWatcher registered through setWatch. Callers show or hide
 * the hint area and the search frame directly with View visibility constants.
 */
package com.norlerel.sale.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norlerel.sale.R;

public class CustomSearch extends LinearLayout {
	private View rootView;
	Context context;
	EditText editText;
	ImageView clearIcon;
	private LinearLayout hintLayout;
	private FrameLayout searchFrame;
	/**
	 * Null until setWatch is called; package-private so the same-package listener classes can
	 * reach it.
	 */
	SearchWatcher watcher;
	private OnClickListener externalClickListener;

	public CustomSearch(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		rootView = LayoutInflater.from(context).inflate(R.layout.custom_search,
				null);
		// Unlike CustomIconEditText, the match-parent params go on this view itself, not on the
		// inflated root.
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		initViews();
		addView(rootView);
	}

	/**
	 * Does not inflate, so rootView and the child views stay null.
	 */
	public CustomSearch(Context context) {
		super(context);
		this.context = context;
	}

	public void setWatch(SearchWatcher wathcer) {
		watcher = wathcer;
	}

	public View getloacalVeiw(){
		return rootView;
	}
	

	public String getEtText() {
		return editText.getText().toString();
	}

	public void setEtText(String s) {

		editText.setText(s);
	}

	public void setExternalOnClickListener(
			OnClickListener externalClickListener) {
		this.externalClickListener = externalClickListener;
	}

	private void initViews() {
		clearIcon = (ImageView) rootView.findViewById(R.id.img_clear);
		clearIcon.setOnClickListener(new SearchClearListener(this));
		editText = (EditText) rootView.findViewById(R.id.et);
		editText.setOnClickListener(new SearchFocusClickListener(this));
		hintLayout = (LinearLayout) rootView.findViewById(R.id.line_search_hint);
		searchFrame = (FrameLayout) rootView.findViewById(R.id.line_search_fra);
		editText.addTextChangedListener(new SearchTextWatcher(this));
	}

	
	/**
	 * The int is a View visibility value such as View.GONE, passed straight through.
	 */
	public void setVisbileHint(int hint){
		hintLayout.setVisibility(hint);
	}
	
	public void setVisbileSearch(int hint){
		searchFrame.setVisibility(hint);
	}
	

	/**
	 * Receives the search box's text as a String.
	 */
	public interface SearchWatcher {
		public void onSearchTextChanged(String searchStr);
	}
}
