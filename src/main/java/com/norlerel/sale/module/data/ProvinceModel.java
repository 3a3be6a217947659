/*
 * Plain holder for one province's name and cities, filled by ProvinceDataParser.
 */
package com.norlerel.sale.module.data;

import java.util.List;

/**
 * 类：ProvinceModel<br>
 */
public class ProvinceModel {
	public String name;
	public List<CityModel> cityList;
}
