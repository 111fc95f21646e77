/*
 * Renders each VoucherEntity.Consumption in the list as a vouchers_item row showing its time and a
 * sentence naming the merchant and the amount paid.
 */
package com.renlevo.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.examples.entity.VoucherEntity;
import com.examples.entity.VoucherEntity.Consumption;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.base.BaseAdapter;

import java.util.List;

public class ConsumptionAdapter extends BaseAdapter<VoucherEntity.Consumption>{

	private String userid;

	public ConsumptionAdapter(Context context) {
		super(context);
	}

	@Override
	public void addAll(List<Consumption> bulist) {
		super.addAll(bulist);
	}

	@Override
	public int getContentView() {
		return R.layout.vouchers_item;
	}

	@Override
	public void onInitView(View view, int position) {
		List<Consumption> bulist=getList();
		String time = bulist.get(position).getTime();
		String price = bulist.get(position).getPrice();
		// Each TextView is set only when its value is non-empty; otherwise it is left as it was
		// and keeps whatever text it already had.
		if (StringUtil.isNotEmpty(time)) {
			TextView title = (TextView)get(view, R.id.vou_tv_tiem);
			title.setText(time);
		}
		String merchant_name = bulist.get(position).getMerchant_name();
		// Only price guards the sentence; merchant_name is inserted as returned, e.g. merchant A
		// and price 30 give 您向A支出了30元.
		if (StringUtil.isNotEmpty(price)) {
			TextView title = (TextView)get(view, R.id.vou_tv_men);
			title.setText("您向"+merchant_name+"支出了"+price+"元");
		}
	}

}
