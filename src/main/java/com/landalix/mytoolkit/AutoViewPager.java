/*
 * Shows an image carousel: a ViewPager of network images that Volley loads by URL, with a row of
 * dot indicators at the bottom right, and it moves to the next page on a timer. The caller passes
 * URLs to setData, may call setSwitchTime and setIsAuto, then calls start. A background thread
 * posts PHOTO_CHANGE to a main-thread Handler every switchTime milliseconds while isAuto is true.
 * The handler moves the pager, and the page-change listener repaints the dots. Touching the pager
 * pauses the timer, and detaching the view interrupts the thread.
 */
package com.landalix.mytoolkit;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.appcompat.R;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;

import java.util.List;

public class AutoViewPager  extends RelativeLayout{

	public AutoViewPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Message what-code passed from the timer thread to mHandler; it only needs to match between
	 * the two.
	 */
	private static final int PHOTO_CHANGE = 2457;
	/**
	 * Cache limit in bytes: 5 * 1024 * 1024 = 5,242,880, since sizeOf below measures each bitmap
	 * by its byte count.
	 */
	private static final int CACHESIZE = 5 * 1024 * 1024;

	private LinearLayout pointViews;// 点的总布局
	private ImageView[] points;// 点


	private NetworkImageView[] images;// 图片

	private ViewPager mViewPager;

	/**
	 * Counts timer ticks and never wraps; the handler takes it modulo data.size(). With 3 URLs,
	 * ticks give index 1, 2, 3, 4 and pages 1, 2, 0, 1, so the first tick leaves page 0. Manual
	 * swipes do not change it.
	 */
	private int index;// 图片索引

	private List<String> data;// 数据源

	/**
	 * Built during construction, so each view instance gets its own Volley request queue and
	 * bitmap cache.
	 */
	private ImageLoader mImageLoader = new ImageLoader(Volley.newRequestQueue(getContext()), new BitmapCache());

	private boolean onLine = false;

	/**
	 * Written on the UI thread by the touch listener and setIsAuto, and read by the timer thread
	 * to decide whether to post a tick.
	 */
	private boolean isAuto = true;

	/**
	 * Milliseconds slept between ticks; it is read on every sleep, so a new value applies from the
	 * next cycle.
	 */
	private int switchTime = 2000;// 切换时间

	private boolean mOnce;

