/*
 * Shows a timed image carousel of Volley-loaded URLs with indicator dots. It builds every page
 * view in init and reports taps on an image through OnItemClickListener with the image's position.
 * Call setData, then optionally setLoadDefaultBg, setErrorDefaultBg and setSwitchTime, then start;
 * init reads the placeholder ids only once. A timer thread sends PHOTO_CHANGE to a main-thread
 * Handler that advances the pager, and the view itself is the touch listener that pauses this
 * while a finger is down or moving. Detaching from the window interrupts the timer thread.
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

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;

import java.util.List;

public class BannerView extends RelativeLayout implements View.OnTouchListener{

	public BannerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Message what-code shared by the timer thread and mHandler.
	 */
	private static final int PHOTO_CHANGE = 2457;
	/**
	 * Byte limit for the bitmap LRU cache, 5,242,880 bytes, because sizeOf returns each bitmap's
	 * byte count.
	 */
	private static final int CACHESIZE = 5 * 1024 * 1024;

	private LinearLayout pointViews;// 点的总布局
	private ImageView[] points;// 点

	private NetworkImageView[] mImageViews;

	private ViewPager mViewPager;

	/**
	 * Tick counter taken modulo data.size(); with 4 URLs, ticks 1 to 5 select pages 1, 2, 3, 0, 1.
	 */
	private int index;// 图片索引

	private List<String> data;// 数据源

	private ImageLoader mImageLoader = new ImageLoader(Volley.newRequestQueue(getContext()), new BitmapCache());
	private boolean isAuto = true;
	/**
	 * Default delay between pages, in milliseconds.
	 */
	private int switchTime = 4000;
	
	/**
	 * Drawable shown while an image loads; it is applied only when init builds the views.
	 */
	private int mLoadDefaultBg=R.drawable.empty;
	
	private int mErrorDefaultBg = R.drawable.empty;

	private void init() {
		// data is still null unless setData got a non-empty list before start.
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

		
		points = new ImageView[data.size()];// 初始化点
		for (int i = 0; i < data.size(); i++) {
			ImageView image = new ImageView(getContext());
			LinearLayout.LayoutParams pointLlp = new LinearLayout.LayoutParams(
					10, 10);
			pointLlp.rightMargin = 5;
			image.setLayoutParams(pointLlp);
			if (i == 0) {
				image.setImageResource(R.drawable.dot_blur);
			} else {
				image.setImageResource(R.drawable.dot_focus);
			}
			points[i] = image;
			pointViews.addView(image);
		}

		
		mImageViews = new NetworkImageView[data.size()];
		// points.length equals data.size(), so there is one image view per URL and per dot.
		for (int i = 0; i < points.length; i++) {
			NetworkImageView imageView = new NetworkImageView(getContext());
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			imageView.setLayoutParams(params);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setDefaultImageResId(mLoadDefaultBg);
			imageView.setErrorImageResId(mErrorDefaultBg);
			imageView.setImageUrl(data.get(i), mImageLoader);
			// The position is stored as a boxed Integer, which MyImageListener casts back to
			// report the tap.
			imageView.setTag(i);
			imageView.setOnClickListener(new MyImageListener());
			mImageViews[i] = imageView;
		}

		mViewPager.setAdapter(new MyAdapter());
		mViewPager.setOnPageChangeListener(new MyViewPagerChangeListener());
		// Starts on page 0, matching dot 0, which got the other drawable above.
		mViewPager.setCurrentItem(0);
		mViewPager.setOnTouchListener(this);
		
		// Adding the dots after the pager draws them on top of the images.
		addView(mViewPager);
		addView(pointViews);
		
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
			mThread = null;
		}
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == PHOTO_CHANGE) {
				index++;
				// Smooth-scrolls to the page the counter points at.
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
			// LruCache rejects null values, so a missing bitmap is not stored.
			if (bitmap != null)
				mCache.put(url, bitmap);
		}
	}

	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// DOWN and MOVE pause the timer. UP and any other action, such as CANCEL, resume it.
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
		// Returning false leaves the event to the ViewPager, so swipes still page.
		return false;
	}

	
	public class SendMessageThread extends Thread {
		@Override
		public void run() {
			// The loop runs until onDetachedFromWindow interrupts it. While paused it busy-waits
			// without sleeping.
			while (!isInterrupted()) {
				if (isAuto) {
					mHandler.sendEmptyMessage(PHOTO_CHANGE);
					try {
						Thread.sleep(switchTime);
					} catch (InterruptedException e) {
						// Sleep throws on interrupt and clears the flag, so returning here is what
						// ends the thread.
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
			// The modulo keeps the dot index in range; getCount equals mImageViews.length, so
			// pager positions already fall within it.
			setImageBackground(arg0 % mImageViews.length);
		}

		private void setImageBackground(int selectItems) {
			for (int i = 0; i < data.size(); i++) {
				if (i == selectItems) {
					points[i].setImageResource(R.drawable.dot_blur);
				} else {
					points[i].setImageResource(R.drawable.dot_focus);
				}
			}
		}
	}

	
	public class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// One page per prebuilt image view, fixed once init has run.
			return mImageViews.length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			// Views are never recreated; removing only detaches the prebuilt view so it can be
			// added again later.
			int myPosition = position % mImageViews.length;
			((ViewPager) container).removeView(mImageViews[myPosition]);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// Adds the same prebuilt view each time a position is shown, and returns it as the key
			// that isViewFromObject compares by identity.
			int myPosition = position % mImageViews.length;

			((ViewPager) container).addView(mImageViews[myPosition]);
			return mImageViews[myPosition];
		}

	}
	public class MyImageListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// The tag was set in init to the page's index in data.
			int position = (Integer) v.getTag();
			// Taps are ignored until setOnItemClickListener is called.
			if(mListener!=null)
			mListener.onItemClick(v,position);
		}
	}

	private OnItemClickListener mListener;
	
	public void setOnItemClickListener(OnItemClickListener l){
		this.mListener=l;
	}
	
	public interface OnItemClickListener{
		void onItemClick(View v,int position);
	}
	
	public void setLoadDefaultBg(int id){
		// Ids of 0 or less are ignored, so a set drawable cannot be cleared back to none.
		if(id>0)
		this.mLoadDefaultBg=id;
	}
	
	public void setErrorDefaultBg(int id){
		if(id>0)
		this.mErrorDefaultBg=id;
	}
	
	public void setIsAuto(boolean isAuto) {
		this.isAuto = isAuto;
	}

	public void setSwitchTime(int time) {
		// Times under 1000 ms are ignored.
		if (time >= 1000)
			this.switchTime = time;
	}

	public void setData(List<String> data) {
		// A null or empty list leaves the previous data unchanged.
		if (data == null || data.isEmpty()) {
			return;
		}
		this.data = data;
	}

	public void start() {
		init();
	}

	public BannerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BannerView(Context context) {
		this(context, null);
	}
}
