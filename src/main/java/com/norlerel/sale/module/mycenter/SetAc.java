/*
 * Shows the logged-in user's settings: nickname, avatar, password change and logout. The avatar
 * path runs from a chooser dialog to the gallery (request 1) or the camera (request 2), then
 * through the system crop activity (request 3). The 250x250 crop result is compressed to JPEG,
 * written to a file, uploaded under code 38 and shown in place. Logout clears the preference keys
 * and AuctionConstants fields that the login flow fills. User state is read from those static
 * fields rather than kept in this activity.
 */
package com.norlerel.sale.module.mycenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.norlerel.sale.R;
import com.norlerel.sale.base.BaseApplication;
import com.norlerel.sale.util.DateUtil;
import com.norlerel.sale.util.InputMethodUtils;
import com.norlerel.sale.config.ApiUrls;
import com.norlerel.sale.config.AuctionConstants;
import com.norlerel.sale.request.RequestCodes;
import com.norlerel.sale.request.RequestManager;
import com.norlerel.sale.ui.CircleImageView;
import com.norlerel.sale.ui.ConfirmDialog;
import com.norlerel.sale.util.LogUtil;
import com.norlerel.sale.util.PrefsUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

/** 
 * @描述: 设置页面
 */
public class SetAc extends Activity implements View.OnClickListener {
	private ImageView titleLeftIv;
	private ImageView titleRightIv;
	private TextView titleMidTv;
	private Button exitBtn;
	private Bitmap bitmap;
	private TextView nickNameTv;
	private RelativeLayout myIconRel;
	private RelativeLayout myNameRel;
	private RelativeLayout changePwdRel;
	private CircleImageView avatarView;
	private Dialog photoDialog;
	/**
	 * Receives the upload reply, tagged with code 38.
	 */
	private Handler uploadHandler = new SetHandler(this);
	View.OnClickListener clickListener = new SetAcClickListener(this);
	/**
	 * Name of the camera output file in the external storage root. The crop handler also passes
	 * the same literal name to bytesToFile.
	 */
	private static final String TEMP_PHOTO_NAME = "aatemp_photo.jpg";
	/**
	 * Set only when a camera result arrives, so the delete after cropping happens only on the
	 * camera path.
	 */
	private File tempPhotoFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_myinfo);
		BaseApplication.getInstance().addActivity(this);
		initViews();
		initAvatar();
		InputMethodUtils.setAdjustResizeMode(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the nickname each time the screen returns, so a change made while away shows
		// up. A literal "null" string is shown as empty. When not connected, or when the nickname
		// is empty, the view is left as it was.
		if(AuctionConstants.sfsConnected && !TextUtils.isEmpty(AuctionConstants.userNickname)){
			nickNameTv.setVisibility(View.VISIBLE);
			if(!"null".equals(AuctionConstants.userNickname)){
				nickNameTv.setText(AuctionConstants.userNickname);
			} else {
				nickNameTv.setText("");
			}	
		} 	
	}

	/**
	 * Shows the cached avatar only if checkBitmap returns non-null. With no cached avatar, the
	 * default drawable is shown. With a cached one that fails the check, the view keeps its layout
	 * image.
	 */
	private void initAvatar() {
		Bitmap bitmap = null;
		if (AuctionConstants.avatar != null) {
			// 判断照片是否有效
			bitmap = DateUtil.checkBitmap(AuctionConstants.avatar);
			if (bitmap != null) {
				avatarView.setImageBitmap(AuctionConstants.avatar);
			}

		} else {
			bitmap = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.mycenter_icon);
			avatarView.setImageBitmap(bitmap);

		}

	}

	private void initViews() {
		titleLeftIv = (ImageView) findViewById(R.id.title_left_iv);
		titleRightIv = (ImageView) findViewById(R.id.title_right_iv);
		titleMidTv = (TextView) findViewById(R.id.title_mid_tv);
		exitBtn = (Button) findViewById(R.id.exit_btn);
		titleMidTv.setText(this.getResources().getString(R.string.myinfo_detail));
		titleRightIv.setVisibility(View.GONE);
	    nickNameTv = (TextView) findViewById(R.id.nick_name_tv);
	    
		titleLeftIv.setOnClickListener(clickListener);
		avatarView = (CircleImageView) findViewById(R.id.iconinfo_iv);
		myIconRel = (RelativeLayout) findViewById(R.id.myicon_rel);
		myNameRel = (RelativeLayout) findViewById(R.id.myname_rel);
		changePwdRel = (RelativeLayout) findViewById(R.id.changepwd_rel);
		myIconRel.setOnClickListener(clickListener);
		myNameRel.setOnClickListener(clickListener);
		changePwdRel.setOnClickListener(clickListener);
		exitBtn.setOnClickListener(clickListener);
		// 登录类型,判断是否显示修改密码按钮
		String pushType = (String) PrefsUtil.get(this, "LoginType", "0");
		if(pushType.equals("1") || pushType.equals("2") || pushType.equals("3")) {
			String mobilePhone = (String) PrefsUtil.get(this, "Mobile_Phone", "");
			if(TextUtils.isEmpty(mobilePhone) || mobilePhone.length() != 11) {
				changePwdRel.setVisibility(View.GONE);
			}
			
		}

	}

	/**
	 * The logout listener runs on the positive button. The dialog is not shown once the activity
	 * is finishing, because a dialog on a finishing activity has no live window to attach to.
	 */
	protected void confirmExit() {
		ConfirmDialog dialog = new ConfirmDialog(this, 301,
				null);
		dialog.setMessage("您确定要退出么？");
		dialog.setPositiveButtonListener(new LogoutClickListener(this));
		if (!isFinishing()) {
			dialog.show();
		}
	}

	/**
	 * 创建照片选择图框
	 */
	final void showSelectTypeDialog() {
		// The three options route to this activity's onClick, not to clickListener. The content
		// view is set after show() so the custom layout replaces what the AlertDialog installs
		// when it is shown.
		RelativeLayout paintingRel = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.selecte_type_dialog, null);
		TextView takeTv = (TextView) paintingRel.findViewById(R.id.take_tv);
		TextView fromImgTv = (TextView) paintingRel
				.findViewById(R.id.fromimg_tv);
		TextView cancelTv = (TextView) paintingRel.findViewById(R.id.cancel_tv);
		takeTv.setOnClickListener(this);
		fromImgTv.setOnClickListener(this);
		cancelTv.setOnClickListener(this);
		photoDialog = new AlertDialog.Builder(this).create();
		photoDialog.show();
		photoDialog.getWindow().setContentView(paintingRel);

	}

	/**
	 * Reverses what RegisterAc stores at login: password, login type and third-party prefs, the
	 * push alias binding, and the AuctionConstants session fields.
	 */
	protected void clearLoginInfo() {
		//清空密码
		PrefsUtil.put(this, "UserPwd", "");
		//清空登录类型
		PrefsUtil.put(this, "LoginType", "0");
		//清空第三方参数
		PrefsUtil.put(this, "ThridID", "");
		PrefsUtil.put(this, "UserID", "");
		PrefsUtil.put(this, "Mobile_Phone", "");
		//清空别名
		if(PushManager.getInstance().unBindAlias(this, AuctionConstants.pushAlias, true)) {
			LogUtil.log("解除绑定..." + AuctionConstants.pushAlias);
			PrefsUtil.put(this, "IsBindPush", false);
		}
		AuctionConstants.sfsConnected = false;
		
		AuctionConstants.userNickname = "";
		AuctionConstants.userAvatarUrl = "";
		AuctionConstants.pushAlias = "";
		AuctionConstants.userToken = "";
		AuctionConstants.avatar = null;
		AuctionConstants.unreadCount = 0;
		//重新初始化FinalHttp
		BaseApplication.getInstance().httpClient = new FinalHttp();
	}

	@Override
	public void onClick(View v) {
		// Only the two photo options start anything. Cancel and any other id fall through to
		// dismissing the dialog, which every click does.
		switch (v.getId()) {
		case R.id.take_tv:
			takePhoto();
			// Applies the transition to the camera or picker launch that was just started.
			overridePendingTransition(R.anim.in_to_right, R.anim.out_to_left);
			break;
		case R.id.fromimg_tv:
			pickFromGallery();
			overridePendingTransition(R.anim.in_to_right, R.anim.out_to_left);
			break;

		}
		if (photoDialog != null) {
			photoDialog.dismiss();
		}

	}

	/**
	 * 从相册选择
	 */
	public void pickFromGallery() {
		// The picked image comes back to onActivityResult as request 1.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, 1);

	}

	/**
	 * 拍照
	 */
	public void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With no mounted card, the camera gets no output path, and onActivityResult shows the
		// missing-card toast instead of cropping.
		if (isSdCardMounted()) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
					Environment.getExternalStorageDirectory(), TEMP_PHOTO_NAME)));
		}

		startActivityForResult(intent, 2);
	}

	/**
	 * 判断内存卡是否被挂载。
	 * 
	 * @return true，可以用来保存文件；false，无法用来保存文件。
	 */
	private boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes link the steps: 1 (gallery) and 2 (camera) both feed cropImage, and 3 is
		// the crop reply. A crop reply with no data bitmap is caught by the failure branch first,
		// so the later branch always has one to read.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			if (data != null) {
				// 获取用户选择图片的uri，并保存在Uri类型的变量photoUri中
				Uri photoUri = data.getData();
				cropImage(photoUri);
			}
		} else if (requestCode == 2 && resultCode == RESULT_OK) {
			// The camera wrote to the fixed file given in takePhoto, so the result intent's data
			// is not read here.
			if (isSdCardMounted()) {
				tempPhotoFile = new File(
						Environment.getExternalStorageDirectory(),
						TEMP_PHOTO_NAME);
				cropImage(Uri.fromFile(tempPhotoFile));
			} else {
				Toast.makeText(SetAc.this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT)
						.show();
			}

		} else if (requestCode == 3 && resultCode == RESULT_OK
				&& (data == null || data.getParcelableExtra("data") == null)) {
			Toast.makeText(SetAc.this, "裁剪图片失败，请重试！", Toast.LENGTH_SHORT)
					.show();
		} else if (requestCode == 3 && resultCode == RESULT_OK) {
			// 剪切好相应之后
			try {
				// Compressed at quality 100 into memory and written out through bytesToFile before
				// upload.
				bitmap = data.getParcelableExtra("data");
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				stream.flush();
				stream.close();
				byte[] ss = stream.toByteArray();

				// 保存到本地
				File file = DateUtil.bytesToFile(ss, "aatemp_photo.jpg");
				// 上传到服务器
				uploadAvatar(file);
				// 更新本地头像
				avatarView.setImageBitmap(bitmap);
				if (bitmap != null && bitmap.isRecycled()) {
					bitmap.recycle();
					bitmap = null;
				}
				if (tempPhotoFile != null) {
					// 删除临时文件
					tempPhotoFile.delete();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		// super runs for every request code, including cancelled and unhandled results.
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 切图
	private void cropImage(Uri outUri) {
		// Asks for a square 250x250 crop returned inline (return-data), which is why request 3
		// reads the "data" extra instead of a file.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(outUri, "image/*");
		intent.putExtra("crop", "true");
		// 宽高比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 裁剪大小
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	/**
	 * 上传头像到服务器
	 * @param file
	 */
	public void uploadAvatar(File file) {
		// Sends pushAlias as user_id, because saveLoginInfo stores the user id there. A missing
		// file only logs the exception, and the request is still sent without the file.
		AjaxParams params = new AjaxParams();
		params.put("user_id", AuctionConstants.pushAlias);
		try {
			params.put("file", file);
			params.put("fileName", file.getName());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		new RequestManager().getInstance().request(this, ApiUrls.UPLOAD_PHOTO_URL,
				params, uploadHandler, RequestCodes.REQUEST_CODE_38);

	}

	@Override
	public void onBackPressed() {
		// Finishes without calling super, then plays the slide-out animation.
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right); // 屏幕向左滑出
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseApplication.getInstance().removeActivity(this);
	}

}
