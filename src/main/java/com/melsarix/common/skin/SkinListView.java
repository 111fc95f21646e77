/*
 * A ListView subclass that adds no behaviour of its own; each constructor hands its arguments to
 * the matching ListView constructor, so it can be inflated from XML.
 */
package com.melsarix.common.skin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class SkinListView extends ListView {

	public SkinListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SkinListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SkinListView(Context context) {
		super(context);
	}

}
