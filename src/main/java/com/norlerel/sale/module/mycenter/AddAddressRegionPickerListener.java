/*
 * When a non-empty city is picked, fills the area picker with that city's areas, stores the city
 * and area, and redraws the address summary.
 */
package com.norlerel.sale.module.mycenter;

import android.text.TextUtils;

import com.norlerel.sale.ui.PickerView;

/**
 * 
 * 类描述:下标触发事件回调
 */
class AddAddressRegionPickerListener implements PickerView.OnSelectListener
{

    final AddAddressAc activity;

   AddAddressRegionPickerListener(AddAddressAc a)
    {
        super();
        activity = a;
    }

    public void onSelect(String s)
    {
        if (!TextUtils.isEmpty(s))
        {
            activity.areaPicker.setData(activity.getAreas(s));
            activity.city = s;
            // Read after setData so the area belongs to the new city, not to the previous list.
            activity.area = activity.areaPicker.getText();
            activity.showAddress(activity.consignee, activity.city, activity.area);
        }
    }
}
