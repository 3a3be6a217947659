/*
 * Lets the user edit their nickname. The text field is prefilled from AuctionConstants, and
 * updateNickname posts the new name with the pushAlias as user id. The reply goes to MyNameHandler
 * under request code 37. Clicks on the back icon, the delete icon and the confirm button all go to
 * one MyNameClickListener, and touches the views don't handle close the soft keyboard.
 */
package com.norlerel.sale.module.mycenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlerel.sale.R;
import com.norlerel.sale.base.BaseApplication;
import com.norlerel.sale.config.ApiUrls;
import com.norlerel.sale.config.AuctionConstants;
import com.norlerel.sale.request.RequestCodes;
import com.norlerel.sale.request.RequestManager;

import net.tsz.afinal.http.AjaxParams;

/**
 * 类功能说明: 昵称
 */

public class MyNameAc extends Activity {

    // 标头栏
    private ImageView titleLeftIcon;
    private ImageView titleRightIcon;
    private TextView titleText;

    EditText nameEdit;
    private Button sureButton;
    private ImageView deleteIcon;

    /**
     * Receives the network reply that updateNickname tags with REQUEST_CODE_37.
     */
    private Handler handler = new MyNameHandler(this);

    View.OnClickListener clickListener = new MyNameClickListener(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auc_change_username);
        BaseApplication.getInstance().addActivity(this);
        initViews();
    }



    private void initViews() {

        titleLeftIcon = (ImageView) findViewById(R.id.title_left_iv);
        titleRightIcon = (ImageView) findViewById(R.id.title_right_iv);
        titleText = (TextView) findViewById(R.id.title_mid_tv);

        titleLeftIcon.setOnClickListener(clickListener);
        titleRightIcon.setVisibility(View.GONE);
        titleText.setText("我的昵称");

        deleteIcon = (ImageView) findViewById(R.id.delete_iv);
        deleteIcon.setOnClickListener(clickListener);
        nameEdit = (EditText) findViewById(R.id.name_et);
        sureButton = (Button) findViewById(R.id.sure_btn);
        sureButton.setOnClickListener(clickListener);

        // The field is prefilled only when connected with a non-empty nickname. A literal "null"
        // clears the field; otherwise the cursor is placed after the last character.
        if (AuctionConstants.sfsConnected && !TextUtils.isEmpty(AuctionConstants.userNickname)) {
            nameEdit.setText(AuctionConstants.userNickname);
            if (!"null".equals(AuctionConstants.userNickname)) {
                nameEdit.setText(AuctionConstants.userNickname);
                nameEdit.setSelection(AuctionConstants.userNickname.length());
            } else {
                nameEdit.setText("");
            }
        }

    }


    /**
     * 更改用户昵称
     *
     * @param nickname 新昵称
     */
    final void updateNickname(String nickname) {

        // Sends pushAlias as user_id; if it is empty, the request still goes out with that value.
        AjaxParams params = new AjaxParams();
        params.put("user_id", AuctionConstants.pushAlias);
        params.put("nickname", nickname);
        // The request runs asynchronously; its outcome arrives through handler, not as a return
        // value.
        new RequestManager().getInstance().request(this, ApiUrls.UPLOAD_USER_INFO_URL, params, handler, RequestCodes.REQUEST_CODE_37);

    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The activity's onTouchEvent only sees touches that no child view consumed, so tapping
        // empty space hides the keyboard opened for nameEdit.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.isActive();
        imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
        return super.onTouchEvent(event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addActivity call in onCreate.
        BaseApplication.getInstance().removeActivity(this);
    }
}
