/*
 * Binds each withdrawal record to a check_item row. onInitView reads the entity at the row's
 * position from the base adapter's list and writes its time, price and class into three TextViews
 * looked up with get.
 */
package com.renlevo.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.examples.entity.CheckwithdrawalsrecordEntity;
import com.melsarix.framework.base.BaseAdapter;

import java.util.List;

public class CheckwithdrawalsrecordAdapter extends BaseAdapter<CheckwithdrawalsrecordEntity>{

	private List<CheckwithdrawalsrecordEntity> list;
	public CheckwithdrawalsrecordAdapter(Context context) {
		super(context);
	}
	@Override
	public void addAll(List list) {
		super.addAll(list);
	}
	@Override
	public int getContentView() {
		return R.layout.check_item;
	}

	@Override
	public void onInitView(View view, int position) {
		// Refetched on every bind, so it follows whatever list the base adapter holds at that
		// moment.
		list = getList();
		if (list.get(position).getTime() != null
				&& !list.get(position).getTime().equals("")) {
			TextView title = (TextView) get(view, R.id.ch_item_tv_time);
			title.setText(list.get(position).getTime());
		}
		// A null or empty value leaves its TextView unchanged; for example, a price of 50 is shown
		// as ￥:50元.
		if (list.get(position).getPrice() != null
				&& !list.get(position).getPrice().equals("")) {
			TextView title = (TextView) get(view, R.id.ch_item_tv_money);
			title.setText("￥:" + list.get(position).getPrice()+"元");
		}
		if (list.get(position).getClasss() != null
				&& !list.get(position).getClasss().equals("")) {
			TextView title = (TextView) get(view, R.id.ch_item_tv_jxz);
			title.setText(list.get(position).getClasss());
		}
	}
}
