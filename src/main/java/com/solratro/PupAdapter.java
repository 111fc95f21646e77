/*
 * List adapter for popup menu rows: each pup_item row shows the PopItem at its position, using
 * imgId as the icon and name as the text.
 */
package com.solratro;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsarix.framework.base.BaseAdapter;
import com.renlevo.activity.R;

import java.util.List;

/**
 * 下拉菜单的行：图标和名称
 */
public class PupAdapter extends BaseAdapter<PopItem> {

	public PupAdapter(Context context, List<PopItem> list) {
		super(context);
		// The items are added once here; each row reads its item back through getList() by
		// position.
		addAll(list);
	}

	@Override
	public int getContentView() {
		return R.layout.pup_item;
	}

	@Override
	public void onInitView(View view, int position) {
		PopItem item = getList().get(position);
		((ImageView) get(view, R.id.pup_item_iv)).setImageResource(item.imgId);
		((TextView) get(view, R.id.pup_item_tv)).setText(item.name);
	}
}
