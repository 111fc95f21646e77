/*
 * Adapts a list of category entities to the string-row pop-up list by taking each category's
 * title.
 */
package com.dratatec.popupwindowdemo;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类弹窗的行：一行一个分类名称。分类还没取回时 list 为空
 */
public class PopClassAdapter extends PopAdapter {

	public PopClassAdapter(Context context, List<ClassEntity> list, String tag) {
		super(context, titles(list), tag);
	}

	/**
	 * A null list gives an empty title list, so the pop-up shows no rows instead of failing.
	 */
	private static List<String> titles(List<ClassEntity> list) {
		List<String> titles = new ArrayList<String>();
		if (list != null) {
			for (ClassEntity entity : list) {
				titles.add(entity.getClass_title());
			}
		}
		return titles;
	}

}
