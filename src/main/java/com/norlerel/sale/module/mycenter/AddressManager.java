/*
 * Lists the user's delivery addresses and lets them set the default, edit, delete or add one. When
 * opened with the "From" extra set to "1", it returns a tapped address to the caller instead. The
 * list is reloaded from the server on every onResume with request code 21, and the shared handler
 * also receives the results of setting the default (22) and deleting (24). The adapter shows
 * whatever list it holds; refreshList swaps in the activity's addresses field and notifies the
 * list view.
 */
package com.norlerel.sale.module.mycenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norlerel.sale.R;
import com.norlerel.sale.base.BaseApplication;
import com.norlerel.sale.util.LogUtil;
import com.norlerel.sale.config.ApiUrls;
import com.norlerel.sale.config.AuctionConstants;
import com.norlerel.sale.module.data.AddressInfo;
import com.norlerel.sale.request.RequestCodes;
import com.norlerel.sale.request.RequestManager;
import com.norlerel.sale.ui.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public  class AddressManager extends Activity implements OnItemClickListener {

	private ImageView leftButton;
	private ImageView rightButton;
	private TextView titleText;
	private TextView addButton;
	ListView addressList;
	AddressAdapter adapter;
	/**
	 * Static, so it is shared by every instance; onCreate resets it to false each time the screen
	 * opens.
	 */
	static boolean selectMode = false;
	List<AddressInfo.AddressData> addresses = new ArrayList<AddressInfo.AddressData>();
	AddressInfo addressInfo;
	private String fromSource = "";
	private ConfirmDialog tipDialog;
	Handler handler = new AddressManagerHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auc_addressmanager);	
		BaseApplication.getInstance().addActivity(this);
		fromSource = getIntent().getStringExtra("From");		
		selectMode = false;
		initViews();
	}

	/**
	 * A new dialog is built on each call, and it is shown only while the activity is not
	 * finishing, since showing a dialog on a finishing activity can fail.
	 */
	protected void showNoAddressDialog() {
		tipDialog = new ConfirmDialog(this, 0x012e, null);
		if (!tipDialog.isShowing()) {
			tipDialog.setMessage("您还未填写收货信息,请先添加");
			tipDialog.setPositiveButtonListener(new AddressAddClickListener(this));
			if (!this.isFinishing())
				tipDialog.show();
		}
	}
	
	/**
	 * clearAddresses empties the list the adapter currently holds, and only then does setAddresses
	 * repoint it at the addresses field. initViews passed that same list object in, so the field
	 * must refer to a new list by this point, or the adapter ends up with an empty one.
	 */
	final void refreshList(){
		adapter.clearAddresses();
		adapter.setAddresses(addresses);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here rather than in onCreate refreshes the list whenever the user comes back
		// from adding or editing an address.
		loadAddresses();
	}
	
	final void loadAddresses() {
		/*
		 * user_id 用户id
		 */
		AjaxParams params = new AjaxParams();
		params.put("user_id", AuctionConstants.pushAlias);
		LogUtil.log("user_id:"+AuctionConstants.pushAlias);
		RequestManager manager = new RequestManager().getInstance();
		manager.request(this, ApiUrls.CONSIGNEE_ADDRESS_LIST_URL, params, handler, RequestCodes.REQUEST_CODE_21);
	}
	
	OnClickListener backListener = new AddressManagerClickListener(this);
	private void initViews() {
		leftButton = (ImageView)findViewById(R.id.title_left_iv);
		rightButton = (ImageView)findViewById(R.id.title_right_iv);
		titleText = (TextView)findViewById(R.id.title_mid_tv);
		leftButton.setOnClickListener(backListener);
		rightButton.setVisibility(View.GONE);
		titleText .setText(getResources().getString(R.string.address_manger));
		addButton = (TextView) findViewById(R.id.addressmanager_tv_add);
		addButton.setOnClickListener(backListener);
		addressList = (ListView) findViewById(R.id.address_list);
		// The adapter is given the addresses list object itself, not a copy.
		adapter = new AddressAdapter(addresses);
		addressList.setAdapter(adapter);
		addressList.setOnItemClickListener(this);
	}

	OnClickListener defaultListener = new AddressDefaultCheckListener(this);
	/**
	 * Receives the address id that getView stores in the tag of each default check box, the box
	 * that defaultListener is attached to.
	 */
	public void setDefaultAddress(String addressId){
		/*
		 *user_id 用户id
	     *user_consignee_address_id 收货地址id
		 */
		AjaxParams params = new AjaxParams();
		params.put("user_id", AuctionConstants.pushAlias);
		params.put("user_consignee_address_id", addressId);
		RequestManager manager = new RequestManager().getInstance();
		manager.request(this, ApiUrls.UPDATE_DEFAULT_URL, params, handler, RequestCodes.REQUEST_CODE_22);
	}
	
	protected void deleteAddress(String addressId) {
		AjaxParams params = new AjaxParams();
		params.put("user_consignee_address_id", addressId);
		params.put("user_id", AuctionConstants.pushAlias);
		RequestManager manager = new RequestManager().getInstance();
		manager.request(this, ApiUrls.DELETE_CONSIGNEE_ADDRESS_URL, params, handler, RequestCodes.REQUEST_CODE_24);
	}
	
	class AddressAdapter extends BaseAdapter{
		final AddressManager addressManager = AddressManager.this;
		List<AddressInfo.AddressData> addresses = new ArrayList<AddressInfo.AddressData>();
		public AddressAdapter(List<AddressInfo.AddressData> addresses) {
			this.addresses = addresses;
		}

		public void setAddresses(List<AddressInfo.AddressData> addresses) {
			this.addresses = addresses;
		}
		
		public void clearAddresses(){
			addresses.clear();
		}

		@Override
		public int getCount() {
			
			return addresses.size();
		}

		@Override
		public Object getItem(int position) {
			
			return addresses.get(position);
		}

		@Override
		public long getItemId(int position) {
			
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Rows are recycled through the ViewHolder tag, so every field and listener is set
			// again on each bind; for the same reason the check box is set explicitly in both its
			// true and false states.
			if(convertView == null){
				viewHolder = new ViewHolder();
				convertView  = LayoutInflater.from(AddressManager.this).inflate(R.layout.item_addressmanager, null, false);
				viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.default_cb);
				viewHolder.nameText =(TextView) convertView.findViewById(R.id.list_txt_resive);
				viewHolder.phoneText =(TextView) convertView.findViewById(R.id.list_txt_phone);
				viewHolder.addressText =(TextView) convertView.findViewById(R.id.address_tv);
				viewHolder.editButton = (TextView) convertView.findViewById(R.id.edit_address_tv);
				viewHolder.deleteButton = (TextView) convertView.findViewById(R.id.delete_address_tv);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// A default flag of "1" checks the box; any other value shows it unchecked.
			if(addresses.get(position).user_consignee_address_default.equals("1")){
				viewHolder.checkBox.setChecked(true);
			} else {
				viewHolder.checkBox.setChecked(false);
			}
			viewHolder.checkBox.setOnClickListener(defaultListener);
			viewHolder.checkBox.setTag(addresses.get(position).user_consignee_address_id); // 将地址id存放到Tag中;					
			viewHolder.nameText.setText(addresses.get(position).user_consignee_address_recipient);
			viewHolder.phoneText.setText(addresses.get(position).user_consignee_address_tel);
			// Province, city, district and detail are joined with no separator.
			viewHolder.addressText.setText(new StringBuilder().append(addresses.get(position).user_consignee_address_consignee)
					.append(addresses.get(position).user_consignee_address_city)
					.append(addresses.get(position).user_consignee_address_area)
					.append(addresses.get(position).user_consignee_address_detail).toString());
			// The edit and delete listeners are rebuilt with the current position, so a recycled
			// row acts on the address it now shows.
			viewHolder.editButton.setOnClickListener(new AddressEditClickListener(this, position));
			viewHolder.deleteButton.setOnClickListener(new AddressDeleteClickListener(this, position));
			return convertView;
		}
		
	}
	
	private class ViewHolder{
		CheckBox checkBox;
		TextView nameText;
		TextView phoneText;
		TextView addressText;	
		TextView editButton;
		TextView deleteButton;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only the "1" source acts on a tap: it returns the joined address, its id, phone and
		// recipient with result code 1001 and closes the screen. Any other source ignores the tap.
		if(!TextUtils.isEmpty(fromSource)){
			if(fromSource.equals("1")){
				AddressInfo.AddressData data = (AddressInfo.AddressData)parent.getItemAtPosition(position);
				String toAddress = new StringBuilder()
						.append(data.user_consignee_address_consignee)
						.append(data.user_consignee_address_city)
						.append(data.user_consignee_address_area)
						.append(data.user_consignee_address_detail)
						.toString();
				Intent address = new Intent();
				address.putExtra("Address", toAddress);
				address.putExtra("ConsigneeAddressId", data.user_consignee_address_id);
				address.putExtra("Tel", data.user_consignee_address_tel);
				address.putExtra("Name", data.user_consignee_address_recipient);
				setResult(1001, address);
				onBackPressed();
			}
		}
		
	}

	@Override
	public void onBackPressed() {
		// finish comes before overridePendingTransition so the slide animations replace the
		// default close transition.
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		 BaseApplication.getInstance().removeActivity(this);
	}
}
