/*
 * Calendar arithmetic for a month grid: leap years, month lengths and the weekday of a month's
 * first day.
 */
package com.norlerel.sale.module.auction;

import java.util.Calendar;

public class CalendarUtil {
	public boolean isLeapYear(int year) {
		// Example: 2000 divides by 400 and is leap; 1900 divides by 100 but not 400 and is not.
		if ((year % 100) == 0 && (year % 400) == 0) {
			return true;
		}
		if ((year % 100) != 0 && (year % 4) == 0) {
			return true;
		}
		return false;
	}
	private int daysInMonth = 0;
	public int getDaysInMonth(boolean isLeapYear, int month){
		
		switch (month) {
		case 1:
		case 3:
			case 5:
			case 7:
			case 8:
			case 10:
			case 12:
				daysInMonth = 31;
				break;
			case 2:
				if(isLeapYear){
					daysInMonth = 29;
				}else{
					daysInMonth = 28;
				}
				break;
			case 4:
				case 6:
				case 9:
				case 11:
				daysInMonth = 30;
				break;
			// A month outside 1 to 12 returns what the field held from the last call, 0 at first.
			default:
				break;
		}
		return daysInMonth;
	}
	private int firstWeekday = 0;
	
	public int getFirstWeekday(int year, int month){
		Calendar calt = Calendar.getInstance();
		calt.set(year, month -1, 1);
		// month is 1-based here; the result runs from 0 for Sunday to 6 for Saturday.
		firstWeekday = calt.get(Calendar.DAY_OF_WEEK) - 1;
		return firstWeekday;
	}
}
