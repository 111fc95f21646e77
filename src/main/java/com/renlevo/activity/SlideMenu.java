/*
 * Slide menu built from two children: child 0 is the menu and stays invisible until opened, and
 * child 1 is the main screen, which is shifted right by the menu's width while the menu is open;
 * mainScreenShowing records which of the two states is current.
 */
package com.renlevo.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 侧滑菜单：第一个子控件是菜单，第二个是主界面，打开菜单时主界面向右移出菜单的宽度
 */
public class SlideMenu extends FrameLayout {

	private boolean mainScreenShowing = true;

	public SlideMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		getChildAt(0).setVisibility(View.INVISIBLE);
	}

	public boolean isMainScreenShowing() {
		return mainScreenShowing;
	}

	public void openMenu() {
		mainScreenShowing = false;
		getChildAt(0).setVisibility(View.VISIBLE);
		// Before the first layout the menu's width is 0, so opening the menu at that point shifts
		// the main screen by nothing.
		getChildAt(1).setTranslationX(getChildAt(0).getWidth());
	}

	public void closeMenu() {
		mainScreenShowing = true;
		getChildAt(1).setTranslationX(0);
		getChildAt(0).setVisibility(View.INVISIBLE);
	}
}
