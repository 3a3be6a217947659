/*
 * Marks one address as the default. The id comes from the tag of the default_cb checkbox inside
 * the clicked view. Every cached address is then flagged "1" or "0", the server is asked to store
 * the change, and the list is redrawn.
 */
package com.norlerel.sale.module.mycenter;

import android.view.View;
import android.widget.CheckBox;

import com.norlerel.sale.R;
import com.norlerel.sale.module.data.AddressInfo;

// 设置默认地址，并刷新列表
class AddressDefaultCheckListener implements View.OnClickListener
{

    final AddressManager addressManager;

    AddressDefaultCheckListener(AddressManager a)
    {
        super();
        addressManager = a;
    }

    public void onClick(View view)
    {
        CheckBox cb = (CheckBox) view.findViewById(R.id.default_cb);
        for (int i = 0; i < addressManager.addresses.size(); i++)
        {
            // Only matching ids get "1", so with unique ids exactly one row is default; if no id
            // matches, every row becomes "0".
            if (((AddressInfo.AddressData) addressManager.addresses.get(i)).user_consignee_address_id.equals(cb.getTag().toString()))
            {
                ((AddressInfo.AddressData) addressManager.addresses.get(i)).user_consignee_address_default = "1";
            }
            else
                ((AddressInfo.AddressData) addressManager.addresses.get(i)).user_consignee_address_default = "0";
        }
        addressManager.setDefaultAddress(cb.getTag().toString());
        // Redraws from the local flags at once; the reply to setDefaultAddress later reloads the
        // list from the server.
        addressManager.adapter.notifyDataSetChanged();
    }
}
