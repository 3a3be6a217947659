/*
 * Fragment that only inflates the goods-introduction layout and returns it as its view.
 */
package com.norlerel.sale.module.auction;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norlerel.sale.R;

public class GoodsIntroduceFragment extends Fragment {

	LinearLayout introLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating against the activity with a null root means the layout's root layout
		// parameters are not applied.
		View intro = LayoutInflater.from(getActivity()).inflate(R.layout.auc_goodsintroduce, null);
		return intro;
	}

}
