/*
 * Turns a JSON array of provinces, cities and districts into name arrays for a three-level address
 * picker, and maps chosen names back to list positions. loadData fills provinceNames and two
 * lookup maps: one from province name to its city names, and one from city name to its district
 * names. It also preselects the first province, city and district. The index methods share the
 * selected names and the cached cityList, so they run in order: getProvinceIndex, then
 * getCityIndex, then getDistrictIndex. Each one falls back to index 0 when nothing matches.
 */
package com.norlerel.sale.module.mycenter;

import com.norlerel.sale.module.data.CityModel;
import com.norlerel.sale.module.data.DistrictModel;
import com.norlerel.sale.module.data.ProvinceModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class AddressPicker {

    public String[] provinceNames;
    public Map<String, String[]> cityMap = new HashMap<String, String[]>();
    /**
     * Keyed by city name alone, so two same-named cities in different provinces share one entry,
     * and the later province's districts replace the earlier ones.
     */
    public Map<String, String[]> districtMap = new HashMap<String, String[]>();
    ProvinceDataParser parser = new ProvinceDataParser();
    private String selectedProvince;
    private String selectedCity;
    private String selectedDistrict = "";
    List<ProvinceModel> provinces = null;
    private List<CityModel> cityList;
    protected int provinceIndex = 0;
    protected int cityIndex = 0;
    protected int districtIndex = 0;

    
    public void loadData(JSONArray array) {
        try {
            parser.parse(array);
            provinces = parser.getProvinceList();
            if (provinces != null && !provinces.isEmpty()) {
                selectedProvince = provinces.get(0).name;

                List<CityModel> cityList = provinces.get(0).cityList;
                if (cityList != null && !cityList.isEmpty()) {
                    selectedCity = cityList.get(0).name;
                    if (!cityList.get(0).districtList.isEmpty()) {
                        selectedDistrict = cityList.get(0).districtList.get(0).name;
                    }
                }
            }
            // The name arrays are built in the parser's order, so array positions line up with the
            // indexes returned below.
            provinceNames = new String[provinces.size()];
            for (int i = 0; i < provinces.size(); ++i) {
                provinceNames[i] = provinces.get(i).name;

                List<CityModel> cityList = provinces.get(i).cityList;
                String[] cities = new String[cityList.size()];
                for (int j = 0; j < cityList.size(); ++j) {
                    cities[j] = cityList.get(j).name;

                    List<DistrictModel> districtList = cityList.get(j).districtList;
                    String[] districts = new String[districtList.size()];
                    for (int k = 0; k < districtList.size(); ++k) {
                        districts[k] = districtList.get(k).name;
                    }
                    districtMap.put(cities[j], districts);
                }
                cityMap.put(provinces.get(i).name, cities);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a province name that loadData did not store.
     */
    protected String[] getCities(String province) {
        return cityMap.get(province);
    }

    protected String[] getDistricts(String city) {
        return districtMap.get(city);
    }

    protected void onSelect(String province, String city, String district) {

    }
    
    public int getProvinceIndex(String province){
        int index=0;
        if (provinces == null || provinces.isEmpty()) {
            return index;
        }
        // The requested name is stored even when nothing matches, so a following getCityIndex
        // searches province 0 for that unknown name.
        selectedProvince = province;
        for(int i=0;i<provinces.size();i++) { 
            if(provinces.get(i).name.equals(selectedProvince)){
                index=i;
                break;
            }
        }
        return index;
    }
    
    public int getCityIndex(String city){
        int index =0;
        if (provinces == null || provinces.isEmpty()) {
            return index;
        }
        selectedCity=city;
        // Resolves the province from selectedProvince, which loadData or the last getProvinceIndex
        // call set, and caches its cities for getDistrictIndex.
        cityList=provinces.get(getProvinceIndex(selectedProvince)).cityList;
        if (cityList == null || cityList.size() == 0) {
            return index;
        }
        for(int i=0;i<cityList.size();i++) {
            if(cityList.get(i).name.equals(city)){
                index=i;
                break;
            }
        }
        return index;
    }
    
    public int getDistrictIndex(String district){
        int index =0;
        if (provinces == null || provinces.isEmpty()) {
            return index;
        }
        selectedDistrict=district;
        if (cityList == null || cityList.size() == 0) {
            return index;
        }
        // Calling getCityIndex again refreshes cityList and finds selectedCity; for example,
        // cities [A, B] with selectedCity B give index 1, and B's districts are searched.
        List<DistrictModel> districtList = cityList.get(getCityIndex(selectedCity)).districtList;
        if(districtList==null || districtList.size()==0){
            return index;
        }
        for(int i=0;i<districtList.size();i++){
            if(districtList.get(i).name.equals(district)){
                index=i;
                break;
            }
        }
        return index;
    }

}
