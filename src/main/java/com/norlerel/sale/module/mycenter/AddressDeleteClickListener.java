/*
 * One instance is built per list row, and the address is fetched from the adapter in the
 * constructor. A click asks for confirmation, and the dialog's positive button passes this
 * listener to AddressDeleteConfirmListener.
 */
package com.norlerel.sale.module.mycenter;

import android.view.View;

import com.norlerel.sale.module.data.AddressInfo;
import com.norlerel.sale.ui.ConfirmDialog;

class AddressDeleteClickListener implements View.OnClickListener
{

    final AddressManager.AddressAdapter adapter;
    final AddressInfo.AddressData addressData;

   AddressDeleteClickListener(AddressManager.AddressAdapter addressadapter, int i)
    {
        super();
        adapter = addressadapter;
        // Taken once here, so the address that gets deleted is the one that was at position i when
        // the row was bound.
        addressData = (AddressInfo.AddressData) adapter.addresses.get(i);
    }

    public void onClick(View view)
    {
        ConfirmDialog dialog = new ConfirmDialog(adapter.addressManager, 301, null);
        dialog.setMessage("确定要删除该收货地址吗？");
        dialog.setPositiveButtonListener(new AddressDeleteConfirmListener(this));
        // Skips the dialog while the activity is finishing, since its window may already be gone.
        if (!adapter.addressManager.isFinishing())
            dialog.show();
    }
}