	/**
	 * Builds all child views from data. It runs once per start call, and each call adds another
	 * pager and another dot row; the timer thread is started only once.
	 */
	private void init() {
		// setData ignores null or empty lists, so data is still null here unless a non-empty list
		// was set before start.
		if (data == null || data.isEmpty()) {
			throw new NullPointerException("没有设置dataURL数据");
		}

		pointViews = new LinearLayout(getContext());
		pointViews.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams pointRlp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		pointRlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		pointRlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		pointRlp.bottomMargin = 5;
		pointRlp.rightMargin = 5;
		pointViews.setLayoutParams(pointRlp);

		mViewPager = new ViewPager(getContext());
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mViewPager.setLayoutParams(rlp);

		// The dot at index i belongs to page i, which onPageSelected relies on.
		points = new ImageView[data.size()];// 初始化点
		for (int i = 0; i < data.size(); i++) {
			ImageView image = new ImageView(getContext());
			LinearLayout.LayoutParams pointLlp = new LinearLayout.LayoutParams(
					10, 10);
			pointLlp.rightMargin = 5;
			image.setLayoutParams(pointLlp);
			// At startup, dot 0 gets dot_blur and the others get dot_focus, as in onPageSelected.
			if (i == 0) {
				image.setImageResource(R.drawable.dot_blur);
			} else {
				image.setImageResource(R.drawable.dot_focus);
			}
			points[i] = image;
			pointViews.addView(image);
		}

		// Filled lazily by the adapter's instantiateItem; a slot stays null until its page is
		// first shown.
		images = new NetworkImageView[data.size()];// 初始化图片

		// The pager is added before the dots, so the dots are drawn on top of the images.
		addView(mViewPager);
		addView(pointViews);

		mViewPager.setAdapter(new MyViewPager());

		mViewPager.setOnPageChangeListener(new MyViewPagerChangeListener());

		mViewPager.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					isAuto = false;
					break;
				case MotionEvent.ACTION_UP:
					isAuto = true;
					break;
				default:
					isAuto = true;
					break;
				}
				// Returning false lets the ViewPager still handle the touch, so swiping keeps
				// working while the timer is paused.
				return false;
			}

		});

		// One timer thread per view; it ends when the view is detached.
		if (mThread == null) {
			mThread = new SendMessageThread();
			mThread.start();
		}

	}

	private SendMessageThread mThread;

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mThread != null) {
			mThread.interrupt();
			// Clearing the field lets a later start create and launch a fresh thread.
			mThread = null;
		}
	}

	/**
	 * A Handler built with no looper argument binds to the constructing thread's looper, so pager
	 * updates run on that thread and not on the timer thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == PHOTO_CHANGE) {
				index++;
				mViewPager.setCurrentItem(index % data.size(), true);// 自动切换到下一张图片
			}
		};
	};

	static final class BitmapCache implements ImageLoader.ImageCache {
		private LruCache<String, Bitmap> mCache;

		public BitmapCache() {
			mCache = new LruCache<String, Bitmap>(CACHESIZE) {
				@Override
				@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
				protected int sizeOf(String key, Bitmap bitmap) {
					// getByteCount needs API 12, which the TargetApi annotation marks.
					return bitmap.getByteCount();
				}
			};
		}

		@Override
		public Bitmap getBitmap(String url) {
			return mCache.get(url);
		}

		@Override
		public void putBitmap(String url, Bitmap bitmap) {
			// LruCache.put throws on a null value, so failed decodes are not stored.
			if (bitmap != null)
				mCache.put(url, bitmap);
		}
	}

	public class SendMessageThread extends Thread {
		@Override
		public void run() {
			// The loop runs until onDetachedFromWindow interrupts it. While isAuto is false it
			// spins without sleeping and keeps a core busy.
			while (!isInterrupted()) {
				if (isAuto) {
					mHandler.sendEmptyMessage(PHOTO_CHANGE);
					try {
						Thread.sleep(switchTime);
					} catch (InterruptedException e) {
						// An interrupt during sleep clears the interrupted flag, so the loop
						// condition would not see it; returning here is what ends the thread.
						return;
					}
				}
			}
		}
	}

	// 改变点背景
	public class MyViewPagerChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			for (int i = 0; i < data.size(); i++) {
				if (arg0 != i) {
					points[i].setImageResource(R.drawable.dot_focus);
				} else {
					points[i].setImageResource(R.drawable.dot_blur);
				}
			}
		}
	}

	// 图片页适配器，图片在首次显示时创建并缓存
	public class MyViewPager extends PagerAdapter {

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// destroyItem only detaches the view, so a page reuses its stored view and loads its
			// URL just once.
			NetworkImageView imageView = images[position];
			if (imageView == null) {
				NetworkImageView newImageView = new NetworkImageView(
						getContext());
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				newImageView.setLayoutParams(params);
				newImageView.setScaleType(ImageView.ScaleType.FIT_XY);
				newImageView.setDefaultImageResId(R.drawable.empty);
				newImageView.setErrorImageResId(R.drawable.ic_launcher);
				// The empty drawable shows while loading and ic_launcher shows if the load fails.
				newImageView.setImageUrl(data.get(position), mImageLoader);
				images[position] = newImageView;
			}
			container.addView(images[position]);
			return images[position];
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(images[position]);
		}

	}

	public class MyImageListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			Toast.makeText(getContext(), position + "", Toast.LENGTH_LONG)
					.show();
		}

	}
	
	public void setIsAuto(boolean isAuto) {
		this.isAuto = isAuto;
	}

	public void setSwitchTime(int time) {
		// Values under 1000 ms are ignored and the previous time is kept.
		if (time >= 1000)
			this.switchTime = time;
	}

	public void setData(List<String> data) {
		if (data == null || data.isEmpty()) {
			return;
		}
		this.data = data;
	}

	public void start() {
		init();
	}
	public AutoViewPager(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AutoViewPager(Context context) {
		this(context, null);
	}
}
