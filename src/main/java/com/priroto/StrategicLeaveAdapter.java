/*
 * Renders a list of comments, each row showing the author name, the text and a reply control, with
 * that comment's replies in a nested list. Each row's nested MyListView gets a new
 * StrategicLeavessAdapter for that entry's replies, or none when the entry has no reply list. Row
 * views are reused through a ViewHolder stored in the view's tag. The reply control of every row
 * shares one listener supplied by the caller.
 */
package com.priroto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renlevo.activity.R;
import com.dyr.custom.MyListView;

import java.util.List;

public class StrategicLeaveAdapter extends BaseAdapter{

	private Context context;
	private List<StrategicLeaveEntity> glist;
	private OnClickListener myOnitemcListener;
	private ListView listView;
	/**
	 * glist is held by reference, not copied, so later changes to it show up after
	 * notifyDataSetChanged. The listener is attached to each row's reply text.
	 */
	public StrategicLeaveAdapter(Context context,List<StrategicLeaveEntity> glist,
			OnClickListener myOnitemcListener) {
		this.context = context;
		this.glist = glist;
		this.myOnitemcListener=myOnitemcListener;
	}
	@Override
	public int getCount() {
		return glist.size();
	}

	@Override
	public Object getItem(int position) {
		return glist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when there is no recycled view. Its child views are looked up
		// once and cached in the tag for reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.leave_list_item, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.leave_tv_name);
			holder.tv_data = (TextView) convertView
					.findViewById(R.id.leave_tv_data);
			holder.tv_reply = (TextView) convertView
					.findViewById(R.id.leave_tv_reply);
			holder.mListView=(MyListView) convertView.findViewById(R.id.leave_lv_hf);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A reused row whose entry has no replies drops the previous row's reply adapter.
		if (glist.get(position).getClist()!=null) {
			holder.mListView.setAdapter(new StrategicLeavessAdapter(context,glist.get(position)));
		} else {
			holder.mListView.setAdapter(null);
		}
		holder.tv_name.setText(glist.get(position).getName());
		holder.tv_data.setText(glist.get(position).getContent());
		// The row index goes into the tag so the single shared listener can tell which comment was
		// tapped, for example by reading getTag() as an Integer.
		holder.tv_reply.setTag(position);
		holder.tv_reply.setOnClickListener(myOnitemcListener);
		return convertView;
	}

	/**
	 * Caches the row's child views so a recycled row skips findViewById.
	 */
	class ViewHolder {
		TextView tv_name,tv_data,tv_reply;
		MyListView mListView;
	}
}
