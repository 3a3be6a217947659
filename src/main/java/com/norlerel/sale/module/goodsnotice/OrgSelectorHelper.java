/*
 * Builds and drives the followed-organization page. Two lists hold the state shared with the
 * listeners: orgNames holds typed names shown as removable tags in the flow layout, and orgs holds
 * one flag per checkbox. The index in orgs matches the index in checkBoxes and checkBoxIds.
 * createView must run first; setData and showSavedOrgs then load saved state, and the getters hand
 * the lists back.
 */
package com.norlerel.sale.module.goodsnotice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norlerel.sale.R;
import com.norlerel.sale.module.data.Org;
import com.norlerel.sale.ui.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注的机构页面控制器
 *
 */
public class OrgSelectorHelper {
	private View rootView;
	Activity activity;
	
	CheckBox[] checkBoxes = new CheckBox[18];
	
	/**
	 * Index order matters: 0, 6 and 11 are group headers, and the ids between them are their
	 * children, as checkGroup and OrgCheckedChangeListener assume.
	 */
	int[] checkBoxIds = {R.id.realtyCb, 
						R.id.checkBox1, R.id.checkBox2, R.id.checkBox3,R.id.checkBox4,
						R.id.checkBox5,R.id.SuppliesCb,R.id.checkBox6,
						R.id.checkBox7,R.id.checkBox8,R.id.checkBox9,
						R.id.otherCb,R.id.checkBox10,R.id.checkBox11,
						R.id.checkBox12,R.id.checkBox13,R.id.checkBox14,
						R.id.checkBox15};
	
	List<String> orgNames = new ArrayList<>();
	List<Org> orgs = new ArrayList<>();
	
	private FlowLayout flowLayout;
	private TextView addOrgButton;
	EditText orgInput;
	
	private ScrollView scrollView;
	
	public final static int REQUEST_CODE = 101;
	
	View.OnClickListener clickListener = new AddOrgClickListener(this);
	
	CompoundButton.OnCheckedChangeListener checkedListener = new OrgCheckedChangeListener(this);
	
	public OrgSelectorHelper(Activity activity){
		this.activity = activity;
	}
	
	public View createView(){
		LayoutInflater inflater = activity.getLayoutInflater();
		rootView = inflater.inflate(R.layout.auc_goods_fra, null);
		// initOrgs must run before bindViews, because bindViews sets each checkbox from
		// orgs.get(i).flag.
		initOrgs();
		bindViews(rootView);
		return rootView;
	}
	
	private void initOrgs() {
		for(int i=0; i<checkBoxIds.length; i++){
			Org org = new Org();
			org.flag = false;
			org.label_Id = i;
			org.org_name = "";
			orgs.add(org);
		}
	}

