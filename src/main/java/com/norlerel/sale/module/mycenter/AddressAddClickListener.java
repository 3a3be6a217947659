/*
 * Opens AddAddressAc from the address manager with no extras, unlike AddressEditClickListener,
 * which passes the address under "Value".
 */
package com.norlerel.sale.module.mycenter;

import android.content.Intent;
import android.view.View;

import com.norlerel.sale.R;

class AddressAddClickListener implements View.OnClickListener
{

    final AddressManager addressManager;

   AddressAddClickListener(AddressManager addressmanager)
    {
        super();
        addressManager = addressmanager;
    }

    public void onClick(View view)
    {
        Intent intent = new Intent(addressManager, AddAddressAc.class);
        addressManager.startActivity(intent);
        // Must come right after startActivity to replace the transition for that launch.
        addressManager.overridePendingTransition(R.anim.in_to_right, R.anim.out_to_left);
    }
}
