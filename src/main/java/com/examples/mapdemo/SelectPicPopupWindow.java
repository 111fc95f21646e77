/*
 * Builds a full-width popup menu from select_pic_popup and shows the given title in it. Clicks on
 * the two action buttons go to the caller's listener, and cancel closes the popup. The popup is
 * only configured here, so the caller still has to show it.
 */
package com.examples.mapdemo;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renlevo.activity.R;

/**
 * 地图标注的弹出菜单：标题是公司名，导航（btn_take_photo）、详情（btn_pick_photo）交给调用者的监听，取消关闭菜单
 */
public class SelectPicPopupWindow extends PopupWindow {

	public SelectPicPopupWindow(Activity context, OnClickListener itemsOnClick, String title) {
		super(context);
		View mMenuView = LayoutInflater.from(context).inflate(R.layout.select_pic_popup, null);
		((TextView) mMenuView.findViewById(R.id.pop_tv_title)).setText(title);
		// Both action buttons share one listener, so the caller tells them apart by the clicked
		// view's id.
		mMenuView.findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.btn_pick_photo).setOnClickListener(itemsOnClick);
		// 取消
		mMenuView.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(mMenuView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
	}
}
