/*
 * Shows a one-month calendar grid and hands a chosen date back to the activity that started it.
 * onCreate runs initToday, initViews and initAdapter in that order: today's year, month and day
 * fill the labels, then a CalendarAdapter is built and set on the GridView. The month buttons, day
 * taps and touch swipes go to listener objects built with this activity. shiftMonth and
 * returnResult are package-private, so those classes can call them. shiftMonth reads the current
 * month back from the month label, moves it and rebuilds the adapter; returnResult finishes with
 * result code 1001 and the date under "Date".
 */
package com.norlerel.sale.module.auction;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlerel.sale.R;
import com.norlerel.sale.util.InputMethodUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class CaldlerAc extends Activity {

	CalendarAdapter cAdapter = null;
	private TextView yearText;
	private TextView monthText;
	private ImageView delMonthView;
	private ImageView addMonthView;
	private GridView gridView = null;
	/**
	 * Private static, so the values are shared by every instance. The shown code only reads them,
	 * so the first adapter gets offsets 0 and 0.
	 */
	private static int offsetYear = 0;
	private static int offsetMonth = 0;
	private int year = 0;
	private int month = 0;
	private int day = 0;
	/**
	 * "M" and "d" are not zero-padded, so a date formats like "2024-3-7". initToday relies on
	 * splitting it on "-".
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-d");
	private String selectedDate = "";
	private String selectedYear = "";
	private String selectedMonth = "";
	private String selectedDay = "";
	String pendingDate;
	String pendingTime;
	String pendingTag;
	float touchX;
	float touchY;
	boolean touching = false;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auc_calder);
		InputMethodUtils.setAdjustResizeMode(this);
		// Order matters: the labels in initViews and the adapter in initAdapter both use the year,
		// month and day that initToday sets.
		initToday();
		initViews();
		initAdapter();
	}

	public void initToday() {
		Date currentDate = new Date();
		selectedDate = dateFormat.format(currentDate);
		// For "2024-3-7", the split gives year 2024, month 3 and day 7.
		year = Integer.parseInt(selectedDate.split("-")[0]);
		month = Integer.parseInt(selectedDate.split("-")[1]);
		day = Integer.parseInt(selectedDate.split("-")[2]);
	}

	private void initViews() {
		yearText = (TextView) findViewById(R.id.cal_year);
		monthText = (TextView) findViewById(R.id.cal_month);
		delMonthView = (ImageView) findViewById(R.id.del_month);
		addMonthView = (ImageView) findViewById(R.id.add_month);
		yearText.setText(year + "");
		// Pads the month to two digits, so 3 shows as "03". shiftMonth strips this leading zero
		// when it reads the label back.
		if (month < 10) {
			monthText.setText("0" + month);
		} else {
			monthText.setText(month + "");
		}

		delMonthView.setOnClickListener(clickListener);
		addMonthView.setOnClickListener(clickListener);
	}

	private void initAdapter() {
		cAdapter = new CalendarAdapter();
		cAdapter = new CalendarAdapter(this, this.getResources(), offsetYear,
				offsetMonth, year, month, day);
		// Must run before setAdapter, because gridView stays null until initGridView looks it up.
		initGridView();
		gridView.setAdapter(cAdapter);
	}

	private void initGridView() {
		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setOnItemClickListener(new CalendarDayClickListener(this));
		gridView.setOnTouchListener(new CalendarSwipeListener(this));
	}
	
	void shiftMonth(int offset)
    {
        // The label is the source of the month. For "09", replace("0","") gives "9", so 9 + 1 =
        // 10. "12" has no leading zero, so 12 + 1 = 13, which the next check wraps.
        if (monthText.getText().toString().startsWith("0"))
        	 month = Integer.parseInt(monthText.getText().toString().replace("0", "")) + offset;
        else
        	 month = Integer.parseInt(monthText.getText().toString()) + offset;
        // Wrapping sets the month to 1 or 12 and moves the year by one, so 13 becomes January of
        // the next year.
        if (month > 12) {
        	 month = 1;
        	 year++;
        }
        if (month < 1) {
        	month = 12;
        	year--;
        }
        yearText.setText(year + "");
        if (month < 10) {
            monthText.setText("0" + month);
        } else {
            monthText.setText(month + "");
        }

        // Each shift builds a fresh adapter with zero offsets and day 1, not today's day.
        cAdapter = new CalendarAdapter(this, CaldlerAc.this.getResources(), 0, 0, year, month, 1);
        gridView.setAdapter(cAdapter);
        cAdapter.notifyDataSetChanged();
    }

	/**
	 * The field initializer runs during construction, before onCreate, so the listener exists when
	 * initViews attaches it.
	 */
	View.OnClickListener clickListener = new CalendarMonthClickListener(this);

	void returnResult(String result) {
		Bundle bundle = new Bundle();
		bundle.putString("Date", result);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		// The caller receives code 1001 and the date string under the "Date" key.
		setResult(1001, intent);
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

}
