/*
 * Shows each income record as a row with its time and a sentence naming the merchant and the
 * amount.
 */
package com.renlevo.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.examples.entity.VoucherEntity;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.base.BaseAdapter;

import java.util.List;

/**
 * 收入记录的adapter
 */
public class IncomeAdapter extends BaseAdapter<VoucherEntity.Income> {

	public IncomeAdapter(Context context) {
		super(context);
	}

	@Override
	public void addAll(List list) {
		// Only forwards to the base method. The raw List type accepts any list, and its items are
		// read back as VoucherEntity.Income.
		super.addAll(list);
	}

	@Override
	public int getContentView() {
		return R.layout.vouchers_item;
	}

	@Override
	public void onInitView(View view, int position) {
		List<VoucherEntity.Income> bulist = getList();
		String time = bulist.get(position).getTime();
		if (StringUtil.isNotEmpty(time)) {
			TextView title = (TextView) get(view, R.id.vou_tv_tiem);
			title.setText(time);
		}
		String price = bulist.get(position).getPrice();
		String merchant_name = bulist.get(position).getMerchant_name();
		if (StringUtil.isNotEmpty(price)) {
			TextView title = (TextView) get(view, R.id.vou_tv_men);
			// For example, merchant A and price 20 show 您收取了A20元.
			title.setText("您收取了" + merchant_name + price + "元");
		}
	}
}
