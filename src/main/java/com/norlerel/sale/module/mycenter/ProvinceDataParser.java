/*
 * Turns the nested region JSON into ProvinceModel, CityModel and DistrictModel objects, walking
 * provinces, then cities, then districts in input order. Callers run parse and then read the
 * result through getProvinceList.
 */
package com.norlerel.sale.module.mycenter;

import com.norlerel.sale.module.data.CityModel;
import com.norlerel.sale.module.data.DistrictModel;
import com.norlerel.sale.module.data.ProvinceModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the region list of /administrativeDivisionsList:
 * [{name, cityList:[{name, districtList:[{name, deep}]}]}].
 */
class ProvinceDataParser {

    private List<ProvinceModel> provinceList = new ArrayList<ProvinceModel>();

    public void parse(JSONArray array) throws JSONException {
        // Each call builds a fresh list, so a list returned earlier is not changed by a later
        // parse. Because the list is assigned before the loop, a JSONException partway through
        // leaves the provinces finished so far.
        provinceList = new ArrayList<ProvinceModel>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject p = array.getJSONObject(i);
            ProvinceModel province = new ProvinceModel();
            // getString and getJSONArray throw JSONException when a key is missing, which aborts
            // the whole parse.
            province.name = p.getString("name");
            province.cityList = new ArrayList<CityModel>();
            JSONArray cities = p.getJSONArray("cityList");
            for (int j = 0; j < cities.length(); j++) {
                JSONObject c = cities.getJSONObject(j);
                CityModel city = new CityModel();
                city.name = c.getString("name");
                city.districtList = new ArrayList<DistrictModel>();
                JSONArray districts = c.getJSONArray("districtList");
                for (int k = 0; k < districts.length(); k++) {
                    JSONObject d = districts.getJSONObject(k);
                    DistrictModel district = new DistrictModel();
                    district.name = d.getString("name");
                    // optInt gives 0 when deep is absent or not numeric, unlike the required name.
                    district.deep = d.optInt("deep");
                    city.districtList.add(district);
                }
                province.cityList.add(city);
            }
            provinceList.add(province);
        }
    }

    public List<ProvinceModel> getProvinceList() {
        return provinceList;
    }
}
