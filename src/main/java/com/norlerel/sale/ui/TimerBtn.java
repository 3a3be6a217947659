/*
 * Countdown button for fetching a verification code, built from an inflated layout holding one
 * Button. A click forwards to the optional external listener, disables the button and starts a
 * Timer that runs a TimerBtnTask at once and then every 1000 ms. handler is a TimerBtnHandler
 * bound to this view. reset cancels that Timer, drops pending handler messages with what 0,
 * restores the 60 s count and re-enables the button.
 */
package com.norlerel.sale.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.norlerel.sale.R;

import java.util.Timer;

/**
 *
 * 获取验证码倒计时控件
 *
 */
public class TimerBtn extends LinearLayout implements View.OnClickListener {

    private View.OnClickListener externalClickListener;

    Button button;
    Timer timer;
    /**
     * Seconds left in the countdown; onClick starts it from resetSeconds when that is positive,
     * else from 60.
     */
    int countdown = 60;
    private int resetSeconds;

    private boolean started = true;

    public TimerBtn(Context context) {
        this(context, null);
    }

    public TimerBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This constructor inflates the layout and creates handler; the other delegates here.
        LayoutInflater.from(context).inflate(R.layout.auc_ui_timerbtn, this, true);
        bindViews();
        handler = new TimerBtnHandler(this);
    }

    public void setExternalOnClickListener(View.OnClickListener listener) {
        this.externalClickListener = listener;
    }

    private void bindViews() {
        button = (Button) findViewById(R.id.auc_ui_timerbtn);
        button.setOnClickListener(this);
    }

    Handler handler;

    public void reset() {
        if(this.timer != null) {
            this.timer.cancel();
        }
        handler.removeMessages(0); // a tick already sent would count down again from 60

        this.resetSeconds = countdown = 60;
        button.setText("立即获取");
        button.setEnabled(true);
    }

    @Override
    public void onClick(View view) {

        if (externalClickListener != null) {
            externalClickListener.onClick(view);
        }

        // resetSeconds is 0 until the first reset, so the first click falls back to 60.
        countdown = (this.resetSeconds > 0) ? this.resetSeconds : 60;
        this.button.setEnabled(false);
        // Each click creates a fresh Timer; the disabled button keeps a second one from starting
        // while it stays disabled.
        timer = new Timer();
        timer.schedule(new TimerBtnTask(this), 0, 1000);
    }
}
