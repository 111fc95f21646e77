/*
 * Binds contribution entities to rows of the mycon_item layout, setting each row's title and
 * loading its image by path through ImageUtil.
 */
package com.renlevo.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.examples.entity.MyContributionsEntity;
import com.melsarix.common.util.ImageUtil;
import com.melsarix.framework.base.BaseAdapter;

import java.util.List;

public class MyContributionsAdapter extends BaseAdapter<MyContributionsEntity>{
	private List<MyContributionsEntity> list;

	public MyContributionsAdapter(Context context) {
		super(context);
	}
	@Override
	public void addAll(List list) {
		super.addAll(list);
		
	}
	@Override
	public int getContentView() {
		return R.layout.mycon_item;
	}
	@Override
	public void onInitView(View view, int position) {
		// The list is read again from the base adapter on each bind, so position indexes the data
		// passed to addAll. The title is set only when it is non-null and non-empty, and the image
		// only when its path is non-null.
		list = getList();
		
		
		if (list.get(position).getTitle() != null && !list.get(position).getTitle().equals("")) {
			TextView title = get(view, R.id.wat_tv_titles);
			title.setText(list.get(position).getTitle());
		}
		if (list.get(position).getImg() != null) {
			NetworkImageView imageView = get(view, R.id.wat_niv_tops);
			String path = list.get(position).getImg();
			
			ImageUtil.loadImage(imageView, path);
		}
	}
	
	

}
