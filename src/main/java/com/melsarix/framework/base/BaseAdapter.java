/*
 * Generic list adapter that owns its item list and inflates the row layout chosen by the subclass
 * only when no recycled row is offered. Every row is handed to onInitView for filling, and get
 * caches child lookups per row in the row's tag.
 */
package com.melsarix.framework.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：子类给出行布局 getContentView，并在 onInitView 里填充一行
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {

	protected Context context;

	private List<T> list = new ArrayList<T>();

	public BaseAdapter(Context context) {
		this.context = context;
	}

	/**
	 * 追加数据并刷新
	 */
	public void addAll(List<T> list) {
		if (list != null) {
			this.list.addAll(list);
		}
		// Notifies even when nothing was added.
		notifyDataSetChanged();
	}

	public List<T> getList() {
		// Returns the live list, not a copy; changes made through it show only after
		// notifyDataSetChanged.
		return list;
	}

	public abstract int getContentView();

	public abstract void onInitView(View view, int position);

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
			convertView = LayoutInflater.from(context).inflate(getContentView(), parent, false);
		}
		// A recycled row still holds the previous item's values, so onInitView has to set every
		// field it shows.
		onInitView(convertView, position);
		return convertView;
	}

	/**
	 * 从行里取控件，找过的控件记在行的 tag 里
	 */
	@SuppressWarnings("unchecked")
	protected <V extends View> V get(View view, int id) {
		// The row's tag must not be used for anything else, since it is cast to this view cache.
		SparseArray<View> holder = (SparseArray<View>) view.getTag();
		if (holder == null) {
			holder = new SparseArray<View>();
			view.setTag(holder);
		}
		View child = holder.get(id);
		if (child == null) {
			child = view.findViewById(id);
			holder.put(id, child);
		}
		return (V) child;
	}
}
