/*
 * Binds withdrawal history records to rows of vouchers_item. Each row reads its record's time,
 * price, card type and class from the adapter list. It writes a sentence built from the first
 * three into one TextView and the class into another.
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
 * 历史详情的adapter
 */
public class WithdrawAdapter extends BaseAdapter<VoucherEntity.Wid> {

	private String userid;
	public WithdrawAdapter(Context context) {
		super(context);
	}

	@Override
	public void addAll(List<VoucherEntity.Wid> bulist) {
		super.addAll(bulist);
	}

	@Override
	public int getContentView() {
		return R.layout.vouchers_item;
	}

	@Override
	public void onInitView(View view, int position) {
		List<VoucherEntity.Wid> bulist = getList();
		final String time = bulist.get(position).getTime();
		final String price = bulist.get(position).getPrice();
		String bank_card_class = bulist.get(position).getBank_card_class();

		// The sentence is written only when time is non-empty, and the class only when price is
		// non-empty; otherwise that TextView is left untouched.
		if (StringUtil.isNotEmpty(time)) {
			TextView title = (TextView) get(view, R.id.vou_tv_tiem);
			// Example: time T, card type C and price 50 give 您于T以C方式提现了50元.
			title.setText("您于" + time + "以"+bank_card_class+"方式"+"提现了"+ price+"元");
		}
		String classes = bulist.get(position).getClasss();
		if (StringUtil.isNotEmpty(price)) {
			TextView title = (TextView) get(view, R.id.vou_tv_men);
			title.setText(classes);
		}
	}

	
}
