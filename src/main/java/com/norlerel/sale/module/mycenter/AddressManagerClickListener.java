/*
 * One click handler, dispatched by view id, serves both the title bar's back icon and the
 * add-address button; any other id is ignored.
 */
package com.norlerel.sale.module.mycenter;

import android.content.Intent;
import android.view.View;

import com.norlerel.sale.R;

/**
 *
 * 类描述: 收货地址管理点击事件监听器
 */
class AddressManagerClickListener implements View.OnClickListener
{
    final AddressManager addressManager;

    AddressManagerClickListener(AddressManager addressmanager)
    {
        super();
        addressManager = addressmanager;
    }

    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.title_left_iv: // 返回
            addressManager.onBackPressed();
            break;
        case R.id.addressmanager_tv_add:// 添加收货地址
            // Moves the list back to its first row before the add screen opens.
            addressManager.addressList.setSelection(0);
            // Same launch as AddressAddClickListener: no extras, followed by the slide-in
            // transition.
            Intent intent = new Intent(addressManager, AddAddressAc.class);
            addressManager.startActivity(intent);
            addressManager.overridePendingTransition(R.anim.in_to_right, R.anim.out_to_left);
            break;
        default:
            break;
        }
    }
}
