/*
 * Renders one voucher history row per ElectronicVouchersEntity, showing a time, a merchant name
 * and an amount line whose wording depends on getClasss. The list comes from getList and view
 * lookup from get, both supplied by the base adapter. getContentView names the row layout.
 */
package com.renlevo.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.examples.entity.ElectronicVouchersEntity;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.base.BaseAdapter;

import java.util.List;

public class ElectronicVouchersAdapter extends
		BaseAdapter<ElectronicVouchersEntity> {
	private String userid;

	public ElectronicVouchersAdapter(Context context) {
		super(context);
	}

	@Override
	public void addAll(List bulist) {
		super.addAll(bulist);
	}

	@Override
	public int getContentView() {
		return R.layout.ev_item;
	}

	@Override
	public void onInitView(View view, int position) {
		// Each text is set only when its source value is non-empty. Otherwise the view is left as
		// it was.
		List<ElectronicVouchersEntity> bulist = getList();
		if (StringUtil.isNotEmpty(bulist.get(position).getTime())) {
			TextView title = get(view, R.id.ev_tv_time);
			title.setText(bulist.get(position).getTime());
		}
		if (StringUtil.isNotEmpty(bulist.get(position).getMerchant_name())) {
			TextView title = get(view, R.id.ev_tv_name);
			// The merchant name is written only for class "2". Classes "0" and "1" leave the name
			// view untouched.
			if("0".equals(bulist.get(position).getClasss())){
			}
			if("1".equals(bulist.get(position).getClasss())){
			}
			if("2".equals(bulist.get(position).getClasss())){
				title.setText(bulist.get(position).getMerchant_name());
			}
		}
		if (StringUtil.isNotEmpty(bulist.get(position).getPrice())) {
			TextView title = get(view, R.id.ev_tv_money);
			// Price "12.5" gives "您收入了：12.5元" for class "0", "您转出了：12.5元" for class "1" and
			// "向您收取了12.5元" for class "2". Any other class leaves the money view as it was.
			if("0".equals(bulist.get(position).getClasss())){
				title.setText("您收入了："+bulist.get(position).getPrice()+"元");
			}
			if("1".equals(bulist.get(position).getClasss())){
				title.setText("您转出了："+bulist.get(position).getPrice()+"元");
			}
			if("2".equals(bulist.get(position).getClasss())){
				title.setText("向您收取了"+bulist.get(position).getPrice()+"元");
			}
		}

	}

}
