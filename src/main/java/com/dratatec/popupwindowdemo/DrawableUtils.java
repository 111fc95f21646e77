/*
 * Builds a pop-up background that shows one image when the pop-up sits above its anchor and
 * another when it sits below.
 */
package com.dratatec.popupwindowdemo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class DrawableUtils {

	/**
	 * 弹窗背景：显示在控件上方时用 aboveId，下方时用 belowId
	 */
	public static Drawable getPopUpListDrawable(Context context, int aboveId,
			int belowId) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_above_anchor },
				context.getResources().getDrawable(aboveId));
		// The empty state set matches every state, so it must be added last. StateListDrawable
		// takes the first matching entry, so if this were added first the above-anchor image would
		// never show.
		drawable.addState(new int[] {},
				context.getResources().getDrawable(belowId));
		return drawable;
	}

}
