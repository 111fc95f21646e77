/*
 * Fills each home grid cell with a title and an image loaded through the shared ImageUtil loader;
 * items arrive through the inherited addAll.
 */
package com.renlevo.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.examples.entity.HongImgEntity;
import com.melsarix.common.util.ImageUtil;
import com.melsarix.framework.base.BaseAdapter;

/**
 * 首页图片格子：图片和标题
 */
public class HomeImgAdapter extends BaseAdapter<HongImgEntity> {

	public HomeImgAdapter(Context context) {
		super(context);
	}

	@Override
	public int getContentView() {
		return R.layout.homeimg_item;
	}

	@Override
	public void onInitView(View view, int position) {
		HongImgEntity entity = getList().get(position);
		NetworkImageView imageView = get(view, R.id.homeimg_niv_img);
		// No placeholder image is set here, unlike in the investor grid.
		ImageUtil.loadImage(imageView, entity.getImg());
		TextView title = get(view, R.id.homeimg_tv_title);
		title.setText(entity.getTitle());
	}
}
