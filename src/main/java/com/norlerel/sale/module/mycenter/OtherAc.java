/*
 * Shows a settings screen whose five fixed rows are drawn by the inner SettingsAdapter and handled
 * by position in onItemClick. Row 0 carries a push-message switch, row 1 starts an update check,
 * row 2 opens AboutUsAc, row 3 shows a throttled toast, and row 4 asks to clear the cache. The
 * switch's state lives in the "IsBindPush" preference, which both getView and onCheckedChanged
 * read, defaulting to true. The cache row shows the recursive size of the app cache directory,
 * formatted by formatSize. The activity registers with BaseApplication in onCreate and removes
 * itself in onDestroy.
 */
package com.norlerel.sale.module.mycenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.norlerel.sale.R;
import com.norlerel.sale.base.BaseApplication;
import com.norlerel.sale.util.InputMethodUtils;
import com.norlerel.sale.config.AuctionConstants;
import com.norlerel.sale.ui.ConfirmDialog;
import com.norlerel.sale.ui.MListview;
import com.norlerel.sale.util.LogUtil;
import com.norlerel.sale.util.PrefsUtil;
import com.norlerel.sale.util.ToastUtil;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * 其他设置页面
 */
public class OtherAc extends Activity implements AdapterView.OnItemClickListener {

