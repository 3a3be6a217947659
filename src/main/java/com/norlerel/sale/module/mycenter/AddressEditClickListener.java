/*
 * Opens AddAddressAc to edit one row, passing that row's AddressData as the "Value" extra, then
 * plays the slide-in transition.
 */
package com.norlerel.sale.module.mycenter;

import android.content.Intent;
import android.view.View;

import com.norlerel.sale.R;
import com.norlerel.sale.module.data.AddressInfo;

class AddressEditClickListener implements View.OnClickListener
{

    final AddressManager.AddressAdapter adapter;
    private final int position;

    AddressEditClickListener(AddressManager.AddressAdapter addressadapter, int i)
    {
        super();
        adapter = addressadapter;
        position = i;
    }

    public void onClick(View view)
    {
        // Looked up at click time, unlike the delete listener's snapshot, so position must still
        // be a valid index into the adapter's current list.
        AddressInfo.AddressData info = (AddressInfo.AddressData) adapter.addresses.get(position);
        Intent intent = new Intent(adapter.addressManager, AddAddressAc.class);
        // This is the only data passed; AddressAddClickListener starts the same activity without
        // it.
        intent.putExtra("Value", info);
        adapter.addressManager.startActivity(intent);
        adapter.addressManager.overridePendingTransition(R.anim.in_to_right, R.anim.out_to_left);
    }
}
