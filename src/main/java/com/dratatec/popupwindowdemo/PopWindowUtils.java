/*
 * Inflates a layout, gives its list an adapter and click listener, and shows it as a dropdown
 * popup under an anchor view. The popup is as wide as the anchor and a multiple of the anchor's
 * height tall. The popup is returned so the caller can dismiss it later, typically from inside the
 * same item click listener.
 */
package com.dratatec.popupwindowdemo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.renlevo.activity.R;

public class PopWindowUtils {
							
	/**
	 * 创建popwindow，用在spinner的点击事件上比较好，显示内容为listview
	 * 
	 * @param context
	 * @param layoutId
	 *            弹窗使用的布局，需包含 R.id.lv_pop_list
	 * 
	 * @param v
	 *            显示在那个控件下面
	 * @param onItemClickListener
	 *            每个条目的点击事件
	 * @param mAdapter
	 *            ListView使用的Adapter
	 * @param count
	 *            弹窗高度为控件高度乘以这个值
	 * @param yOffSet
	 *            绘制的y轴偏移值
	 * @return 返回Popwindow，可以使用update()，dismiss()
	 */
	public static PopupWindow showListPopWindow(Context context,
			int layoutId, View v, AdapterView.OnItemClickListener onItemClickListener,
			BaseAdapter mAdapter, int count, int yOffSet) {
		View view = LayoutInflater.from(context).inflate(layoutId, null);
		// The layout must contain R.id.lv_pop_list, or findViewById returns null and the next line
		// throws.
		ListView mListView = (ListView) view.findViewById(R.id.lv_pop_list);
		mListView.setOnItemClickListener(onItemClickListener);
		mListView.setAdapter(mAdapter);
		MyPopupWindow popupWindow;
		// The anchor must already be laid out, or its width and height are 0 and so is the popup.
		// For example, a 48px anchor with count 6 gives a 288px tall popup.
		popupWindow = new MyPopupWindow(view, v.getWidth(),
				v.getHeight() * (count), true);
		Drawable dw = DrawableUtils.getPopUpListDrawable(context,
				R.drawable.bg_white_round, R.drawable.bg_white_top_open);
		popupWindow.setBackgroundDrawable(dw);
		// Storing the popup as the list's tag lets anything holding the ListView reach the popup
		// through getTag().
		mListView.setTag(popupWindow);
		popupWindow.showAsDropDown(v, 0, yOffSet);
		popupWindow.update();
		return popupWindow;
	}

}