	private ImageView titleLeftIv;
	private ImageView titleRightIv;
	private TextView titleTv;
	MListview listView;
	SettingsAdapter adapter;
	/**
	 * Row labels; the adapter holds this same list, so an index here is the position onItemClick
	 * switches on.
	 */
	List<String> items = new ArrayList<String>();
	/**
	 * Time in milliseconds of the last tap on the feedback row, used to throttle its toast; 0 lets
	 * the first tap show it.
	 */
	private long lastToastTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auc_other);
		// Paired with removeActivity in onDestroy, so the activity stays registered only while it
		// exists.
		BaseApplication.getInstance().addActivity(this);
		InputMethodUtils.setAdjustResizeMode(this);
		// Labels are filled before initTitleBar, which goes on to initListView and builds the
		// adapter over this list.
		initItems();
		initTitleBar();
	}

	private void initItems() {
		items.add("消息提醒");
		items.add("检查更新");
		items.add("关于我们");
		items.add("意见反馈");
		items.add("清除缓存");
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		titleLeftIv = (ImageView) findViewById(R.id.title_left_iv);// 左边图标
		titleRightIv = (ImageView) findViewById(R.id.title_right_iv);// 右边图标
		titleTv = (TextView) findViewById(R.id.title_mid_tv);// 中间文字标题
		titleTv.setText(getResources().getString(R.string.other));
		titleRightIv.setVisibility(View.GONE);
		titleLeftIv.setOnClickListener(backClickListener);
		initListView();
	}

	/**
	 * 点击返回键监听器
	 */
	View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_left_iv:
				finish();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 初始化设置条目
	 */
	private void initListView() {
		listView = (MListview) findViewById(R.id.listview);
		adapter = new SettingsAdapter(this, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions follow the order of initItems; reordering those labels without changing these
		// cases sends taps to the wrong action.
		switch (position) {
		case 0:
			// 消息提醒
			break;
		case 1:
			// 检查更新
			OtherUpdateListener listener = new OtherUpdateListener(this);
			com.umeng.update.c.c(false);
			com.umeng.update.c.b(this);
			com.umeng.update.c.a(listener);// 注册升级监听事件
			break;
		case 2:
			// 关于我们
			startActivity(new Intent(this, AboutUsAc.class));
			overridePendingTransition(R.anim.in_to_right, R.anim.out_to_left);
			break;
		case 3:
			// 意见反馈
			long currentTime = System.currentTimeMillis();
			// The timestamp is updated on every tap, shown or not, so the toast appears only when
			// more than 3000 ms pass since the previous tap; taps at 0, 2000 and 4000 ms show it
			// once, at the first.
			if (currentTime - lastToastTime > 3000) {
				ToastUtil.show(this, "开发中...");
			}
			lastToastTime = currentTime;
			break;
		case 4:
			clearCache();
			break;
		default:
			break;
		}
	}

	/**
	 * 清除缓存
	 */
	private void clearCache() {
		showClearCacheDialog();
	}

	/**
	 * 显示清理缓存的对话框
	 */
	private void showClearCacheDialog() {
		// The dialog only asks; the clearing itself is left to OtherCacheClearListener, which runs
		// when the positive button is pressed.
		ConfirmDialog dialog = new ConfirmDialog(this, 301, null);
		dialog.setPositiveButtonListener(new OtherCacheClearListener(this));
		// A dialog is not shown on a finishing activity, whose window may already be going away.
		if (!isFinishing()) {
			dialog.show();
		}
	}

	/**
	 * Binds each label to an item_other row and reacts to the push switch; it holds the activity's
	 * own list, not a copy.
	 */
	class SettingsAdapter extends BaseAdapter implements
			CompoundButton.OnCheckedChangeListener {

		// 声明上下文
		private Context context;
		// 声明显示的内容
		private List<String> items = new ArrayList<String>();
		/**
		 * Set when the cache row is bound so getCacheView can hand out that row's size text; null
		 * until row 4 has been drawn.
		 */
		private TextView cacheTv;

		public SettingsAdapter(Context context, List<String> items) {
			this.context = context;
			this.items = items;
		}

		@Override
		public int getCount() {
			return this.items.size();
		}

		@Override
		public Object getItem(int position) {
			return this.items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public TextView getCacheView() {
			return this.cacheTv;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled rows reuse the holder stored as the view's tag instead of repeating the
			// findViewById lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(OtherAc.this).inflate(
						R.layout.item_other, null, false);
				holder.nameTv = (TextView) convertView
						.findViewById(R.id.name_tv);
				holder.switchCb = (CheckBox) convertView
						.findViewById(R.id.msg_switch_cb);
				holder.cacheTv = (TextView) convertView
						.findViewById(R.id.cache_tv);
				holder.arrowIv = (ImageView) convertView
						.findViewById(R.id.goto_right_iv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String name = this.items.get(position);
			holder.nameTv.setText(name);
			if (position == 0) {
				// 消息提醒条目显示开关
				holder.arrowIv.setVisibility(View.GONE);
				holder.cacheTv.setVisibility(View.GONE);
				holder.switchCb.setVisibility(View.VISIBLE);
				// The listener is attached before setChecked, so setChecked fires
				// onCheckedChanged; that call does nothing because the new state already equals
				// the stored preference.
				holder.switchCb.setOnCheckedChangeListener(this);
				if ((Boolean) PrefsUtil.get(OtherAc.this, "IsBindPush", true)) {
					holder.switchCb.setChecked(true);// 如果是别名绑定状态
				} else {
					holder.switchCb.setChecked(false);// 如果是别名解绑状态
				}
			} else if (position == 4) {
				cacheTv = holder.cacheTv;// 缓存大小文本
				// 显示应用缓存
				holder.cacheTv.setVisibility(View.VISIBLE);
				try {
					// Recomputed each time this row is bound, so the shown size reflects the cache
					// directory at that moment; a failure leaves the previous text.
					long size = getFolderSize(context.getCacheDir());// 应用缓存空间大小
					holder.cacheTv.setText(formatSize(size));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return convertView;
		}

		private class ViewHolder {
			TextView nameTv;
			CheckBox switchCb;
			TextView cacheTv;
			ImageView arrowIv;
		}

		/**
		 * 绑定推送消息，缓存开关事件监听
		 */
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Each branch acts only when the switch disagrees with the stored preference, so a
			// setChecked call that restores the stored state is a no-op.
			if (isChecked && !((Boolean) PrefsUtil.get(OtherAc.this,
					"IsBindPush", true))) // 绑定推送消息
			{
				// The preference changes only after bindAlias reports success; on failure the
				// switch is set back to off, and that re-entrant call matches neither branch
				// because the preference is still false.
				if (PushManager.getInstance().bindAlias(OtherAc.this,
						AuctionConstants.pushAlias)) { // 绑定别名
					LogUtil.log("绑定别名..." + AuctionConstants.pushAlias);
					PushManager.getInstance().turnOnPush(OtherAc.this);
					PrefsUtil.put(OtherAc.this, "IsBindPush", true);
				} else {
					ToastUtil.show(OtherAc.this, "操作过于频繁，请稍后重试...");
					buttonView.setChecked(false);
				}
			} else if (!isChecked && ((Boolean) PrefsUtil.get(OtherAc.this,
					"IsBindPush", true))) // 解除推送消息绑定
			{
				// Mirror of the bind branch: on failure the switch returns to on, which again
				// matches neither branch since the preference is still true.
				if (PushManager.getInstance().unBindAlias(OtherAc.this,
						AuctionConstants.pushAlias, true)) { // 解除别名绑定
					LogUtil.log("解除绑定..." + AuctionConstants.pushAlias);
					PushManager.getInstance().turnOffPush(OtherAc.this);
					PrefsUtil.put(OtherAc.this, "IsBindPush", false);
				} else {
					ToastUtil.show(OtherAc.this, "操作过于频繁,请稍后重试...");
					buttonView.setChecked(true);
				}
			}
		}

		/**
		 * Finishes with the same slide pair PayOtherPriceAc uses on the back key.
		 */
		public void goBack() {
			OtherAc.this.finish();
			OtherAc.this.overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
		}
	}

	/**
	 * 格式化缓存大小
	 * 
	 * @param size
	 *            传入原始大小
	 * @return 带单位的大小值
	 */
	private String formatSize(double size) {
		// Divides by 1024 until the value drops below 1024 in its unit. For example, 1536 gives
		// 1.5 and returns "1.50KB". 500 returns "500.0Byte" because the byte count is a double.
		double byteSize = size;
		// Each later step divides by 1024 again; 5242880 bytes becomes 5120 KB, then 5 MB, giving
		// "5.00MB".
		size = size / 1024;

		String fileSize = "";
		if (size < 1) {// 小于1Kb,直接以Byte为单位.
			return fileSize = byteSize + "Byte";
		}
		if (size < 1024) {// 小于1M
			// Going through Double.toString keeps BigDecimal from carrying the double's full
			// binary expansion into the rounding.
			BigDecimal bd = new BigDecimal(Double.toString(size));
			// 以KB为单位并四舍五入,取两位小数.
			fileSize = bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
					+ "KB";
			return fileSize;
		}
		size = size / 1024;
		if (size < 1024) {// 小于1G
			BigDecimal bd = new BigDecimal(Double.toString(size));
			// 以MB为单位并四舍五入,取两位小数.
			fileSize = bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
					+ "MB";
			return fileSize;
		}
		size = size / 1024;
		if (size < 1024) {// 小于1T
			BigDecimal bd = new BigDecimal(Double.toString(size));
			// 以GB为单位并四舍五入,取两位小数.
			fileSize = bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
					+ "GB";
			return fileSize;
		}
		size = size / 1024;
		// No upper check: sizes of 1024 TB or more are still expressed in TB.
		BigDecimal bd = new BigDecimal(size);
		// TB为单位并四舍五入,取两位小数.
		fileSize = bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
				+ "TB";
		return fileSize;
	}

	/**
	 * 获取缓存文件的大小
	 * 
	 * @param file
	 *            传入缓存文件
	 * @return 缓存正确则返回缓存文件的大小
	 * @throws Exception
	 */
	private long getFolderSize(File file) throws Exception {
		// Sums file lengths recursively; directories add only their contents. If listFiles returns
		// null the exception is caught and the sum so far is returned, so such a directory counts
		// as 0.
		long size = 0;
		try {
			File[] fileList = file.listFiles();
			for (int i = 0; i < fileList.length; i++) {
				if (fileList[i].isDirectory()) {
					size = size + getFolderSize(fileList[i]);
				} else {
					size = size + fileList[i].length();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}

	/**
	 * 刪除指定目录下文件及目录
	 * 
	 * @param filePath
	 *            传入缓存文件的路径
	 * @param deleteThisPath
	 *            是否连文件夹一起删除
	 */
	public void deleteFiles(String filePath, boolean deleteThisPath) {
		// Children are always deleted with deleteThisPath true, so the flag decides only whether
		// the top path itself is removed; an empty path does nothing.
		if (!TextUtils.isEmpty(filePath)) {// 判断路径是否为空
			try {
				File file = new File(filePath);
				if (file.isDirectory()) {// 如果是目录
					File files[] = file.listFiles();// 遍历文件
					for (int i = 0; i < files.length; i++) {
						deleteFiles(files[i].getAbsolutePath(), true);
					}
				}
				if (deleteThisPath) {
					if (!file.isDirectory()) {// 如果是文件，删除
						file.delete();
					} else {// 目录
						// A directory is removed only once empty, so one child that could not be
						// deleted keeps every directory above it.
						if (file.listFiles().length == 0) {// 目录下没有文件或者目录，删除
							file.delete();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseApplication.getInstance().removeActivity(this);
	}
}
