/*
 * List adapter with one row per string, binding the string at the row's position into the row's
 * single TextView.
 */
package com.dratatec.popupwindowdemo;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melsarix.framework.base.BaseAdapter;
import com.renlevo.activity.R;

import java.util.List;

/**
 * 弹窗列表的行：一行一个文字
 */
public class PopAdapter extends BaseAdapter<String> {

	public PopAdapter(Context context, List<String> list, String tag) {
		super(context);
		addAll(list);
	}

	@Override
	public int getContentView() {
		return R.layout.pop_list_item;
	}

	@Override
	public void onInitView(View view, int position) {
		((TextView) get(view, R.id.pop_item_tv)).setText(getList().get(position));
	}

}
