/*
 * Routes clicks on BidInfoAc's back icon and its three menu tabs. The first tab creates its
 * BidProgressFragment once and afterwards only re-shows it when it is hidden. The other two tabs
 * remove any existing fragment and add a fresh one on every click, so their content is rebuilt
 * each time. updateMenu runs after every click, including the back icon and unknown ids.
 */
package com.norlerel.sale.module.mycenter;

import android.view.View;

import com.norlerel.sale.R;

class BidInfoClickListener implements View.OnClickListener {
    final BidInfoAc activity;

    BidInfoClickListener(BidInfoAc bidInfoAc) {
        activity = bidInfoAc;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;

            case R.id.title_left_iv:
                activity.onBackPressed();
                break;

            case R.id.menu_0:
                if (activity.bidFragment == null) {
                    activity.bidFragment = new BidProgressFragment();
                    activity.addFragment(activity.bidFragment);
                    activity.showFragment(activity.bidFragment);
                } else if (activity.bidFragment.isHidden()) {
                    activity.showFragment(activity.bidFragment);
                }
                break;
            case R.id.menu_1:
                if (activity.fragmentThree != null) {
                    activity.removeFragment(activity.fragmentThree);
                    activity.fragmentThree = null;
                }

                activity.fragmentThree = new SuccessBidFragment();
                activity.addFragment(activity.fragmentThree);
                activity.showFragment(activity.fragmentThree);
                break;
            case R.id.menu_2:
                if (activity.fragmentTwo != null) {
                    activity.removeFragment(activity.fragmentTwo);
                    activity.fragmentTwo = null;
                }

                activity.fragmentTwo = new UnsuccessBidFragment();
                activity.addFragment(activity.fragmentTwo);
                activity.showFragment(activity.fragmentTwo);
                break;
        }
        activity.updateMenu(view);
    }

}
