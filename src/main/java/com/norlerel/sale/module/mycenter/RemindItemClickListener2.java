/*
 * Opens AuctionListAc for a tapped reminder row, passing its auction_id under the extra
 * "AuctionId".
 */
package com.norlerel.sale.module.mycenter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.norlerel.sale.R;
import com.norlerel.sale.module.auction.AuctionListAc;
import com.norlerel.sale.module.data.MyRemindAuctionData;

class RemindItemClickListener2 implements AdapterView.OnItemClickListener {
    final MyRemindList owner;

    RemindItemClickListener2(MyRemindList myRemindList) {
        owner = myRemindList;
    }

    public void onItemClick(AdapterView adapterview, View view, int position, long id) {
        MyRemindAuctionData.MyRemindDataInfo info = (MyRemindAuctionData.MyRemindDataInfo) adapterview
                .getItemAtPosition(position);
        Intent intent = new Intent(owner.activity, AuctionListAc.class);
        intent.putExtra("AuctionId", info.auction_id);
        owner.activity.startActivity(intent);
        // Called right after startActivity, so the given enter and exit animations apply to this
        // transition.
        owner.activity.overridePendingTransition(R.anim.in_to_right, R.anim.out_to_left);
    }
}
