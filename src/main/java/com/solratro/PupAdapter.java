package com.solratro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlevo.activity.R;

import java.util.List;

/**
 * 下拉菜单的行：图标和名称
 */
public class PupAdapter extends BaseAdapter {

	private Context context;
	private List<PopItem> list;

	public PupAdapter(Context context, List<PopItem> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.pup_item, parent, false);
		}
		PopItem item = list.get(position);
		((ImageView) convertView.findViewById(R.id.pup_item_iv)).setImageResource(item.imgId);
		((TextView) convertView.findViewById(R.id.pup_item_tv)).setText(item.name);
		return convertView;
	}
}
