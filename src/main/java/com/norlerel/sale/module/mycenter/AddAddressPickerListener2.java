/*
 * Takes the value chosen in a picker, stores it as the activity's area, and redraws the address
 * summary from consignee, city and the new area.
 */
package com.norlerel.sale.module.mycenter;

import com.norlerel.sale.ui.PickerView;

class AddAddressPickerListener2 implements PickerView.OnSelectListener
{

    final AddAddressAc activity;

    AddAddressPickerListener2(AddAddressAc a)
    {
        super();
        activity = a;
    }

    public void onSelect(String s)
    {
        activity.area = s;
        activity.showAddress(activity.consignee, activity.city, activity.area);
    }
}
