/*
 * Keeps each group header checkbox in line with its children when a child changes. The boxes form
 * three groups by index: header 0 with children 1–5, header 6 with 7–10, and header 11 with 12–17.
 * For each group, the changed box's flag is written into orgs and the checked children are
 * counted.
 */
package com.norlerel.sale.module.goodsnotice;

import android.widget.CompoundButton;

import com.norlerel.sale.module.data.Org;

class OrgCheckedChangeListener implements CompoundButton.OnCheckedChangeListener{
	
	final OrgSelectorHelper helper;
	
	OrgCheckedChangeListener(OrgSelectorHelper helper){
		this.helper = helper;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int size1=0;
		for(int i=1;i<6;i++){
			if (buttonView.getId() == helper.checkBoxIds[i]) {
				helper.orgs.get(i).flag=isChecked;
			}
			size1=helper.orgs.get(i).flag==true? size1+1:size1;
		}
		// A full group checks its header, and an uncheck clears it; checking a child in a group
		// that is not yet full leaves the header alone. Headers have only click listeners, so
		// these setChecked calls never reach checkGroup.
		if(size1==5){
			helper.orgs.get(0).flag = true;
			helper.checkBoxes[0].setChecked(true);
		}else if(isChecked == false){
			helper.orgs.get(0).flag = false;
			helper.checkBoxes[0].setChecked(false);
		}
		
		
		int size2=0;
		for(int i=7;i<11;i++){
			if (buttonView.getId() == helper.checkBoxIds[i]) {
				helper.orgs.get(i).flag=isChecked;
			}
			size2=helper.orgs.get(i).flag==true? size2+1:size2;
		}
		if(size2==4){
			helper.orgs.get(6).flag=true;
			helper.checkBoxes[6].setChecked(true);
		}else if(!isChecked){
			helper.orgs.get(6).flag=false;
			helper.checkBoxes[6].setChecked(false);
		}
		
		int size3=0;//选中其他类别的总数
		for(int i=12;i<18;i++){
			if (buttonView.getId() == helper.checkBoxIds[i]) {
				helper.orgs.get(i).flag=isChecked;
			}
			size3=helper.orgs.get(i).flag==true? size3+1:size3;
		}
		if(size3==6){
			helper.orgs.get(11).flag=true;//设置“其他”类别
			helper.checkBoxes[11].setChecked(true);
		}else if(!isChecked){
			helper.orgs.get(11).flag=false;//设置“其他”类别
			helper.checkBoxes[11].setChecked(false);
		}
	}
}
