/*
 * A PopupWindow subclass that only forwards its constructor arguments, giving callers a distinct
 * type to hold.
 */
package com.dratatec.popupwindowdemo;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 列表弹窗，PopWindowUtils 创建，调用者用它判断是否显示和关闭
 */
public class MyPopupWindow extends PopupWindow {

	public MyPopupWindow(View contentView, int width, int height,
			boolean focusable) {
		super(contentView, width, height, focusable);
	}

}
