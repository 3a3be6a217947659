/*
 * Groups icon URL, title, text and time strings with an int count that defaults to 0.
 */
package com.norlerel.sale.module.data;

/**
 * 描述: 我的页面对应的数据结构<br>
 */
public class RemindInfo
{
	public String icon_url;
	public int remind_count;
	public String remind_title;
	public String remind_context;
	public String remind_time;
}
