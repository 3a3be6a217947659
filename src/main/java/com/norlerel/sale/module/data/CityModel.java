/*
 * Plain holder for one city's name and districts, filled by ProvinceDataParser.
 */
package com.norlerel.sale.module.data;

import java.util.List;

/**
 * 类：CityModel<br>
 */
public class CityModel {
	public String name;
	public List<DistrictModel> districtList;
}
