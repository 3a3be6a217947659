/*
 * Handles every click on the settings screen by view id: back, avatar choice, nickname edit,
 * password change and exit. Only the two edit entries start new activities, and both use the same
 * slide transition; the other cases call back into SetAc.
 */
package com.norlerel.sale.module.mycenter;

import android.content.Intent;
import android.view.View;

import com.norlerel.sale.R;

class SetAcClickListener implements View.OnClickListener {

    final SetAc activity;

    SetAcClickListener(final SetAc activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Ids with no case here are ignored, so a new clickable view needs its own case.
        switch (view.getId()) {
            case R.id.title_left_iv:
                activity.onBackPressed();
                break;
            case R.id.myicon_rel:
                activity.showSelectTypeDialog();
                break;
            case R.id.myname_rel://修改昵称
                Intent nameIntent = new Intent(activity, MyNameAc.class);
                activity.startActivity(nameIntent);
                activity.overridePendingTransition(R.anim.in_to_right, R.anim.out_to_left);
                break;
            case R.id.changepwd_rel://修改密码
                Intent pwdIntent = new Intent(activity, ChangePwdAc.class);
                activity.startActivity(pwdIntent);
                activity.overridePendingTransition(R.anim.in_to_right, R.anim.out_to_left);
                break;
            case R.id.exit_btn:
                activity.confirmExit();
                break;
        }
    }
}
