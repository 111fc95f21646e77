/*
 * The same full-height list as MyListView under another type name. It adds no behaviour of its
 * own.
 */
package com.dyr.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 不自己滚动的列表，在 ScrollView 里按全部内容的高度显示
 */
public class MyInvListView extends MyListView {

	public MyInvListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
