/*
 * Handles code 26 replies for UnsuccessBidFragment: shows the list, lets the fragment apply the
 * reply, stops the spinner chosen by loadType, then sets load-more.
 */
package com.norlerel.sale.module.mycenter;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.norlerel.sale.request.RequestCodes;

class UnsuccessBidHandler extends Handler
{
    final UnsuccessBidFragment fragment;

   UnsuccessBidHandler(UnsuccessBidFragment u)
    {
        super();
        fragment = u;
    }

    @Override
    public void handleMessage(Message msg)
    {

		if (msg.what == RequestCodes.REQUEST_CODE_26) {
			fragment.rootView.setVisibility(View.VISIBLE);
			fragment.showList();
			fragment.handleResponse(msg);
			
			if (fragment.loadType == 0) {
				fragment.listView.stopRefresh();
			} else {
				fragment.listView.stopLoadMore();
			}
			
			// Runs after handleResponse, so bidFailDetails already holds the newest page.
			fragment.updatePullLoadState(fragment.bidFailDetails);
		}
    }
}
