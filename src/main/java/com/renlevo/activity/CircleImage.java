/*
 * Network image view drawn inside a circle centred in the view, with a radius of half the shorter
 * side.
 */
package com.renlevo.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * 圆形的网络图片
 */
public class CircleImage extends NetworkImageView {

	private Path path = new Path();

	public CircleImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		path.reset();
		// For example, a 200×120 view gives a circle of radius 60 at (100, 60). The path is
		// rebuilt on each draw so it follows size changes.
		path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		canvas.clipPath(path);
		super.onDraw(canvas);
	}
}
