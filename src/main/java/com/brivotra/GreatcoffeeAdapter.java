/*
 * Grid adapter that turns each alliance member after the first three into a cell with name,
 * position and a remotely loaded avatar. It binds the entity at the cell's position from the list
 * held by BaseAdapter.
 */
package com.brivotra;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.renlevo.activity.R;
import com.melsarix.common.util.ImageUtil;
import com.melsarix.framework.base.BaseAdapter;

import java.util.List;

/** 大咖联盟网格适配器：头像、姓名和职位
 *
 */
public class GreatcoffeeAdapter extends BaseAdapter<GreatcoffeeEntity> {

	/**
	 * Needs at least three entries. With fewer, subList(3, size) throws IndexOutOfBoundsException
	 * before anything is added.
	 */
	public GreatcoffeeAdapter(Context context, List<GreatcoffeeEntity> list) {
		super(context);
		// 前三项单独显示，网格从第四项开始：网格第 p 项是列表第 3+p 项
		addAll(list.subList(3, list.size()));
	}

	@Override
	public int getContentView() {
		return R.layout.head_item;
	}

	@Override
	public void onInitView(View view, int position) {
		GreatcoffeeEntity entity = getList().get(position);
		TextView name = get(view, R.id.head_tv_name);
		name.setText(entity.getName());
		TextView job = get(view, R.id.head_tv_more);
		job.setText(entity.getPosition());
		NetworkImageView head = get(view, R.id.head_iv_img);
		// The default resource is shown while the remote avatar is still loading.
		head.setDefaultImageResId(R.drawable.mrtp);
		ImageUtil.loadImage(head, entity.getImg());
	}

}
