/*
 * Handles the nickname screen's buttons: back closes the screen, confirm passes the edit text to
 * updateNickname, and the delete icon empties the field.
 */
package com.norlerel.sale.module.mycenter;

import android.view.View;

import com.norlerel.sale.R;

class MyNameClickListener implements View.OnClickListener {
    final MyNameAc activity;

    MyNameClickListener(MyNameAc activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_iv:
                activity.onBackPressed();
                break;
            case R.id.sure_btn:// 修改昵称
                // Leading and trailing spaces are trimmed, e.g. "  Tom " is passed on as "Tom".
                String nickName = activity.nameEdit.getText().toString().trim();
                activity.updateNickname(nickName);
                break;
            case R.id.delete_iv:// 清空输入框
                activity.nameEdit.setText("");
                break;
            default:
                break;
        }
    }
}
