/*
 * Shows a list of strings in an AdapterView, each row a name label with a delete icon. A tap on
 * the icon is sent as a message to the Handler passed to the three-argument constructor; the
 * adapter itself does not remove the item.
 */
package com.norlerel.sale.module.goodsnotice;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlerel.sale.R;

import java.util.List;

/**
 * @ClassName: SelectedItemAdapter
 * @Description: 已选择的选品名称适配器
 */
public class SelectedItemAdapter extends BaseAdapter {

	/** 上下文对象 */
	private Context context;
	/** 数据列表 */
	private List<String> items;
	
	/**
	 * Receives the delete messages; the two-argument constructor leaves it null.
	 */
	Handler handler;

	/**
	 * @Title:SelectedItemAdapter 
	 * @Description: 构造函数
	 * @param context
	 * @param items
	 */
	public SelectedItemAdapter(Context context, List<String> items) {
		super();
		this.context = context;
		this.items = items;
	}

	public SelectedItemAdapter(Context context, List<String> items, Handler handler) {
		super();
		this.context = context;
		this.items = items;
		this.handler = handler;
	}

	/**
	 * The list is replaced only when one is already held, and no redraw is requested, so
	 * notifyDataSetChanged is needed afterward.
	 */
	public void setItems(List<String> items) {
		if (this.items != null) {
			this.items = items;
		}
	}
	public List<String> getItems(){
		return items;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Rows are reused through the ViewHolder tag, so only a new row is inflated and looked up.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.select_people_grid_item, null);
			holder.label = (TextView) convertView.findViewById(R.id.select_btn_name);
			holder.deleteButton = (ImageView) convertView.findViewById(R.id.select_iv_del);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String item = items.get(position);
		holder.label.setText(item);
		// A new listener is set on every bind because a reused row may now show a different
		// position.
		holder.deleteButton.setOnClickListener(new ItemDeleteClickListener(this, position));
		return convertView;
	}
	
	/**
	 * @ClassName: ViewHolder
	 * @Description: 条目的视图控件
	 */
	class ViewHolder {
		/** 名字 */
		private TextView label;
		/** 删除按钮 */
		private ImageView deleteButton;
	}

}
