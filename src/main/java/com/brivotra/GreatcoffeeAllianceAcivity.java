/*
 * Fetches a list of alliance members from the server and shows them on one screen. The first three
 * entries each get their own tappable slot, with a downloaded, downscaled avatar and a name. The
 * whole list goes to a grid adapter, and a grid tap maps its position to list index position + 3.
 * onCreate builds the views, then networking starts the request through BaseActivity, and
 * updateSuccessjson parses the JSON into the shared list field. A background thread saves the
 * three avatars to external storage and posts each local path to mHandle, where codes 3, 4 and 5
 * pick the slot; every tap copies one entry's nine string fields into a Bundle and opens
 * GreatcoffeeDetailAcivity.
 */
package com.brivotra;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.renlevo.activity.CommonConnection;
import com.renlevo.activity.MyApplication;
import com.renlevo.activity.R;
import com.dyr.custom.MyGridView;
import com.examples.communityinteraction.DialogUtils;
import com.landalix.mytoolkit.BitmapCache;
import com.melsarix.framework.base.BaseActivity;
import com.melsarix.framework.net.base.BaseRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GreatcoffeeAllianceAcivity extends BaseActivity {
	private DialogUtils dialogUtils;
	private BaseRequest request;
	/**
	 * Holds the value returned by launchRequest when networking starts the request.
	 */
	private String one = "";
	private RequestQueue queue;
	private ImageLoader imageLoader;
	/**
	 * Parsed entries; null until updateSuccessjson runs. Indexes 0 to 2 feed the three slots, and
	 * index 3 onward feeds grid taps.
	 */
	private List<GreatcoffeeEntity> list;
	/**
	 * Replaced in onCreate by the id kept in MyApplication; it is sent as the userid parameter
	 * only when non-null.
	 */
	private String userid = "";
	// 声明一个gridview控件
	private MyGridView gridView;
	private GreatcoffeeAdapter mAdapter;
	private ImageView mImageView;
	private LinearLayout mLayout, mLayout2, mLayout3;
	private CircleImagess mCircleImage, mCircleImage2, mCircleImage3;
	private TextView mTextView, mTextView2, mTextView3;
	/**
	 * Message code for the first avatar. The download loop sends i + 3, so the second and third
	 * avatars arrive as the literals 4 and 5 in mHandle.
	 */
	private final int WHAT_IAMGE_LOAD_FINISH = 3;
	/** 文件缓存目录 */
	private File cacheDir = new File(Environment.getExternalStorageDirectory()
			+ "/appPics");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, because Android rejects window
		// features once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.greatcoffeealliance);
		userid = ((MyApplication) getApplicationContext()).getUserid();
		initView();
		// Views and listeners are set up before the request starts, so the success callback has
		// fields ready to fill.
		networking();

	}

	/**
	 * Creates the loading dialog, a Volley queue with its image loader, the three member slots and
	 * their text views, and a back image that finishes the activity.
	 */
	private void initView() {
		dialogUtils = new DialogUtils(GreatcoffeeAllianceAcivity.this);
		queue = Volley.newRequestQueue(this);
		imageLoader = new ImageLoader(queue, new BitmapCache());
		mLayout = (LinearLayout) findViewById(R.id.grea_ll_one);
		mLayout2 = (LinearLayout) findViewById(R.id.grea_ll_two);
		mLayout3 = (LinearLayout) findViewById(R.id.grea_ll_three);
		mCircleImage = (CircleImagess) findViewById(R.id.grea_ci_one);
		mLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The first slot reads entry 0 of list, so a tap assumes updateSuccessjson has
				// already stored at least three entries. The second and third slots below do the
				// same with indexes 1 and 2.
				String alid = list.get(0).getAlid();
				String company = list.get(0).getCompany();
				String enterprise_profile = list.get(0)
						.getEnterprise_profile();
				String idiograph = list.get(0).getIdiograph();
				String img = list.get(0).getImg();
				String name = list.get(0).getName();
				String personal_experience = list.get(0)
						.getPersonal_experience();
				String phone = list.get(0).getPhone();
				String position = list.get(0).getPosition();
				Intent intent = new Intent(GreatcoffeeAllianceAcivity.this,
						GreatcoffeeDetailAcivity.class);
				Bundle bundle = new Bundle();
				// These Bundle keys must match the ones GreatcoffeeDetailAcivity reads in its
				// onCreate.
				bundle.putString("alid", alid);
				bundle.putString("company", company);
				bundle.putString("enterprise_profile", enterprise_profile);
				bundle.putString("idiograph", idiograph);
				bundle.putString("img", img);
				bundle.putString("name", name);
				bundle.putString("personal_experience", personal_experience);
				bundle.putString("phone", phone);
				bundle.putString("position", position);
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});
		mCircleImage2 = (CircleImagess) findViewById(R.id.grea_ci_two);
		mLayout2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String alid = list.get(1).getAlid();
				String company = list.get(1).getCompany();
				String enterprise_profile = list.get(1)
						.getEnterprise_profile();
				String idiograph = list.get(1).getIdiograph();
				String img = list.get(1).getImg();
				String name = list.get(1).getName();
				String personal_experience = list.get(1)
						.getPersonal_experience();
				String phone = list.get(1).getPhone();
				String position = list.get(1).getPosition();
				Intent intent = new Intent(GreatcoffeeAllianceAcivity.this,
						GreatcoffeeDetailAcivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("alid", alid);
				bundle.putString("company", company);
				bundle.putString("enterprise_profile", enterprise_profile);
				bundle.putString("idiograph", idiograph);
				bundle.putString("img", img);
				bundle.putString("name", name);
				bundle.putString("personal_experience", personal_experience);
				bundle.putString("phone", phone);
				bundle.putString("position", position);
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});
		mCircleImage3 = (CircleImagess) findViewById(R.id.grea_ci_three);
		mLayout3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String alid = list.get(2).getAlid();
				String company = list.get(2).getCompany();
				String enterprise_profile = list.get(2)
						.getEnterprise_profile();
				String idiograph = list.get(2).getIdiograph();
				String img = list.get(2).getImg();
				String name = list.get(2).getName();
				String personal_experience = list.get(2)
						.getPersonal_experience();
				String phone = list.get(2).getPhone();
				String position = list.get(2).getPosition();
				Intent intent = new Intent(GreatcoffeeAllianceAcivity.this,
						GreatcoffeeDetailAcivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("alid", alid);
				bundle.putString("company", company);
				bundle.putString("enterprise_profile", enterprise_profile);
				bundle.putString("idiograph", idiograph);
				bundle.putString("img", img);
				bundle.putString("name", name);
				bundle.putString("personal_experience", personal_experience);
				bundle.putString("phone", phone);
				bundle.putString("position", position);
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});
		mTextView = (TextView) findViewById(R.id.gr_tv_one);
		mTextView2 = (TextView) findViewById(R.id.gr_tv_two);
		mTextView3 = (TextView) findViewById(R.id.gr_tv_three);
		mImageView = (ImageView) findViewById(R.id.web_iv_jtss);
		mImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GreatcoffeeAllianceAcivity.this.finish();

			}
		});

	}

	// 启动网络请求
	private void networking() {
		// 显示加载对话框
		dialogUtils.getDialog();
		// Request parameters; a null userid sends the request with an empty parameter list.
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		if (userid != null) {
			pList.add(new BasicNameValuePair("userid", userid));
		}
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.DALMPATH);
		// updateSuccessjson, overridden below, is where this screen handles the returned JSON.
		one = super.launchRequest(request, GreatcoffeeAllianceAcivity.this);
	}

	// 解析获取的json
	@Override
	public void updateSuccessjson(String taskid, String json) {
		Log.i("--------json>>", json);
		GreatcoffeeEntity entity = new GreatcoffeeEntity();
		list = entity.jxJson(json);
		// With fewer than three entries, both the avatar downloads and the grid are skipped; the
		// loading dialog still closes below either way.
		if (list.size() > 2) {
			List<String> listurl = new ArrayList<String>();
			listurl.add(list.get(0).getImg());
			listurl.add(list.get(1).getImg());
			listurl.add(list.get(2).getImg());
			// Blocking network and file I/O runs off the main thread. The three downloads run in
			// order on one thread and post results as index 0 → 3 → showImage, 1 → 4 → showImage2,
			// 2 → 5 → showImage3.
			new Thread(new Runnable() {

				@Override
				public void run() {
					for (int i = 0; i < listurl.size(); i++) {
						String url = listurl.get(i);
						Log.e("leo", "下载的url:" + url);
						// Gets an empty string back when the download did not complete.
						String path = downloadImage(url);
						Log.e("leo", "返回的url:" + path);
						Message msg = Message.obtain();
						msg.obj = path;
						msg.what = i + 3;
						mHandle.sendMessage(msg);
					}
				}
			}).start();
			// The adapter receives the full list, including the three entries shown in the slots;
			// the tap listener offsets positions to match.
			mAdapter = new GreatcoffeeAdapter(this, list);
			gridView = (MyGridView) findViewById(R.id.great_gv_data);
			gridView.setAdapter(mAdapter);
			gridView.setOnItemClickListener(clickListener);
		}
		dialogUtils.closeDialog();
	}

	// 前三项单独显示，网格中的条目从第四项开始
	private AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Grid position 0 maps to list index 3, position 1 to index 4, and so on.
			int i = 3 + position;
			String alid = list.get(i).getAlid();
			String company = list.get(i).getCompany();
			String enterprise_profile = list.get(i).getEnterprise_profile();
			String idiograph = list.get(i).getIdiograph();
			String img = list.get(i).getImg();
			String name = list.get(i).getName();
			String personal_experience = list.get(i)
					.getPersonal_experience();
			String phone = list.get(i).getPhone();
			String positions = list.get(i).getPosition();
			Intent intent = new Intent(GreatcoffeeAllianceAcivity.this,
					GreatcoffeeDetailAcivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("alid", alid);
			bundle.putString("company", company);
			bundle.putString("enterprise_profile", enterprise_profile);
			bundle.putString("idiograph", idiograph);
			bundle.putString("img", img);
			bundle.putString("name", name);
			bundle.putString("personal_experience", personal_experience);
			bundle.putString("phone", phone);
			bundle.putString("position", positions);
			intent.putExtras(bundle);
			startActivity(intent);

		}

	};
	/**
	 * 下载图片
	 * 
	 * @param path
	 *            图片路径
	 * @return 图片存储路径
	 */
	public String downloadImage(String path) {
		// Stays empty unless a copy finishes. Callers therefore get "" when no storage is mounted,
		// on a non-200 response, or on any exception, which the empty catch drops.
		String filePath = "";
		boolean equals = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);// 判断是否有SD卡
		try {
			if (equals) {
				URL url = new URL(path);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				// Only the connect phase is limited, to 5 seconds; reads have no timeout set here.
				conn.setConnectTimeout(5000);
				conn.setRequestMethod("GET");
				Log.e("leo", path + "------->>外面");
				if (conn.getResponseCode() == 200) {
					Log.e("leo", path + "------->>里面");
					if (!cacheDir.exists()) {
						cacheDir.mkdirs();
					}
					// The file is named after the URL's last path segment, so URLs ending in the
					// same name share one file.
					File picFile = new File(cacheDir, getFileName(path));
					Log.e("leo", picFile.getAbsolutePath() + "File::===>");

					FileOutputStream fos = new FileOutputStream(picFile);

					InputStream in = conn.getInputStream();
					byte[] buffer = new byte[1024];
					int len;
					// Copies 1024 bytes at a time until read returns -1 at the end of the body.
					while ((len = in.read(buffer)) != -1) {
						fos.write(buffer, 0, len);
						fos.flush();
					}
					// The path is recorded only after the whole body has been written.
					filePath = picFile.getAbsolutePath();
				}
			}
		} catch (Exception e) {

		}

		return filePath;
	}

	/**
	 * Returns the text after the last slash: "a/b/c.jpg" gives "c.jpg", and a string without a
	 * slash comes back whole.
	 */
	public String getFileName(String path) {
		Log.e("leo", "getfileName:" + path);
		int start = path.lastIndexOf("/");
		return path.substring(start != -1 ? start + 1 : 0);
	}
	// 创建handler用于更新UI
	private Handler mHandle = new Handler() {
		// mHandle is created on the main thread along with the activity, so these view updates run
		// there. Codes other than 3, 4 and 5 are ignored.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case WHAT_IAMGE_LOAD_FINISH:
				showImage((String) msg.obj);
				break;
			case 4:
				showImage2((String) msg.obj);
				break;
			case 5:
				showImage3((String) msg.obj);
				break;
			}
		};
	};

	/**
	 * 在imageView上显示图片
	 * 
	 * @param path
	 *            图片路径
	 */
	public void showImage(String path) {
		// Shows the slot and decodes the saved file scaled toward 300 pixels. An empty path
		// decodes to null, which clears the image while the name from entry 0 still shows.
		mLayout.setVisibility(View.VISIBLE);
		mCircleImage.setImageBitmap(compressImageFromFile(path, 300, 300));
		mTextView.setText(list.get(0).getName());
	}

	public void showImage2(String path) {
		mLayout2.setVisibility(View.VISIBLE);
		mCircleImage2.setImageBitmap(compressImageFromFile(path, 300, 300));
		mTextView2.setText(list.get(1).getName());
	}

	public void showImage3(String path) {
		mLayout3.setVisibility(View.VISIBLE);
		mCircleImage3.setImageBitmap(compressImageFromFile(path, 300, 300));
		mTextView3.setText(list.get(2).getName());
	}

	/**
	 * Decodes the file twice: first only to read its size, then for pixels, using an integer
	 * subsample factor chosen from the longer side.
	 */
	public static Bitmap compressImageFromFile(String srcPath, float width,
			float height) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// 开始读入图片，此时把options.inJustDecodeBounds 设回true了
		newOpts.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, this call only fills outWidth and outHeight and allocates
		// no pixels.
		BitmapFactory.decodeFile(srcPath, newOpts);

		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = height;
		float ww = width;
		// 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
		int be = 1;// be=1表示不缩放
		// A 1200×800 image with width 300 gives be = 4, so about 300×200 is decoded. A 1000×450
		// image gives be = 3 (3.33 truncated). A square image matches neither branch and decodes
		// at full size.
		if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / hh);
		}
		// Keeps the factor at 1 or more, for example when a negative target size yields a negative
		// quotient.
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;// 设置缩放比例
		// 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
		newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;

		// 内存不足时允许系统回收位图
		newOpts.inPurgeable = true;
		newOpts.inInputShareable = true;

		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

		return bitmap;
	}
}
