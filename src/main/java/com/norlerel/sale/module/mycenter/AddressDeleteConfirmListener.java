/*
 * Once deletion is confirmed, sets the shared selectMode flag and asks AddressManager to delete
 * the address held by the delete listener.
 */
package com.norlerel.sale.module.mycenter;

import android.view.View;

class AddressDeleteConfirmListener implements View.OnClickListener
{

    final AddressDeleteClickListener deleteClickListener;

    AddressDeleteConfirmListener(AddressDeleteClickListener addressdeletelistener)
    {
        deleteClickListener = addressdeletelistener;
    }

    public void onClick(View view)
    {
        // With selectMode true, the reload after the delete does not pop up the no-address dialog,
        // even if the list is now empty.
        AddressManager.selectMode = true;
        deleteClickListener.adapter.addressManager.deleteAddress(deleteClickListener.addressData.user_consignee_address_id);
    }
}
