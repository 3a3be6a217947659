/*
 * Builds a titleless dialog from R.layout.dialog_confirm and wires both buttons to onClick, which
 * closes the dialog and then calls the listener chosen by button id. Callers can replace either
 * listener or the message after construction, and reach the voucher input through getContentView.
 * create separately returns a small loading dialog with a spinner and fixed text.
 */
package com.norlerel.sale.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norlerel.sale.R;

/**
 * 确认对话框: 提示文字加 "取消" / "确定" 两个按钮, 点击任一按钮先关闭对话框再回调.
 * type 305 为兑换代金劵, 多一个输入框 R.id.voucher_et. 另有静态方法创建加载中对话框.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

	public static final int TYPE_VOUCHER = 305;

	private final View contentView;
	private View.OnClickListener confirmListener;
	private View.OnClickListener cancelListener;

	public ConfirmDialog(Context context, int type, View.OnClickListener confirmListener) {
		super(context);
		// requestWindowFeature has to run before setContentView, as Android requires for window
		// features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.confirmListener = confirmListener;
		contentView = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null);
		if (type == TYPE_VOUCHER) {
			contentView.findViewById(R.id.voucher_et).setVisibility(View.VISIBLE);
		}
		contentView.findViewById(R.id.sure_btn).setOnClickListener(this);
		contentView.findViewById(R.id.cancel_btn).setOnClickListener(this);
		setContentView(contentView);
	}

	public View getContentView() {
		return contentView;
	}

	public void setMessage(CharSequence message) {
		((TextView) contentView.findViewById(R.id.confirm_message_tv)).setText(message);
	}

	public void setPositiveButtonListener(View.OnClickListener listener) {
		confirmListener = listener;
	}

	public void setNegativeButtonListener(View.OnClickListener listener) {
		cancelListener = listener;
	}

	@Override
	public void onClick(View v) {
		dismiss();
		// Any click other than sure_btn counts as cancel, and a null listener means the button
		// only dismisses. Dismissing first lets the listener open another dialog.
		View.OnClickListener listener = v.getId() == R.id.sure_btn ? confirmListener : cancelListener;
		if (listener != null) {
			listener.onClick(v);
		}
	}

	/** 加载中对话框 */
	public static Dialog create(Context context) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		// 16dp converted to pixels; for example, 32 px at density 2.
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(new ProgressBar(context));
		TextView textView = new TextView(context);
		textView.setText("加载中...");
		textView.setPadding(padding, 0, 0, 0);
		layout.addView(textView);
		dialog.setContentView(layout);
		// Outside touches do not close it, but the back key still cancels it because cancelable is
		// left at its default.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
}
