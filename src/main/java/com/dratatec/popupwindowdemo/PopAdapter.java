package com.dratatec.popupwindowdemo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renlevo.activity.R;

import java.util.List;

/**
 * 弹窗列表的行：一行一个文字
 */
public class PopAdapter extends BaseAdapter {

	private Context context;
	private List<String> list;

	public PopAdapter(Context context, List<String> list, String tag) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.pop_list_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.pop_item_tv)).setText(list
				.get(position));
		return convertView;
	}

}
