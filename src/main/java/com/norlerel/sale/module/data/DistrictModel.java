/*
 * Pairs a district name with an int depth; the defaults are null and 0.
 */
package com.norlerel.sale.module.data;

/**
 * 类：DistrictModel<br>
 */
public class DistrictModel {
	public String name;
	public int deep;
}
