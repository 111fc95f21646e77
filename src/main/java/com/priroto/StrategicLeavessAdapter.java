/*
 * Feeds the nested reply list of one comment row, showing each reply's name and text. Every call
 * reads the entry's reply list afresh through getClist, so it reflects that list as it is at call
 * time. Rows are reused through a ViewHolder kept in the view tag.
 */
package com.priroto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renlevo.activity.R;

public class StrategicLeavessAdapter extends BaseAdapter{

	private Context context;
	private StrategicLeaveEntity strategicLeaveEntity;
	public StrategicLeavessAdapter(Context context ,StrategicLeaveEntity strategicLeaveEntity) {
		this.context = context;
		this.strategicLeaveEntity = strategicLeaveEntity;
	}

	@Override
	public int getCount() {
		// Needs a non-null reply list. StrategicLeaveAdapter only builds this adapter when
		// getClist is not null.
		return strategicLeaveEntity.getClist().size();
	}

	@Override
	public Object getItem(int position) {
		return strategicLeaveEntity.getClist().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated only when no recycled view is given, and its two text views are cached in
			// the tag.
			convertView = LayoutInflater.from(context).inflate(R.layout.leave_list_item_item, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.leave_tv_name2);
			holder.tv_data = (TextView) convertView
					.findViewById(R.id.leave_tv_data2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_name.setText(strategicLeaveEntity.getClist().get(position).getName2());
		holder.tv_data.setText(strategicLeaveEntity.getClist().get(position).getContent2());
		return convertView;
	}

	class ViewHolder {
		TextView tv_name,tv_data;
	}
}
