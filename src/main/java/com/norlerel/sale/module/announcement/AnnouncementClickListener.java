/*
 * Routes clicks from the AnnouncementAc title bar and tab labels: the right icon opens SearchAc,
 * the left icon acts as back, and the two tab labels switch the view pager.
 */
package com.norlerel.sale.module.announcement;

import android.content.Intent;
import android.view.View;

import com.norlerel.sale.R;
import com.norlerel.sale.module.search.SearchAc;

/**
 * view的事件监听
 * 
 */
class AnnouncementClickListener implements View.OnClickListener {
    final AnnouncementAc activity;

    AnnouncementClickListener(AnnouncementAc activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_iv:
                Intent intent = new Intent(activity, SearchAc.class);
                activity.startActivity(intent);
                break;
            case R.id.title_left_iv:
                activity.onBackPressed();
                break;
            case R.id.announcement_all_tv:
                // Index 0 selects the first pager page and index 1 the second; any other view id
                // falls to default and does nothing.
                activity.viewPager.setCurrentItem(0);
                break;
            case R.id.announcement_remind_tv:
                activity.viewPager.setCurrentItem(1);
                break;

            default:
                break;
        }
    }
}
