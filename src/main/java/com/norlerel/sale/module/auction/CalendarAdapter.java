/*
 * Backs a month calendar grid of 42 cells, six rows of seven. A constructor picks the month,
 * either directly or shifted by a month offset from a base date. updateMonth asks CalendarUtil for
 * the month's length, its leading blank cells and the previous month's length, then fillDayLabels
 * writes one label per cell. getView shows each label's number, hides cells outside the month and
 * marks today's cell. CalendarDayClickListener uses the first and last day indexes to accept only
 * real days.
 */
package com.norlerel.sale.module.auction;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlerel.sale.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CalendarAdapter extends BaseAdapter {
    private boolean isLeapYear = false;
    private int daysInMonth = 0;
    private int leadingBlankDays = 0;
    private int previousMonthDays = 0;
    /**
     * Each entry is a day number followed by a dot and an empty tag, e.g. '29.'; readers split on
     * the dot to get the number.
     */
    private String[] dayLabels = new String[42];
    private CalendarUtil calendarHelper = null;
    private Resources resources = null;
    private Drawable todayBackground = null;
    private String displayYear = "2015";//default is 2015
    private String displayMonth = "8";//default is 8
    private String displayDay = "17";//default is 17
    /**
     * The pattern has no leading zeros, so the today parts match String.valueOf of plain ints in
     * fillDayLabels; month 8 formats as '8', not '08'.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-d");
    /**
     * Stays -1 until fillDayLabels finds today in the displayed month; getView compares it with
     * each position.
     */
    private int todayIndex = -1;
    private int[] auctionDayIndexes = null;

    //选择后的年月
    private String selectedYear = "";//selected date info
    private String selectedMonth = "";

    //选择后的年月和日期
    private String selectedDate = "";
    private String selectedLabel = "";

    //day of month
    private String selectedDay = "";

    private String todayDate = "";
    private String todayYear = "";
    private String todayMonth = "";
    private String todayDay = "";

	private Context context;

    /**
     * Captures today's year, month and day as strings once, at construction.
     */
    public CalendarAdapter() {
        this.todayDate = this.dateFormat.format(new Date());
        this.todayYear = this.todayDate.split("-")[0];
        this.todayMonth = this.todayDate.split("-")[1];
        this.todayDay = this.todayDate.split("-")[2];
    }

    //构造函数
    public CalendarAdapter(Context context, Resources rs, int jumpMonth, int jumpYear, int year_c, int month_c, int day_c) {
    	this();
        this.context= context;
        this.calendarHelper = new CalendarUtil();
        this.resources = rs;

        // Derives the displayed month from month_c plus jumpMonth, and rebuilds the year from
        // year_c in every branch. A sum of 14 gives year_c + 1 and month 2, while 24, a multiple
        // of 12, gives year_c + 1 and month 12 rather than month 0. Sums of zero or below wrap
        // backwards: 0 gives year_c - 1 and month 12, and -11 gives year_c - 1 and month 1.
        int stepYear = year_c + jumpYear;
        int stepMonth = month_c + jumpMonth;
        if (stepMonth > 0) {
            if (stepMonth % 12 == 0) {
                stepYear = year_c + stepMonth / 12 - 1;
                stepMonth = 12;
            } else {
                stepYear = year_c + stepMonth / 12;
                stepMonth = stepMonth % 12;
            }
        } else {
            stepYear = year_c - 1 + stepMonth / 12;
            stepMonth = stepMonth % 12 + 12;
            if (stepMonth % 12 == 0) {
            }
        }

        this.displayYear = String.valueOf(stepYear);
        this.displayMonth = String.valueOf(stepMonth);
        this.displayDay = String.valueOf(day_c);
        Log.i("hh", "currentYear"+displayYear+"currentMonth"+displayMonth+"currentDay"+displayDay);
        updateMonth(Integer.parseInt(displayYear), Integer.parseInt(displayMonth));

    }

    //用当前时间月份构造
    public CalendarAdapter(Context context, Resources rs, int year_c, int month_c, int day_c) {
        this();
        this.context = context;
        this.calendarHelper = new CalendarUtil();
        this.resources = rs;

        this.displayYear = String.valueOf(year_c);
        this.displayMonth = String.valueOf(month_c);
        this.displayDay = String.valueOf(day_c);
        updateMonth(Integer.parseInt(displayYear), Integer.parseInt(displayMonth));

    }


    @Override
    public int getCount() {
        // Always 42, so the grid shows six full weeks whatever the month.
        return dayLabels.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {//取在列表中与指定索引对应的行id
        return position;
    }

    @SuppressWarnings("deprecation")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled cell when one is given and inflates a new one only when convertView is
        // null.
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = LayoutInflater.from(context);
            v = vi.inflate(R.layout.gridview_calendarday_item, null);
        }
        TextView day = (TextView) v.findViewById(R.id.tvtext);
        String numb1 = dayLabels[position].split("\\.")[0];
        day.setText(numb1);


        // Cells before the first day or after the last keep their space but are invisible. With 3
        // leading blanks and 30 days, positions 0-2 and 33-41 are hidden.
        if (position >= this.daysInMonth + leadingBlankDays || position < leadingBlankDays) {
            day.setVisibility(View.INVISIBLE);
        }

        // Any position listed in auctionDayIndexes shows a fixed label in place of its number.
        if (auctionDayIndexes != null && auctionDayIndexes.length > 0) {
            for (int i = 0; i < auctionDayIndexes.length; i++) {
                if (auctionDayIndexes[i] == position) {
                    day.setText("拍卖会");
                }
            }
        }

        if (todayIndex == position) {
            // Today's cell gets a filled background and white text.
            this.todayBackground = this.resources.getDrawable(R.drawable.cal_today_bg);
            day.setBackgroundDrawable(this.todayBackground);
            day.setTextColor(Color.WHITE);
        }
        return v;
    }

    //更新日历控件里显示的时间
    public void updateMonth(int year, int month) {
        //初始化变量
        this.isLeapYear = this.calendarHelper.isLeapYear(year);
        this.daysInMonth = this.calendarHelper.getDaysInMonth(this.isLeapYear, month);
        this.leadingBlankDays = this.calendarHelper.getFirstWeekday(year, month);
        // Feeds the leading cells in fillDayLabels, which count back from this length.
        this.previousMonthDays = this.calendarHelper.getDaysInMonth(this.isLeapYear, month - 1);
        // Runs last because it reads all three values set above.
        this.fillDayLabels(year, month);
    }

    //设控件日期
    private void fillDayLabels(int year, int month) {
        // Counts the trailing next-month days, starting from 1.
        int dayNumber = 1;
        for (int i = 0; i < this.dayLabels.length; i++) {
            String td = "";
            String tag = "";
            if (i < this.leadingBlankDays) {//当前年月需要补空的数量值
                // Leading cells count back from the end of the previous month: with 31 days and 3
                // blanks, cells 0-2 read 29, 30, 31.
                td = String.valueOf((this.previousMonthDays - this.leadingBlankDays + 1) + i);
                this.dayLabels[i] = td + "." + tag;
            } else if (i < this.daysInMonth + this.leadingBlankDays) {
                // Month days start at 1; with 3 blanks, cell 3 is day 1.
                td = String.valueOf(i - this.leadingBlankDays + 1);
                this.dayLabels[i] = (i - leadingBlankDays + 1) + "." + tag;
                //判断标志的是否为今天
                if (this.todayYear.equals(String.valueOf(year))
                        && this.todayMonth.equals(String.valueOf(month))
                        && this.todayDay.equals(td)) {
                    this.todayIndex = i;
                }
                // Stores the displayed year and month as the selection, which
                // CalendarDayClickListener reads when it builds a date.
                this.setSelectedYear(String.valueOf(year));
                this.setSelectedMonth(String.valueOf(month));
            } else {
                this.dayLabels[i] = dayNumber + "." + tag;
                dayNumber++;
            }
        }

        String weekStr = "";
        for (int j = 0; j < this.dayLabels.length; j++) {
            weekStr = weekStr + this.dayLabels[j] + ":";
        }
        Log.i("hh", "dayNumber.length" + this.dayLabels.length);

    }

    public void onDateChanged(int year, int month, int day) {
    }


    /**
     * get the label at the given grid position.
     */
    public String getDayLabel(int position) {
        return this.dayLabels[position];
    }

    /**
     * grid index of the month's first day, offset by 7.
     */
    public int getFirstDayIndex() {
        return this.leadingBlankDays + 7;
    }

    /**
     * Gives the index of the month's last day plus 7. With 3 blanks and 30 days it is 3 + 30 + 7 -
     * 1 = 39, while the last day sits at cell 32.
     */
    public int getLastDayIndex() {
        return this.leadingBlankDays + this.daysInMonth + 7 - 1;
    }

    //all getter and setter
    public String getSelectedYear() {
        return selectedYear;
    }

    public void setSelectedYear(String selectedYear) {
        this.selectedYear = selectedYear;
    }

    public String getSelectedMonth() {
        return selectedMonth;
    }

    public void setSelectedMonth(String selectedMonth) {
        this.selectedMonth = selectedMonth;
    }

    public String getSelectedDate() {
        return selectedDate;
    }

    public void setSelectedDate(String selectedDate) {
        this.selectedDate = selectedDate;
    }

    public String getSelectedLabel() {
        return selectedLabel;
    }

    public void setSelectedLabel(String selectedLabel) {
        this.selectedLabel = selectedLabel;
    }

    public String getSelectedDay() {
        return selectedDay;
    }

    public void setSelectedDay(String selectedDay) {
        this.selectedDay = selectedDay;
    }
}
