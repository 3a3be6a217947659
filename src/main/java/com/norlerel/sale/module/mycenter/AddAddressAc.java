/*
 * Lets the user create a new delivery address, or edit the one passed in the "Value" extra, using
 * three linked pickers for province, city and district plus text fields for recipient, phone and
 * detail. onCreate starts a request for the region list with request code 36, and the shared
 * handler receives that response and the later save responses. The address picker opens only while
 * dataReady is true. The chosen region is kept in consignee, city and area, and the save button
 * sends either an update (code 23) when addressData is set or an add (code 20) otherwise.
 */
package com.norlerel.sale.module.mycenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlerel.sale.R;
import com.norlerel.sale.base.BaseApplication;
import com.norlerel.sale.util.LogUtil;
import com.norlerel.sale.util.ToastUtil;
import com.norlerel.sale.config.ApiUrls;
import com.norlerel.sale.config.AppConstants;
import com.norlerel.sale.config.AuctionConstants;
import com.norlerel.sale.module.data.AddressInfo;
import com.norlerel.sale.request.RequestCodes;
import com.norlerel.sale.request.RequestManager;
import com.norlerel.sale.ui.PickerView;
import com.norlerel.sale.util.DateUtil;
import com.norlerel.sale.util.InputMethodUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class AddAddressAc extends Activity implements OnClickListener{

	private ImageView leftButton;
	private ImageView rightButton;
	private TextView titleText;
	private TextView saveButton;
	private TextView addressText;
	private EditText recipientEdit;
	private EditText phoneEdit;
	private EditText detailEdit;
	
	private PickerView provincePicker;
	PickerView cityPicker; 
	PickerView areaPicker;
	RelativeLayout pickerLayout;
	String consignee;
	String city;
	String area;
	AddressPicker cityData = new AddressPicker();
	/**
	 * Read only when the address text is tapped; while false, the picker stays closed and a retry
	 * message is shown instead.
	 */
	boolean dataReady = false;
	String fromSource = "0";

	/**
	 * Null when the screen is opened to add a new address; non-null means editing, so the fields
	 * are prefilled and save calls updateAddress.
	 */
	AddressInfo.AddressData addressData ;
	Handler handler = new AddAddressHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auc_addaddress);		
		BaseApplication.getInstance().addActivity(this);
		// Both extras may be absent; a missing "Value" leaves addressData null and puts the screen
		// in add mode.
		addressData = (AddressInfo.AddressData) getIntent().getSerializableExtra("Value");
		fromSource = getIntent().getStringExtra("From");
		requestAddressList();
		initViews();
	}

	private void initViews() {
		leftButton = (ImageView)findViewById(R.id.title_left_iv);
		rightButton = (ImageView)findViewById(R.id.title_right_iv);
		titleText = (TextView)findViewById(R.id.title_mid_tv);
		saveButton = (TextView)findViewById(R.id.title_right2_tv);
		
		leftButton.setOnClickListener(this);
		rightButton.setVisibility(View.GONE);
		saveButton.setVisibility(View.VISIBLE);
		saveButton.setText("保存");
		titleText.setText("添加收货地址");
		
		//地址选择选项卡
		pickerLayout = (RelativeLayout)findViewById(R.id.select_address_rel);
		provincePicker = (PickerView)findViewById(R.id.hour_pv);
		cityPicker = (PickerView)findViewById(R.id.minute_pv);
		areaPicker = (PickerView)findViewById(R.id.second_pv);
		provincePicker.setOnSelectListener(new AddAddressPickerListener(this));
		cityPicker.setOnSelectListener(new AddAddressRegionPickerListener(this));
		areaPicker.setOnSelectListener(new AddAddressPickerListener2(this));
		
		addressText = (TextView)findViewById(R.id.address_txt_dizhi);
		recipientEdit = (EditText)findViewById(R.id.addaress_et_person);
		phoneEdit = (EditText)findViewById(R.id.addaress_et_phone);
		detailEdit = (EditText)findViewById(R.id.addaress_et_info);
	
		saveButton.setOnClickListener(this);

		recipientEdit.setOnTouchListener(new AddAddressPopupTouchListener(this));
		phoneEdit.setOnTouchListener(new AddAddressFormTouchListener(this));
		detailEdit.setOnTouchListener(new AddAddressRootTouchListener(this));
		addressText.setOnClickListener(this);
		// In edit mode the address line shows province, city and district joined by single spaces,
		// the same format showAddress writes.
		if(addressData != null){
			//省 市 区
			addressText.setText(addressData.user_consignee_address_consignee + " "
					+ addressData.user_consignee_address_city + " " + addressData.user_consignee_address_area);
			//收货人
			recipientEdit.setText(addressData.user_consignee_address_recipient);
			//手机号
			phoneEdit.setText(addressData.user_consignee_address_tel);
			//详细地址
			detailEdit.setText(addressData.user_consignee_address_detail);
		}
	}
	protected void showAddress(String province, String city, String District) {
		addressText.setText(province + " " + city + " " + District);		
	}

	/**
	 * Loads all province names into the first picker, then the cities of the given province and
	 * the districts of the given city, and scrolls each picker to the index AddressPicker reports
	 * for the current value.
	 */
	protected void setupPickers(String consignee, String city, String area) {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < cityData.provinceNames.length; i++) {
			list.add(cityData.provinceNames[i]);
		}
		provincePicker.setData(list);
		provincePicker.scrollItems(cityData.getProvinceIndex(consignee));
		String[] lCity = cityData.getCities(consignee);
		List<String> list2 = new ArrayList<String>();
		// An unknown province gives null here; the one-element array hands the picker a list
		// holding a single null entry rather than no list at all.
		if(lCity == null){
			lCity = new String[1];
		}
		for (int i = 0; i < lCity.length; i++) {
			list2.add(lCity[i]);
		}
		cityPicker.setData(list2);
		cityPicker.scrollItems(cityData.getCityIndex(city));
		String[] lArea = cityData.getDistricts(city);
		List<String> list3 = new ArrayList<String>();
		if(lArea == null){
			lArea = new String[1];
		}
		for (int i = 0; i < lArea.length; i++) {
			list3.add(lArea[i]);
		}
		areaPicker.setData(list3);
		areaPicker.scrollItems(cityData.getDistrictIndex(area));
	}
	private void requestAddressList() {
		AjaxParams params = new AjaxParams();
		RequestManager manager = new RequestManager().getInstance();
		manager.request(this, ApiUrls.ADMINISTRATIVE_DIVISIONS_LIST_URL, params, handler, RequestCodes.REQUEST_CODE_36);
	}
	
	/**
	 * Returns null for a null or empty province, otherwise a new list copied from cityMap's array
	 * for that province.
	 */
	final List<String> getCities(String province){
		if(TextUtils.isEmpty(province)){
			return null;
		}
		String[] mArray = cityData.cityMap.get(province);
		List<String> cities = new ArrayList<String>();
		for(int i=0;i<mArray.length; i++){
			cities.add(mArray[i]);
		}
		return cities;
	}

	final List<String> getAreas(String city){
		if(TextUtils.isEmpty(city)){
			return null;
		}
		String[] mArray = cityData.districtMap.get(city);
		List<String> areas = new ArrayList<String>();
		for(int i=0;i<mArray.length ;i ++){
			areas.add(mArray[i]);
		}
		return areas;
	}
	
	/**
	 * Each of consignee, city and area is trimmed. Any still null, because the address text was
	 * never tapped, is taken from the saved address.
	 */
	protected void updateAddress() {
		/*
		 *user_consignee_address_id 收货地址id
		 *tel 手机号码
		 *consignee 收货省
		 *city 收货市
		 *area 收货区或者县
		 *detail 详细地址
		 *recipient 收件人名字
		 *user_id 用户id
		 */
		if (consignee == null) consignee = addressData.user_consignee_address_consignee;
		if (city == null) city = addressData.user_consignee_address_city;
		if (area == null) area = addressData.user_consignee_address_area;
		AjaxParams params = new AjaxParams();
		params.put("user_consignee_address_id", addressData.user_consignee_address_id);
		// The user id sent is AuctionConstants.pushAlias, the same value that saveNewAddress and
		// the address list screen send.
		params.put("user_id", AuctionConstants.pushAlias);
		params.put("tel", phoneEdit.getText().toString());
		params.put("consignee", consignee.trim());
		params.put("city", city.trim());
		params.put("area", area.trim());
		params.put("detail", detailEdit.getText().toString());
		params.put("recipient", recipientEdit.getText().toString());
		RequestManager manager = new RequestManager().getInstance();
		manager.request(this, ApiUrls.UPDATE_CONSIGNEE_ADDRESS_URL, params, handler, RequestCodes.REQUEST_CODE_23);
	}
		
	private void saveNewAddress() {
		/*
		 *tel 手机号码
		 *consignee 收货省
		 *city 收货市
		 *area 收货区或者县
		 *detail 详细地址
		 *recipient 收件人名字
		 *user_id 用户id
		 */
		AjaxParams params = new AjaxParams();
		params.put("user_id", AuctionConstants.pushAlias);
		LogUtil.log("user_id:"+AuctionConstants.pushAlias);
		params.put("tel", phoneEdit.getText().toString());
		// consignee, city and area are non-null here, because the save branch rejects any null one
		// when addressData is null before calling this method.
		params.put("consignee", consignee.trim());
		params.put("city", city.trim());
		params.put("area", area.trim());
		params.put("detail", detailEdit.getText().toString());
		params.put("recipient", recipientEdit.getText().toString());
		RequestManager manager = new RequestManager().getInstance();
		manager.request(this, ApiUrls.ADD_CONSIGNEE_ADDRESS_URL, params, handler, RequestCodes.REQUEST_CODE_20);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_iv:
			onBackPressed();
			break;
		case R.id.address_txt_dizhi:
			// Tapping the address text hides the keyboard, opens the picker and seeds the region
			// values before loading the pickers.
			if(dataReady){
				InputMethodUtils.hideKeyboard(recipientEdit, AddAddressAc.this);
				pickerLayout.setVisibility(View.VISIBLE);
				if (addressData != null) {
					// In edit mode the saved region is copied only if the address line is empty.
					// In add mode the defaults apply only when all three values are still empty,
					// so an earlier choice survives a second tap.
					if (TextUtils.isEmpty(addressText.getText().toString())) {
						consignee = addressData.user_consignee_address_consignee
								.trim();
						city = addressData.user_consignee_address_city.trim();
						area = addressData.user_consignee_address_area.trim();
					}
				} else {
					if (TextUtils.isEmpty(consignee)
							&& TextUtils.isEmpty(city)
							&& TextUtils.isEmpty(area)) {
						consignee = AppConstants.DEFAULT_PROVINCE.trim();
						city = AppConstants.DEFAULT_CITY.trim();
						area = AppConstants.DEFAULT_DISTRICT.trim();
					}
				}
				setupPickers(consignee, city, area);
				showAddress(consignee, city, area);
			} else {
				ToastUtil.show(this, "网络繁忙，获取数据失败，请重试");
			}
			break;
		case R.id.title_right2_tv://保存				
			// The phone format is checked before completeness, so an invalid number shows the
			// phone message even when other fields are also empty.
			if(!DateUtil.isMobileNumber(phoneEdit.getText().toString())){
				ToastUtil.show(this, "请填写正确的手机号码");
			} else if(TextUtils.isEmpty(phoneEdit.getText().toString())||
					TextUtils.isEmpty(detailEdit.getText().toString())||
					(addressData == null && (consignee == null || city == null || area == null))||
					TextUtils.isEmpty(recipientEdit.getText().toString())){
				ToastUtil.show(this, "请填写完整的收货信息！");
			} else 
				if(addressData != null){
					updateAddress();
			} else {
				saveNewAddress();
			}
			break;
		default:
			break;

		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The activity only sees touches that no child view consumed, so tapping outside the
		// fields closes the picker while the input method is active, then hides the keyboard.
		InputMethodManager inputManger = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		if(inputManger.isActive()){
			pickerLayout.setVisibility(View.GONE);
		}
		inputManger.hideSoftInputFromWindow(recipientEdit.getWindowToken(), 0);
		return super.onTouchEvent(event);
	}
	
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		 BaseApplication.getInstance().removeActivity(this);
	}
}
