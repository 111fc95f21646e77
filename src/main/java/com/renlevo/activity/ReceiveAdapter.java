/*
 * Adapter over VoucherEntity.Receive rows that inflates vouchers_item and, for each position,
 * fills in the time and a sentence combining merchant and price.
 */
package com.renlevo.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.examples.entity.VoucherEntity;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.base.BaseAdapter;

import java.util.List;

public class ReceiveAdapter extends BaseAdapter<VoucherEntity.Receive> {

    private String userid;

    public ReceiveAdapter(Context context) {
        super(context);
    }

    @Override
    public void addAll(List list) {
        super.addAll(list);
    }

    @Override
    public int getContentView() {
        return R.layout.vouchers_item;
    }


    @Override
    public void onInitView(View view, int position) {
        // Each text is set only when its field passes StringUtil.isNotEmpty; otherwise the view
        // keeps whatever text it already had.
        List<VoucherEntity.Receive> bulist = getList();
        String time = bulist.get(position).getTime();
        if (StringUtil.isNotEmpty(time)) {
            final TextView title = (TextView) get(view, R.id.vou_tv_tiem);
            title.setText(time);
        }
        String price = bulist.get(position).getPrice();
        String merchant_name = bulist.get(position).getMerchant_name();
        // Only price is checked; for example, merchant "A" with price "5" gives "A收取了5元".
        if (StringUtil.isNotEmpty(price)) {
            final TextView title = (TextView) get(view, R.id.vou_tv_men);
            title.setText(merchant_name + "收取了" + price + "元");
        }
    }
}