	/**
	 * Appends one tag view for name s. Its delete icon removes orgNames entry i, so i must be that
	 * name's current position.
	 */
	@SuppressLint("InflateParams")
	void addOrgTag(int i, String s){
		LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.select_people_grid_item, null);
		TextView nameTextView = (TextView) linearLayout.findViewById(R.id.select_btn_name);
		ImageView delImageView = (ImageView) linearLayout.findViewById(R.id.select_iv_del);
		nameTextView.setText(s);
		delImageView.setOnClickListener(new AddedTagRemoveListener(this, i));
		flowLayout.addView(linearLayout);
		
	}
	
	/**
	 * Removing an entry shifts the later entries down, so every tag is rebuilt with fresh indices;
	 * e.g. removing 0 from [A, B, C] leaves [B, C], shown with delete indices 0 and 1.
	 */
	protected void removeOrgTag(int i) {
		orgNames.remove(i);
		flowLayout.removeAllViews();
		
		for(int index=0; index<orgNames.size(); index++){
			LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.select_people_grid_item, null);
			TextView nameTextView = (TextView) linearLayout.findViewById(R.id.select_btn_name);
			ImageView delImageView = (ImageView) linearLayout.findViewById(R.id.select_iv_del);
			nameTextView.setText(orgNames.get(index));
			delImageView.setOnClickListener(new RestoredTagRemoveListener(this, index));
			flowLayout.addView(linearLayout);
		}
	}

	private void bindViews(View rootView){
		flowLayout = (FlowLayout) rootView.findViewById(R.id.flowlayout);
		addOrgButton = (TextView) rootView.findViewById(R.id.add_attentionorg_iv);
		orgInput = (EditText) rootView.findViewById(R.id.add_attentionorg_et);
		addOrgButton.setOnClickListener(clickListener);
		orgInput.addTextChangedListener(new OrgInputWatcher(this));
		orgInput.setOnClickListener(clickListener);
		scrollView = (ScrollView) rootView.findViewById(R.id.scroll);
		for(int i=0; i<checkBoxes.length; i++){
			checkBoxes[i] = (CheckBox) rootView.findViewById(checkBoxIds[i]);
			// Each box is set from orgs before its listener is attached, so setting the initial
			// state fires no listener.
			checkBoxes[i].setChecked(orgs.get(i).flag);
			// Headers get the click listener, which leads to checkGroup; children get the
			// checked-change listener.
			if(i==0 || i==6 || i == 11)
				checkBoxes[i].setOnClickListener(clickListener);
			else
				checkBoxes[i].setOnCheckedChangeListener(checkedListener);
		}
	}
	
	public ScrollView getScrollView(){
		return scrollView;
	}
	
	public EditText getOrgInput(){
		return orgInput;
	}
	
	/**
	 * Copies a header's checked state to its children's flags and boxes: group 1 is header 0 with
	 * 1–5, group 2 is header 6 with 7–10, and group 3 is header 11 with 12–17. Each child's
	 * setChecked that changes its state fires OrgCheckedChangeListener, which finds the flag
	 * already set.
	 */
	protected void checkGroup(int group) {
		switch (group) {
		case 1:
			for(int i=1; i<6; i++){
				orgs.get(i).flag=checkBoxes[0].isChecked();
				orgs.get(0).flag=checkBoxes[0].isChecked();
				checkBoxes[i].setChecked(checkBoxes[0].isChecked());
			}
			break;
		case 2:
			for(int i=7; i<11; i++){
				orgs.get(i).flag=checkBoxes[6].isChecked();
				orgs.get(6).flag=checkBoxes[6].isChecked();
				checkBoxes[i].setChecked(checkBoxes[6].isChecked());
			}
			break;
		case 3:
			for(int i=12; i<18; i++){
				orgs.get(i).flag=checkBoxes[11].isChecked();
				orgs.get(11).flag=checkBoxes[11].isChecked();
				checkBoxes[i].setChecked(checkBoxes[11].isChecked());
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * The helper keeps the given lists themselves, not copies. data needs at least 18 entries in
	 * checkbox order, because updateCheckBoxes reads indices 0 to 17.
	 */
	public void setData(List<String> names, List<Org> data){
		orgNames = names;
		orgs = data;
	}
	
	public List<String> getOrgNames(){
		return orgNames;
	}
	
	public List<Org> getOrgs(){
		return orgs;
	}

	/**
	 * Needs createView first, because it adds tags to the flow layout and sets the bound
	 * checkboxes.
	 */
	public void showSavedOrgs() {
		for(int i=0; i<orgNames.size(); i++)
			addOrgTag(i, orgNames.get(i));
		updateCheckBoxes();
	}
	
	private void updateCheckBoxes(){
		for(int i=0; i<checkBoxes.length; i++){
			// A non-empty org_name replaces the checkbox's text from the layout.
			if(!TextUtils.isEmpty(orgs.get(i).org_name))
				checkBoxes[i].setText(orgs.get(i).org_name);
			checkBoxes[i].setChecked(orgs.get(i).flag);
		}
	}
}
