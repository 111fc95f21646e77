/*
 * Fills each grid cell with an investor's name, company and avatar, taking the items from the list
 * given at construction.
 */
package com.mivalix;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.renlevo.activity.R;
import com.melsarix.common.util.ImageUtil;
import com.melsarix.framework.base.BaseAdapter;

import java.util.List;

/** 投资人网格适配器：头像、姓名和公司
 *
 */
public class InvestmentMissionAdapter extends BaseAdapter<InvestmentMissionEntity> {

	public InvestmentMissionAdapter(Context context, List<InvestmentMissionEntity> list) {
		super(context);
		// A null list adds nothing but still refreshes.
		addAll(list);
	}

	@Override
	public int getContentView() {
		return R.layout.head_item;
	}

	@Override
	public void onInitView(View view, int position) {
		InvestmentMissionEntity entity = getList().get(position);
		TextView name = get(view, R.id.head_tv_name);
		name.setText(entity.getName());
		TextView company = get(view, R.id.head_tv_more);
		company.setText(entity.getCompany());
		NetworkImageView head = get(view, R.id.head_iv_img);
		// Set before loading, so this cell shows the placeholder until its own avatar arrives.
		head.setDefaultImageResId(R.drawable.mrtp);
		ImageUtil.loadImage(head, entity.getImg());
	}

}
