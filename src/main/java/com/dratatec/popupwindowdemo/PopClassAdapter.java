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
 * 分类弹窗的行：一行一个分类名称。分类还没取回时 list 为空
 */
public class PopClassAdapter extends BaseAdapter {

	private Context context;
	private List<ClassEntity> list;

	public PopClassAdapter(Context context, List<ClassEntity> list, String tag) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
				.get(position).getClass_title());
		return convertView;
	}

}
