/*
 * Reacts to a choice in the first address picker by refilling the city and area pickers and
 * writing the chosen parts back into the activity's consignee, city and area fields. An empty
 * choice clears both dependent pickers.
 */
package com.norlerel.sale.module.mycenter;

import android.text.TextUtils;

import com.norlerel.sale.ui.PickerView;

import java.util.List;

class AddAddressPickerListener implements PickerView.OnSelectListener {

	final AddAddressAc activity;

	AddAddressPickerListener(AddAddressAc activity) {
		this.activity = activity;
	}

	@Override
	public void onSelect(String text) {
		if (!TextUtils.isEmpty(text)) {
			List<String> cities = activity.getCities(text);
			// A choice with no cities is shown on its own with city and area blank; the area
			// picker is then emptied below.
			if ((cities == null) || (cities.size() == 0)) {
				activity.consignee = text;
				activity.city = "";
				activity.area = "";
				activity.showAddress(text, "", "");
			}
			activity.cityPicker.setData(activity.getCities(text));
			if (activity.getCities(text) != null && activity.getCities(text).size() != 0) {
				// The area list follows the first city, and city and area take whatever each
				// picker reports after being refilled.
				activity.areaPicker.setData(activity.getAreas((String) activity.getCities(text).get(0)));
				activity.consignee = text;
				activity.city = activity.cityPicker.getText();
				activity.area = activity.areaPicker.getText();

				activity.showAddress(activity.consignee, activity.city, activity.area);
			} else {
				activity.areaPicker.setData(null);
			}
		} else {
			activity.cityPicker.setData(null);
			activity.areaPicker.setData(null);
		}

	}
}
