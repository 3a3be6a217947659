/*
 * Manages a panel of name chips in a flow layout, a text input with an add button, and seven check
 * boxes, each backed by the Org at the same index in orgs. createView must run first: it inflates
 * the layout, appends seven blank Org entries and binds the views and listeners, and
 * showSelectedItems and the other view methods rely on the fields it sets. setData replaces both
 * lists by reference, so the caller and the panel hold the same list objects. The check box code
 * reads orgs by index 0 to 6.
 */
package com.norlerel.sale.module.goodsnotice;

import android.app.Activity;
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

public class OrgSelectPanel {

	EditText inputEdit;
	private View rootView;
	private FlowLayout flowLayout;
	private TextView addButton;
	private ScrollView scrollView;
	public static final int requestCode = 101;
	
	/**
	 * Filled by bindViews from checkBoxIds in order, so checkBoxes[i] is the view for
	 * checkBoxIds[i] and for orgs.get(i).
	 */
	CheckBox[] checkBoxes = new CheckBox[7];
	int[] checkBoxIds = new int[] { R.id.cBox1, R.id.cBox2, R.id.cBox3, R.id.cBox4, R.id.cBox5, R.id.cBox6, R.id.cBox7 };
	Activity activity;
	ArrayList<String> names = new ArrayList<String>();
	ArrayList<Org> orgs = new ArrayList<Org>();
	
	View.OnClickListener addClickListener = new OrgAddClickListener(this);
	
	public OrgSelectPanel(Activity activity) {
		this.activity = activity;		
	}
	public void setData(ArrayList<String> names, ArrayList<Org> orgs){
		this.names = names;
		this.orgs = orgs;
	}
	public ArrayList<String> getNames(){ 
		return names;
	}
	public ArrayList<Org> getOrgs(){
		return orgs;
	}
	/**
	 * Adds one chip per name and passes its index to the chip's delete listener, then copies flag
	 * and org_name from orgs into the seven boxes. orgs must hold at least seven entries, or
	 * refreshCheckBoxes fails with an index error.
	 */
	public void showSelectedItems() {	
		for(int i = 0; i< names.size(); i ++){
			addChip(i , names.get(i));
		}
		refreshCheckBoxes(orgs);
	}
	void addChip(int pos, String name) {
		LinearLayout llAdd = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.select_people_grid_item, null);
		TextView view = (TextView) llAdd.findViewById(R.id.select_btn_name);
		ImageView imageView = (ImageView) llAdd.findViewById(R.id.select_iv_del);
		view.setText(name);
		imageView.setOnClickListener(new TabClickListener(this, pos));
		flowLayout.addView(llAdd);
	}

	/**
	 * Rebuilds every chip after removing one, so each delete listener holds its current index. For
	 * names [A, B, C], removing 1 leaves [A, C], and C's listener now gets 1 instead of 2.
	 */
	protected void removeChip(int pos) {
		names.remove(pos);
		flowLayout.removeAllViews();
		for (int i = 0; i < names.size(); i++) {
			LinearLayout llAdd = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.select_people_grid_item, null);
			TextView view = (TextView) llAdd.findViewById(R.id.select_btn_name);
			ImageView imageView = (ImageView) llAdd.findViewById(R.id.select_iv_del);
			view.setText(names.get(i));
			imageView.setOnClickListener(new IndexClickListener(this, i));
			flowLayout.addView(llAdd);
		}
	}

	public View createView(){
		rootView = activity.getLayoutInflater().inflate(R.layout.auc_org_fra, null);
		initOrgs();
		bindViews(rootView);
		scrollView = (ScrollView) rootView.findViewById(R.id.scroll);
		return rootView;
	}
	public ScrollView getScrollView(){
		return this.scrollView;
	}
	public EditText getInputEdit(){
		return this.inputEdit;
	}
	private void initOrgs() {
		
		// Appends to whatever orgs already holds rather than replacing it, so only entries 0 to 6
		// line up with the check boxes.
		for(int i =0; i<checkBoxIds.length; i ++){
			Org org = new Org();
			org.flag = false;
			org.label_Id = i;		
			org.org_name = "";
			orgs.add(org);
		}
	}
	
	private void bindViews(View rootView) {
		bindFlowLayout(rootView);
		addButton = (TextView) rootView.findViewById(R.id.add_attentionorg_iv);
		inputEdit = (EditText) rootView.findViewById(R.id.add_attentionorg_et);
		addButton.setOnClickListener(addClickListener);
		inputEdit.addTextChangedListener(new LengthLimitWatcher(this));
		for(int i =0; i< checkBoxes.length; i ++){
			checkBoxes[i] = (CheckBox) rootView.findViewById(checkBoxIds[i]);
			checkBoxes[i].setChecked(orgs.get(i).flag);
			checkBoxes[i].setOnCheckedChangeListener(checkedListener);
		}
	}

	private void bindFlowLayout(View rootView) {
		flowLayout = (FlowLayout) rootView.findViewById(R.id.flowlayout);
	}
	CompoundButton.OnCheckedChangeListener checkedListener = new OrgCheckListener(this);

	// The first check box decides the state of all of them
	protected void saveChecked() {
		for (int i = 0; i < checkBoxes.length; i++) {
			boolean isChecked = checkBoxes[0].isChecked();
			orgs.get(i).flag = isChecked;
			checkBoxes[i].setChecked(isChecked);
		}
	}


	private void refreshCheckBoxes(List<Org> orgs2) {
		for(int i =0; i< checkBoxes.length; i ++){
			checkBoxes[i].setChecked(orgs2.get(i).flag);
			checkBoxes[i].setText(orgs2.get(i).org_name);
		}
	}

}
