/*
 * Lets the user write or edit a post that has a title, two short text fields, a body, two single
 * images and up to three extra images, and then uploads it. When the intent carries image URLs, a
 * worker thread downloads them to external storage, and mHandle records each local path in
 * fileMemoryManager and redraws the previews. Images chosen from the camera or gallery come back
 * through onActivityResult into pList, pList2 and pList3. On submit, stringMap is filled and
 * MyThread recompresses each chosen image, lists its path in a private per-slot file, reads the
 * paths back into stringMap and hands the map to handler for posting. A non-null strTs means edit
 * mode: it pre-fills the fields, limits which previews can be deleted, adds the puid key and
 * selects the upload path.
 */
package com.examples.contentdisplayframe;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.renlevo.activity.CommonConnection;
import com.renlevo.activity.R;
import com.landalix.mytoolkit.BitmapCache;
import com.landalix.mytoolkit.DataCleanManager;
import com.landalix.mytoolkit.UploadTools;
import com.melsarix.framework.base.BaseActivity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every click in the layout comes back to this activity's onClick, which dispatches on the view
 * id.
 */
public class ContentEditorActivity extends BaseActivity implements View.OnClickListener {

	private RequestQueue mQueue;	
	private ImageLoader imageLoader;
	
	/**
	 * mImageView3, mImageView4 and mImageView5 are the tap targets that start adding an image.
	 * mImageView33 and mImageView44 preview slot one and slot two, and tapping either one offers
	 * to delete it.
	 */
	private ImageView mImageView;
	private ImageView mImageView2;
	private NetworkImageView mImageView3;
	private ImageView mImageView33;
	private NetworkImageView mImageView4;
	private ImageView mImageView44;
	private NetworkImageView mImageView5;
	
	/**
	 * In order, these hold the title, the textone field, the texttwo field and the body content
	 * that Complete_ustomization reads when the user submits.
	 */
	private EditText mEditText;
	private EditText mEditText2;
	private EditText mEditText3;
	private EditText mEditText4;
	
	/**
	 * These are the previews for up to three extra images. addForView3 fills them in order and
	 * deletePhotoc hides all three together.
	 */
	private ImageView imageViewaddW1;
	private ImageView imageViewaddW2;
	private ImageView imageViewaddW3;
	
	private DialogUtils dialogUtils;

	// 存放加载到的图片的目录
	private File cacheDir = new File(Environment.getExternalStorageDirectory() + "/appPic");
	private boolean isLoadFinshed = false;

	/**
	 * Holds the file name of a pending slot-one camera capture. It is set just before the camera
	 * starts and read again in onActivityResult to rebuild the expected path, so it must survive
	 * between those two calls. appName2 and appName3 do the same for the other slots.
	 */
	public String appName = "";
	private final String BUFFER_DIRECTORY = Environment
			.getExternalStorageDirectory() + "/appDirectory/";

	public String appName2 = "";
	private final String BUFFER_DIRECTORYTWO = Environment
			.getExternalStorageDirectory() + "/appDirectoryss/";
	
	public String appName3 = "";
	private final String BUFFER_DIRECTORYTHREE = Environment
			.getExternalStorageDirectory() + "/appDirectoryssEE/";

	// 文件缓冲区文件名称后缀（作为标识用）
	public final String FILE_SUFFER = "appuploadSuffer";
	/**
	 * Each suffix names a private app file that lists, one per line, the recompressed image paths
	 * for one slot. writePhotoPathFromFile appends to it, returnPhotoPath reads it and
	 * deleteBufferFile removes it.
	 */
	public final String FILE_SUFFERTWO = "appuploadSufferss";
	public final String FILE_SUFFERTHREE = "appuploadSufferssEE";
	/**
	 * Every finished download attempt sends one message with this what value to mHandle.
	 */
	public final int WHAT_IAMGE_LOAD_FINISH = 213;

	/**
	 * MyThread writes the recompressed JPEGs for each slot into these directories before the
	 * upload.
	 */
	private final String PATH = Environment.getExternalStorageDirectory()
			+ "/appbufferUpload/";
	private final String PATHTWO = Environment
			.getExternalStorageDirectory() + "/appbufferUploadss/";
	private final String PATHTHREE = Environment
			.getExternalStorageDirectory() + "/appbufferUploadssEE/";

	/**
	 * These are the request codes for picking from the gallery, one per slot. onActivityResult
	 * tells the results apart by these codes, so they must differ from each other and from the
	 * camera codes below.
	 */
	private final int GET_PHOTO = 11;
	private final int GET_PHOTOTWO = 22;
	private final int GET_PHOTOTHREE = 222;



	/**
	 * These are the request codes for camera captures, one per slot.
	 */
	private final int TAKE_PICTRUE = 33;
	private final int TAKE_PICTRUETWO = 44;
	private final int TAKE_PICTRUETHREE = 4422;

	/**
	 * pList and pList2 are cleared before every add, so each holds at most one source path. pList3
	 * holds up to three, limited by the w flags.
	 */
	public List<String> pList;
	public List<String> pList2;
	public List<String> pList3;


	/**
	 * These are the what codes that MyThread sends to handler: upload the map, an image is
	 * missing, and external storage is not mounted.
	 */
	public final int UPLOAD_FALG = 8192; ;
	public final int NOT_FILE_FLAG = 51;
	private final int SD_NOT_FIND = 2;
	// 下面是控制添加图片序号的标志位
	int w1 = 0;
	/**
	 * The flags w1, w2 and w3 mark which extra preview slots are filled. addForView3 sets them
	 * strictly in order, OpenSelectionC refuses to add more once w3 is 1, and deletePhotoc resets
	 * all of them.
	 */
	int w2 = 0;
	int w3 = 0;

	/**
	 * strTs comes from the intent. Its presence switches the whole screen into editing an existing
	 * article identified by articleid.
	 */
	private String strTs;
	private String data;
	private String apptwoimg;
	private String gzhtwoimg;
	private String apptwo;
	private String gzhtwo;
	private String articleid;
	private String dataimg1;
	private String dataimg2;
	private String dataimg3;
	
	/**
	 * Maps a download position to the local file path. Position 0 is apptwoimg, 1 is gzhtwoimg,
	 * and higher keys follow whichever dataimg extras were non-null, in the order of listurl.
	 * Failed downloads leave no entry.
	 */
	private LinkedHashMap<Integer, String> fileMemoryManager = new LinkedHashMap<Integer, String>();
	
	/**
	 * Matches one whole style element, including line breaks, through [\s\S]. The lazy quantifier
	 * makes each style block match on its own, so text between two blocks is kept.
	 */
	private static final String regEx_style = "<style[^>]*?>[\\s\\S]*?<\\/style>";

    private String appimg;

    private String appimg2;

    public ContentEditorActivity() {
		super();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.contenteditor);
		Intent intent = getIntent();
		strTs = intent.getStringExtra("strTs");
		articleid = intent.getStringExtra("articleid");
		apptwo = intent.getStringExtra("apptwo");
		gzhtwo = intent.getStringExtra("gzhtwo");
		apptwoimg = intent.getStringExtra("apptwoimg");
		gzhtwoimg = intent.getStringExtra("gzhtwoimg");
		data = intent.getStringExtra("data");
		dataimg1 = intent.getStringExtra("dataimg1");
		dataimg2 = intent.getStringExtra("dataimg2");
		dataimg3 = intent.getStringExtra("dataimg3");

		
		// The position of each URL in this list becomes msg.arg1, and so it becomes the key used
		// in fileMemoryManager.
		final List<String> listurl = new ArrayList<String>();
		
		listurl.add(apptwoimg);
		listurl.add(gzhtwoimg);
		
		if (dataimg1 != null) {
			listurl.add(dataimg1);
		}
		if (dataimg2 != null) {
			listurl.add(dataimg2);
		}
		if (dataimg3 != null) {
			listurl.add(dataimg3);
		}

	    // Downloads run off the main thread because HttpURLConnection network I/O is not allowed
	    // there. mHandle was created on the main thread, so its handling runs back on the UI
	    // thread.
	    new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < listurl.size(); i++) {
                        String url = listurl.get(i);
                        Log.e("leo", "下载的url:" + url);
                       String  path = downloadImage(url);
                        Log.e("leo", "返回的url:" + path);
                        
                        // One message is sent per URL. A failed download sends an empty path,
                        // which putFileToMemory ignores.
                        Message msg = Message.obtain();
                        msg.obj = path;
                        msg.arg1 = i;
                        msg.what = WHAT_IAMGE_LOAD_FINISH;
                        mHandle.sendMessage(msg);
                    }
                }
            }).start();
	    
		// This can run after the thread starts because messages to mHandle are only handled after
		// onCreate returns, and by then the views have been looked up.
		initView();
	}

	/**
	 * 初始化试图
	 */
	private void initView() {
		//图片存储结合
		pList = new ArrayList<String>();
		// The path lists are created here, before any picker result can arrive. Later code still
		// checks them for null before use.
		pList2 = new ArrayList<String>();
		pList3 = new ArrayList<String>();
		
		// 初始化volley的队列
		mQueue = Volley.newRequestQueue(this);
		dialogUtils = new DialogUtils(this);
		imageLoader = new ImageLoader(mQueue,
		new BitmapCache());
		
		mImageView = (ImageView) findViewById(R.id.cont_iv_jt);
		mImageView2 = (ImageView) findViewById(R.id.cont_iv_bobo);
		mImageView3=(NetworkImageView) findViewById(R.id.cont_iv_app);
		mImageView33=(ImageView) findViewById(R.id.cone_iv_appa);
		mImageView4=(NetworkImageView) findViewById(R.id.cont_iv_gzh);
		mImageView44=(ImageView) findViewById(R.id.cont_iv_gzha);
		mImageView5=(NetworkImageView) findViewById(R.id.cont_iv_hdim);
		
		
		mEditText=(EditText) findViewById(R.id.cont_et_zt);
		mEditText2=(EditText) findViewById(R.id.cont_et_appewm);
		mEditText3=(EditText) findViewById(R.id.cont_et_gzhewm);
		mEditText4=(EditText) findViewById(R.id.cont_et_data);
		
		// In edit mode the fields are pre-filled, and the body has its style blocks removed before
		// it is shown.
		if(strTs!=null){
			mEditText.setText(strTs);
			mEditText2.setText(apptwo);
			mEditText3.setText(gzhtwo);
			Pattern p_style = Pattern.compile(regEx_style, Pattern.CASE_INSENSITIVE);  
			data=p_style.matcher(data).replaceAll ("");
			mEditText4.setText(data);
		}

		imageViewaddW1 = (ImageView) findViewById(R.id.cont_iv_saddw1);
		imageViewaddW2 = (ImageView) findViewById(R.id.cont_iv_saddw2);
		imageViewaddW3 = (ImageView) findViewById(R.id.cont_iv_saddw3);
		
		mImageView.setOnClickListener(this);
		mImageView2.setOnClickListener(this);
		// The delete-on-tap listeners for the previews are attached only for a new post. In edit
		// mode, existing images can be replaced but not deleted.
		if(strTs==null){
			imageViewaddW1.setOnClickListener(this);
			imageViewaddW2.setOnClickListener(this);
			imageViewaddW3.setOnClickListener(this);
			mImageView33.setOnClickListener(this);
			mImageView44.setOnClickListener(this);
		}

		// The add targets always get listeners. In edit mode they first ask the user to confirm
		// the overwrite.
		mImageView3.setOnClickListener(this);
		mImageView4.setOnClickListener(this);
		mImageView5.setOnClickListener(this);
	}

/**
 * Runs after every download message and redraws all the previews from fileMemoryManager. Each
 * image is decoded with a sample size computed for a 300 by 300 bound.
 */
public void showImage(){
	
	Bitmap bitmap=compressImageFromFile(fileMemoryManager.get(0), 300.0f, 300.0f);
	mImageView33.setVisibility(View.VISIBLE);
	mImageView33.setImageBitmap(bitmap);
	
	
	Bitmap bitmap1=compressImageFromFile(fileMemoryManager.get(1), 300.0f, 300.0f);
	mImageView44.setVisibility(View.VISIBLE);
	mImageView44.setImageBitmap(bitmap1);
	if (dataimg1 != null) {
		Bitmap bitmap2=compressImageFromFile(fileMemoryManager.get(2), 300.0f, 300.0f);
		imageViewaddW1.setVisibility(View.VISIBLE);
		imageViewaddW1.setImageBitmap(bitmap2);
	}
	if (dataimg2 != null) {
		Bitmap bitmap3=compressImageFromFile(fileMemoryManager.get(3), 300.0f, 300.0f);
		imageViewaddW2.setVisibility(View.VISIBLE);
		imageViewaddW2.setImageBitmap(bitmap3);
	}
	if (dataimg3 != null) {
		Bitmap bitmap4=compressImageFromFile(fileMemoryManager.get(4), 300.0f, 300.0f);
		imageViewaddW3.setVisibility(View.VISIBLE);
		imageViewaddW3.setImageBitmap(bitmap4);
	}
	
	
}



	/**
	 * Dispatches on the clicked view's id. Back finishes the activity, the submit button starts
	 * the upload, the add targets open the source picker, and the previews offer deletion.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cont_iv_jt:
			finish();
			break;
		case R.id.cont_iv_bobo:
			
			Complete_ustomization();

			break;
		case R.id.cont_iv_app:
			// In edit mode a confirmation dialog comes first, because the new image replaces the
			// existing one in the upload.
			if(strTs!=null){
				new AlertDialog.Builder(this).setTitle("提示框").setMessage("修改图片会被覆盖，确定修改？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						// Slot one accepts only one image. Once pList has an entry, the user has
						// to delete it before picking another.
						if (pList.size() == 0) {
							OpenSelectionA();
						} else {
							showToast("只能选择一张！");
						}
					}
				}).setNegativeButton("取消", null).show();
			}else{
				if (pList.size() == 0) {
					OpenSelectionA();
				} else {
					showToast("只能选择一张！");
				}
			}
			break;
		case R.id.cone_iv_appa:
			// The DeletePhoto argument selects the target: 1 is slot one, 2 is slot two and 3 is
			// all the extra images.
			int a=1;
			DeletePhoto(a);
			break;
		case R.id.cont_iv_gzh:
			if(strTs!=null){
				new AlertDialog.Builder(this).setTitle("提示框").setMessage("修改图片会被覆盖，确定修改？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						if (pList2.size() == 0) {
							OpenSelectionB();
						} else {
							showToast("只能选择一张！");
						}
					}
				}).setNegativeButton("取消", null).show();
			}else{
				if (pList2.size() == 0) {
					OpenSelectionB();
				} else {
					showToast("只能选择一张！");
				}
			}
			break;
		case R.id.cont_iv_gzha:
			int b=2;
			DeletePhoto(b);
			break;
		case R.id.cont_iv_hdim:
			if(strTs!=null){
				new AlertDialog.Builder(this).setTitle("提示框").setMessage("修改图片会被覆盖，确定修改？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						OpenSelectionC();
					}
				}).setNegativeButton("取消", null).show();
			}else{
				OpenSelectionC();
			}			
			break;
		case R.id.cont_iv_saddw1:
			// All three extra previews pass 3, so tapping any one of them clears every extra image
			// at once.
			int c=3;
			DeletePhoto(c);			
			break;
		case R.id.cont_iv_saddw2:
			int d=3;
			DeletePhoto(d);
			break;
		case R.id.cont_iv_saddw3:
			int e=3;
			DeletePhoto(e);
			break;
		}
	}
	/*
	 * 相机+相册 select
	 */
	public void OpenSelectionA() {
		// The dialog items are indexed 0 for the camera, 1 for the gallery and 2 for cancel, and
		// the switch below depends on that order.
		final String[] selectPicTypeStr = new String[] { "拍照", "从相册中选择",
				"取消" };
		new AlertDialog.Builder(this).setItems(selectPicTypeStr,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							// The timestamped name is kept in a field so that onActivityResult can
							// find the captured file later.
							appName = System.currentTimeMillis() + ".jpg";
							takePictureForResult(ContentEditorActivity.this, BUFFER_DIRECTORY,appName,TAKE_PICTRUE);
										
							break;
						case 1:
							pickPictureForResult(ContentEditorActivity.this,GET_PHOTO);

							break;
						case 2:
							break;
						default:
							break;
						}
					}
				}).show();
	}
	public void OpenSelectionB() {
		final String[] selectPicTypeStr = new String[] { "拍照", "从相册中选择",
				"取消" };
		new AlertDialog.Builder(this).setItems(selectPicTypeStr,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							appName2 = System.currentTimeMillis() + ".jpg";
							takePictureForResult(ContentEditorActivity.this, BUFFER_DIRECTORYTWO,appName2,TAKE_PICTRUETWO);
										
							break;
						case 1:
							pickPictureForResult(ContentEditorActivity.this,GET_PHOTOTWO);

							break;
						case 2:
							break;
						default:
							break;
						}
					}
				}).show();
	}
	public void OpenSelectionC() {
		// When w3 is 1, all three extra slots are filled and no picker is shown.
		if(w3==1){
			showToast("活动图片最多三张！");
		}else{
		final String[] selectPicTypeStr = new String[] { "拍照", "从相册中选择",
				"取消" };
		new AlertDialog.Builder(this).setItems(selectPicTypeStr,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							appName3 = System.currentTimeMillis() + ".jpg";
							
							takePictureForResult(ContentEditorActivity.this, BUFFER_DIRECTORYTHREE,appName3,TAKE_PICTRUETHREE);
										
							break;
						case 1:
							pickPictureForResult(ContentEditorActivity.this,GET_PHOTOTHREE);

							break;
						case 2:
							break;
						default:
							break;
						}
					}
				}).show();
		}
	}
	
	/**
	 * Works only when external storage is mounted. It creates the target directory if needed and
	 * passes EXTRA_OUTPUT so that the camera writes the full image to filepath plus filename.
	 * Because of this, the result is checked by looking for that file rather than by reading the
	 * returned intent.
	 */
	public static void takePictureForResult(Activity con, String filepath,String filename, int resultkey) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Intent getImageByCamera = new Intent(
					"android.media.action.IMAGE_CAPTURE");
			File dir = new File(filepath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			String capturePath = filepath + filename;
			// 讲捕获的相片保存到指定路径
			getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(capturePath)));
			getImageByCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			getImageByCamera.putExtra("android.intent.extra.focus",true);
			con.startActivityForResult(getImageByCamera, resultkey);
		} else {
			Toast.makeText(con.getApplicationContext(), "请确认已经插入SD卡",
					Toast.LENGTH_LONG).show();
		}
	}
	public static void pickPictureForResult(Activity ac, int resultkey) {
		// ACTION_PICK with an image type returns the chosen item's content URI in the result
		// intent's data.
		Intent        it = new Intent(Intent.ACTION_PICK);
		it.setType("image/*");
		ac.startActivityForResult(it, resultkey);
	}
	
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		// Dispatches on the request code only; the result code is not read. For gallery picks a
		// null intent means nothing was chosen. For camera captures, a missing output file means
		// the capture did not happen.
		switch (arg0) {
		case GET_PHOTO:
			if (arg2 != null) {
				 // The list is cleared so that the new pick replaces the slot's old path instead
				 // of adding a second one.
				 if(pList!=null){
					 pList.clear();
				 }
				Uri uri = arg2.getData();
				// The content URI is turned into a file path through the DATA column, because the
				// decoding and recompression steps below work on file paths.
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(uri,
						filePathColumn, null, null, null);
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String endPicPath = cursor.getString(columnIndex);
				cursor.close();
				addForView(endPicPath);
			}else{
				return;
			}
			break;
		case GET_PHOTOTWO:
			if (arg2 != null) {
				if(pList2!=null){
					pList2.clear();
				}
				Uri uri2 = arg2.getData();
				String[] filePathColumn2 = { MediaStore.Images.Media.DATA };
				Cursor cursor2 = getContentResolver().query(uri2,
						filePathColumn2, null, null, null);
				cursor2.moveToFirst();
				int columnIndex2 = cursor2.getColumnIndex(filePathColumn2[0]);
				String endPicPath2 = cursor2.getString(columnIndex2);
				cursor2.close();
				addForViewTWO(endPicPath2);
			}else{
				return;
			}
			break;
		case GET_PHOTOTHREE:
			if (arg2 != null) {
				Uri uri3 = arg2.getData();
				String[] filePathColumn3 = { MediaStore.Images.Media.DATA };
				Cursor cursor3= getContentResolver().query(uri3,
						filePathColumn3, null, null, null);
				cursor3.moveToFirst();
				int columnIndex3 = cursor3.getColumnIndex(filePathColumn3[0]);
				String endPicPath3 = cursor3.getString(columnIndex3);
				cursor3.close();
				addForView3(endPicPath3);
			}else{
				return;
			}
			break;
		// The path is rebuilt from the same directory and the saved appName that were given to the
		// camera.
		case TAKE_PICTRUE:
			String path = BUFFER_DIRECTORY + appName;
			if (new File(path).exists()) {
				if(pList!=null){
					 pList.clear();
				 }
				addForView(path);
			} else {
				return;
			}
			break;
		case TAKE_PICTRUETWO:
			String pathtwo = BUFFER_DIRECTORYTWO + appName2;
			if (new File(pathtwo).exists()) {
				if(pList2!=null){
					 pList2.clear();
				 }
				addForViewTWO(pathtwo);
			} else {
				return;
			}
			break;
		case TAKE_PICTRUETHREE:
			String pathss = BUFFER_DIRECTORYTHREE + appName3;
			if (new File(pathss).exists()) {
				addForView3(pathss);
			} else {
				return;
			}
			break;
		}
		// The super call is reached only when no branch returned early.
		super.onActivityResult(arg0, arg1, arg2);
	}

	/**
	 * Records the path and shows a preview decoded with a sample size computed for a 100 by 100
	 * bound.
	 */
	public void addForView(String str) {
		if(pList!=null){
			pList.add(str);
			Bitmap bit = compressImageFromFile(str, 100.0f, 100.0f);
			mImageView33.setVisibility(View.VISIBLE);
			mImageView33.setImageBitmap(bit);
		}
	}

	public void addForViewTWO(String str) {
		if(pList2!=null){
			pList2.add(str);
			Bitmap bit2 = compressImageFromFile(str, 100.0f, 100.0f);
			mImageView44.setVisibility(View.VISIBLE);
			mImageView44.setImageBitmap(bit2);
		}
	}

	public void addForView3(String str) {
		// Adds an image only while the third slot is empty. It fills the first free slot among w1,
		// w2 and w3 and keeps the earlier previews visible.
		if (w3==0) {
			pList3.add(str);
			Bitmap bit = compressImageFromFile(str, 100.0f, 100.0f);
			if (w1 == 0) {
				w1 = 1;
				imageViewaddW1.setVisibility(View.VISIBLE);
				imageViewaddW1.setImageBitmap(bit);
			} else if (w2 == 0) {
				w2 = 1;
				imageViewaddW1.setVisibility(View.VISIBLE);
				imageViewaddW2.setVisibility(View.VISIBLE);
				imageViewaddW2.setImageBitmap(bit);
			} else if (w3 == 0) {
				w3 = 1;
				imageViewaddW1.setVisibility(View.VISIBLE);
				imageViewaddW2.setVisibility(View.VISIBLE);
				imageViewaddW3.setVisibility(View.VISIBLE);
				imageViewaddW3.setImageBitmap(bit);
			}
		}
	}

	/**
	 * 得到压缩后的bitmap
	 */
	public static Bitmap compressImageFromFile(String srcPath, float in_width,
			float in_heigh) {

		// 先根据输入的标准的长和宽计算缩放的倍数

		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// The first pass reads only the image size into outWidth and outHeight. No pixels are
		// decoded, and the returned bitmap is not used.
		newOpts.inJustDecodeBounds = true;// 只读边,不读内容
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;

		float hh = in_heigh;// 目标高度
		float ww = in_width;// 目标宽度
		// 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
		int be = 1;// be=1表示不缩放
		// Only the longer side is scaled against its bound. For a 4000 by 3000 file with a bound
		// of 300, be is (int)(4000 / 300), which is 13. A square image is scaled by its width.
		if (w >= h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / hh);
		}
		// Keeps the sample size at least 1, for example when the first pass could not read any
		// size.
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;// 设置缩放比例
		newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		newOpts.inPurgeable = true;// 同时设置才会有效
		newOpts.inInputShareable = true;// 当系统内存不够时候图片自动被回收

		// The second pass decodes the pixels using the computed sample size.
		bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

		return bitmap;
	}

	/**
	 * Validates the input, fills stringMap with the text fields and then hands the image work to
	 * MyThread. The progress dialog is shown first and is closed here when validation fails, or
	 * later when handler receives NOT_FILE_FLAG, SD_NOT_FIND or a failed upload.
	 */
	private void Complete_ustomization() {
		dialogUtils.getDialog();//弹出对话框
		String title = mEditText.getText().toString();
		String textone=mEditText2.getText().toString();
		String texttwo=mEditText3.getText().toString();
		String content = mEditText4.getText().toString();
		String userid=((com.renlevo.activity.MyApplication)getApplicationContext()).getUserid();
		// An empty title or body stops the submit before anything is put into stringMap.
		if (title.equals("") || content.equals("")) {
			Toast.makeText(getApplicationContext(), "标题，内容不能为空！",Toast.LENGTH_LONG).show();
			dialogUtils.closeDialog();
			return;
		}
		// stringMap is a field: what an earlier, failed submit put there is dropped first.
		stringMap.clear();
		stringMap.put("userid", userid);
		if(strTs!=null){
			// The puid key is sent only in edit mode and carries the id of the article being
			// edited.
			stringMap.put("puid", articleid);
		}
		if (title != null) {
			stringMap.put("title", title);
		}
		if (content != null) {
			stringMap.put("content", content);
		}
		if (textone != null) {
			stringMap.put("textone", textone);
		}
		if (texttwo != null) {
			stringMap.put("texttwo", texttwo);
		}
		Toast.makeText(getApplicationContext(), "正在上传...",Toast.LENGTH_LONG).show();
		// Image compression and file I/O run on a separate thread. The results reach the UI only
		// through messages to handler.
		new Thread( new MyThread()).start();
		
	}

	class MyThread implements Runnable {
		private final Activity MainActivity = null;

		public void run() {

			// Runs the same steps for each of the three slots. It deletes the slot's old path
			// list, even when the slot has no new image, recompresses each source image to a JPEG
			// file, and appends that file's path to the list. If storage is unmounted, it posts
			// SD_NOT_FIND and stops.
			deleteBufferFile(FILE_SUFFER);
			if (pList!=null&&!pList.isEmpty()) {
				for (int i = 0; i < pList.size(); i++) {
					Bitmap bit = compressImageFromFile(pList.get(i), 400.0f,
							400.0f);
					String name = System.currentTimeMillis() + ".jpg";
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						// 400 is the size limit in kilobytes for the written JPEG. Only files that
						// were written are added to the path list.
						boolean flag = compressBmpToFile2(bit, PATH, name, 400);
						if (flag) {
							writePhotoPathFromFile(
									ContentEditorActivity.this, PATH + name,
									FILE_SUFFER);
						}
					} else {
						Message message = Message.obtain();
						message.what = SD_NOT_FIND;
						handler.sendMessage(message);
						return;
					}
				}
			}
			else if (strTs==null) {
				Message msg=Message.obtain();
				msg.what=NOT_FILE_FLAG;
				handler.sendMessage(msg);
				return;
			}
			
			deleteBufferFile(FILE_SUFFERTWO);
			if (pList2!=null&&!pList2.isEmpty()) {
				for (int i = 0; i < pList2.size(); i++) {
					Bitmap bit = compressImageFromFile(pList2.get(i), 400.0f,
							400.0f);
					String name = System.currentTimeMillis() + ".jpg";
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						boolean flag = compressBmpToFile2(bit, PATHTWO, name,
								400);
						if (flag) {
							writePhotoPathFromFile(
									ContentEditorActivity.this, PATHTWO + name,
									FILE_SUFFERTWO);
						}
					} else {
						Message message = Message.obtain();
						message.what = SD_NOT_FIND;
						handler.sendMessage(message);
						return;
					}
				}
			}
			else if (strTs==null) {
				Message msg=Message.obtain();
				msg.what=NOT_FILE_FLAG;
				handler.sendMessage(msg);
				return;
			}
			
			deleteBufferFile(FILE_SUFFERTHREE);
			if (pList3!=null&&!pList3.isEmpty()) {
				for (int i = 0; i < pList3.size(); i++) {
					Bitmap bit = compressImageFromFile(pList3.get(i), 400.0f,
							400.0f);
					String name = System.currentTimeMillis() + ".jpg";
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						boolean flag = compressBmpToFile2(bit, PATHTHREE,
								name, 400);
						if (flag) {
							writePhotoPathFromFile(
									ContentEditorActivity.this, PATHTHREE + name,
									FILE_SUFFERTHREE);
						}
					} else {
						Message message = Message.obtain();
						message.what = SD_NOT_FIND;
						handler.sendMessage(message);
						return;
					}
				}
			}
			
			// The path lists are read back from the private files and the resulting File objects
			// go into stringMap. If any listed file no longer exists, the thread returns without
			// sending an upload message.
			try {
				List<String> photoPathList = returnPhotoPath(
						ContentEditorActivity.this, FILE_SUFFER);
				if (photoPathList!=null&&!photoPathList.isEmpty()) {
					for (int i = 0; i < photoPathList.size(); i++) {						
						String str=photoPathList.get(i);
						File file = new File(photoPathList.get(i));
						if(!file.exists()){
							return;
						}
						// Each line overwrites the same key, so the last listed path is the one
						// that is sent.
						stringMap.put("u_file[0]", file);
					}
				}else if(apptwoimg!=null&&fileMemoryManager.get(0)!=null){
					File file=new File(fileMemoryManager.get(0));
					stringMap.put("u_file[0]", file);
				}
				List<String> pList2 = returnPhotoPath(ContentEditorActivity.this,FILE_SUFFERTWO);				
				if (pList2!=null&& !pList2.isEmpty()) {
					for (int i = 0; i < pList2.size(); i++) {
						File file = new File(pList2.get(i));
						if(!file.exists()){
							return;
						}
						stringMap.put("u_file[1]", file);
					}
				}else if(gzhtwoimg!=null&&fileMemoryManager.get(1)!=null){
					File file=new File(fileMemoryManager.get(1));
					stringMap.put("u_file[1]", file);
				}
				List<String> pList3 = returnPhotoPath(ContentEditorActivity.this,FILE_SUFFERTHREE);				
				if (pList3!=null&& !pList3.isEmpty()) {
					for (int i = 0; i < pList3.size(); i++) {
						File file = new File(pList3.get(i));
						if(!file.exists()){
							return;
						}
						// The extra images are sent under the keys file[0], file[1] and so on, in
						// list order.
						stringMap.put("file["+i+"]", file);
					}
					// The upload message is sent from this branch or from the branch below.
					Message msg=Message.obtain();
					msg.what=UPLOAD_FALG;
					msg.obj=stringMap;
					handler.sendMessage(msg);
					
				}else{
					if (strTs!=null) {
						
						// In edit mode with no new extra images, the original image URLs are sent
						// as strings under the same file keys.
						if (dataimg1!=null) {
							stringMap.put("file[0]", dataimg1);
						}
						if (dataimg2!=null) {
							stringMap.put("file[1]", dataimg2);
						}
						if (dataimg3!=null) {
							stringMap.put("file[2]", dataimg3);
						}
					}
					Message msg=Message.obtain();
					msg.what=UPLOAD_FALG;
					msg.obj=stringMap;
					handler.sendMessage(msg);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * MyThread fills this map and the handler's success path clears it.
	 */
	Map<String, Object> stringMap = new HashMap<String, Object>();

	/**
	 * Runs on the main thread, where it shows results and starts the request for UPLOAD_FALG. The
	 * numeric cases other than the named constants handle what codes that this class itself never
	 * sends.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {				
			case UPLOAD_FALG:
				Map<String, Object> obj = (Map<String, Object>) msg.obj;
				netWorking(obj);
				Log.i("---->>msg.obj:", msg.obj+"");
				break;
			case SD_NOT_FIND:
				Toast.makeText(getApplicationContext(), "请确认插入sd卡",
						Toast.LENGTH_LONG).show();
				dialogUtils.closeDialog();//关闭对话框
				break;
			case UploadTools.NET_WORKING_UN_SUNCCEED:
				Toast.makeText(getApplicationContext(), "连接异常" + msg.obj,
						Toast.LENGTH_LONG).show();
				dialogUtils.closeDialog();//关闭对话框
				break;
			case NOT_FILE_FLAG:
				Toast.makeText(getApplicationContext(), "两张二维码不能为空！",
						Toast.LENGTH_LONG).show();
				dialogUtils.closeDialog();//关闭对话框
				break;
			case UploadTools.NET_WORKING_SUCCEED:
				String rm=(String) msg.obj;
				
				try {
					// The response must be a JSON object with a boolean return field. True leads
					// to a confirmation dialog, and false shows a failure toast.
					JSONObject jj=new JSONObject(rm);
					boolean d=jj.getBoolean("return");
					if(d){
						DataCleanManager.cleanApplicationDatasppp(ContentEditorActivity.this);
						new AlertDialog.Builder(ContentEditorActivity.this).setTitle("提示框").setMessage("操作成功，等待后台审核！")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							
							public void onClick(DialogInterface dialog, int which) {
								
								// On confirmation the map and the path lists are cleared,
								// and the user is sent to ContentDisplayFrameActivity.
								stringMap.clear();
								deleteBufferFile(FILE_SUFFER);
								deleteBufferFile(FILE_SUFFERTWO);
								deleteBufferFile(FILE_SUFFERTHREE);
								Intent it = new Intent(ContentEditorActivity.this,
										ContentDisplayFrameActivity.class);
								startActivity(it);
								finish();
							}
						}).show();
					}else{
						showToast("失败~");
						dialogUtils.closeDialog();//关闭对话框
					}
				} catch (JSONException e) {
					// A response that cannot be parsed is a failure: the post stays on screen
					// to be sent again.
					showToast("失败！");
					dialogUtils.closeDialog();//关闭对话框
					e.printStackTrace();
				}
				break;
			case UploadTools.NET_WORKING_ERROR:
				Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_LONG).show();
				dialogUtils.closeDialog();//关闭对话框
				break;
			case UploadTools.NET_WORKING_TIME_OUT:
				Toast.makeText(getApplicationContext(), "连接超时", Toast.LENGTH_LONG).show();
				dialogUtils.closeDialog();//关闭对话框
			break;

			}
		}

		/**
		 * 执行网络请求
		 */
		private void netWorking(Map<String, Object> obj) {
			// Edit mode and new mode post the same map to two different endpoint constants.
			Log.i("obj------>>", obj+"");
			// 传递参数为一个url 和 参数集合，和handler里面的what标识和response

			if(strTs!=null){
				UploadTools.postToWeb(handler,ContentEditorActivity.this,CommonConnection.HYHTBJPATH,obj);
			}
			else {
				UploadTools.postToWeb(handler,ContentEditorActivity.this,CommonConnection.HYHTFBPATH, obj);
			}
			
		}
	};

	/**
	 * Returns true whenever deleteFile did not throw. It does not report whether a file actually
	 * existed.
	 */
	public boolean deleteBufferFile(String fileName) {
		boolean flag = false;
		try {
			deleteFile(fileName);
			flag = true;
		} catch (Exception e) {
		}
		return flag;
	}

	/**
	 * Encodes at quality 100 and lowers the quality by 10 until the encoded size, in whole
	 * kilobytes, is at most maxSize. For example, a 512000 byte result is 500 KB, which is over
	 * 400, so the next try uses quality 90. The loop then writes the bytes to path plus name.
	 */
	public static boolean compressBmpToFile2(Bitmap bmp, String path,
			String name, int maxSize) {
		Log.i("P", path + "-----" + name);
		boolean flag = false;
		File fpath = new File(path);
		if (!fpath.exists()) {
			fpath.mkdirs();
		}
		File file = new File(fpath, name);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 100;
		bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);

		// Integer division truncates the size, so a 409.9 KB result counts as 409 KB.
		while (baos.toByteArray().length / 1024 > maxSize) { // 循环判断如果压缩后图片是否大于maxSize kb,大于继续压缩
			baos.reset();// 重置baos即清空baos
			options -= 10;// 每次都减少10
			bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
		}

		try {
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(baos.toByteArray());
			fos.flush();
			fos.close();
			flag = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * MODE_APPEND adds one line per call to the private file, so repeated calls build up a list
	 * until deleteBufferFile removes it.
	 */
	public static void writePhotoPathFromFile(Context con2, String path,
			String FileName) {
		try {
			FileOutputStream fileOutputStream = con2.openFileOutput(FileName,
					Context.MODE_APPEND);
			BufferedWriter bufferedWriter = new BufferedWriter(
					new OutputStreamWriter(fileOutputStream));
			bufferedWriter.append(path + "\n");
			bufferedWriter.flush();
			bufferedWriter.close();
			Log.i("writePhotoPathFromFile", "写入成功-->>" + path);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the non-blank lines of the private file, in the order they were written. An absent
	 * file gives an empty list rather than an exception.
	 */
	@SuppressWarnings("resource")
	public static List<String> returnPhotoPath(Activity con, String fileName)
			throws IOException {
		List<String> pathList = new ArrayList<String>();
		// setFileExists runs first so that openFileInput does not fail on a slot that never had a
		// list file.
		setFileExists(con, fileName);
		FileInputStream is = con.openFileInput(fileName);
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		String lineS = "";
		while ((lineS = reader.readLine()) != null) {
			if (!lineS.trim().equals(""))
				pathList.add(lineS);
		}
		return pathList;
	}

	/**
	 * Tries to open and read one byte from the file. If that throws an IOException, it creates the
	 * file empty.
	 */
	public static void setFileExists(Context con, String fname) {
		try {
			InputStream is = con.openFileInput(fname);
			is.read();
			is.close();
		} catch (IOException e) {
			try {
				FileOutputStream fileOutputStream = con.openFileOutput(fname,
						Context.MODE_PRIVATE);
				BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(
						fileOutputStream));
				bw.write("");
				bw.flush();
				bw.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}
	/***
	 * 
	 * 图片的删除
	 * 
	 * */
	
	private void DeletePhoto(final int a) {	
        
		final String[] selectPicTypeStr = new String[] { "删除","取消" };
		 dedialog = new AlertDialog.Builder(this)
				.setItems(selectPicTypeStr, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					if(a==1){
						deletePhotoa();
					}if(a==2){
						deletePhotob();
					}if(a==3){
						deletePhotoc();
					}
					
					
								
					break;
				case 1:
					dedialog.dismiss();
					break;
				default:
					break;
				}
			}
		}).show();
	}
	AlertDialog dedialog ;
	/**
	 * Clears all the extra images and resets w1, w2 and w3, so the next addForView3 starts again
	 * at the first slot.
	 */
	public void deletePhotoc() {
		pList3.clear();
		Log.i("deletePhoto-->pList", pList.toString());
		imageViewaddW1.setVisibility(View.GONE);
		imageViewaddW2.setVisibility(View.GONE);
		imageViewaddW3.setVisibility(View.GONE);
		w1 = 0;
		w2 = 0;
		w3 = 0;
	}
	public void deletePhotoa() {
		pList.clear();
		Log.i("deletePhoto-->pList", pList.toString());
		mImageView33.setVisibility(View.GONE);
			
	}
	public void deletePhotob() {
		pList2.clear();
		Log.i("deletePhoto-->pList", pList.toString());
		mImageView44.setVisibility(View.GONE);

			
	}
	
	/**
	 * 
	 * 从网络取图片,并且保存到本地
	 * @param path 图片的地址
	 * @return 保存到本地图片的绝对路径
	 * 之后所有的本地图片的加载只能到这个方法之后调用
	 * 
	 */
	public String downloadImage(String path){
	    String filePath = "";
	    
	    // 先检查sd卡
	    boolean equals =Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	    try {
	        // 如果sd是挂载的，那么就下载
	        if(equals){
	            URL url = new URL(path);
	            HttpURLConnection conn =(HttpURLConnection) url.openConnection();
	            //设置连接网络的超时时间
	            conn.setConnectTimeout(5000);
	            //設置下載方式。
	            conn.setRequestMethod("GET");
	            Log.e("leo", path + "------->>外面");
	            if (conn.getResponseCode()==200) {
	                Log.e("leo", path + "------->>里面");
	                
	                if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }
	                // 创建一个文件对象用来保存图片，保存到缓存目录
	                File picFile = new File(cacheDir, getFileName(path));
	                Log.e("leo", picFile.getAbsolutePath() + "File::===>");
	                // 创建输出流
	                FileOutputStream fos=new FileOutputStream(picFile);
	                // 输入流
	                InputStream in=conn.getInputStream();
	                // 创建缓冲区
	                byte[] buffer=new byte[1024];
	                int len=0;
	                // 开始读取网络中的文件，并保存到本地
	                while ((len = in.read(buffer))!=-1) {
	                    fos.write(buffer, 0, len);
	                    fos.flush();
	                }
	                fos.flush();
	                filePath = picFile.getAbsolutePath();
	                // A successful download returns here. Every other outcome falls through to
	                // return the empty string.
	                return filePath;
	            }
	        }
	    } catch (Exception e) {
	    }
	    return filePath;
	}
	
	
	  //獲取到文件的名字
	  public  String getFileName(String path){
	      
	      // Returns the text after the last slash, so a/b/c.jpg gives c.jpg. A path with no slash
	      // is returned whole.
	      int start = 0;
	      if(path.lastIndexOf("/")!=-1){
	          start=path.lastIndexOf("/")+1;
	      }
	      
	      return path.substring(start);
	  }
	  
	/**
     * 未实现，始终返回 null。
     */
    public Bitmap compressImage(String path) {
        return null;
    }
    
    /** 给定一个最小的高度和宽度来压缩图片 */
    private static Bitmap getBitmap(int reqWidth, int reqHeight, String path) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
     
        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options,
                reqWidth, reqHeight);
     
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
    
    /**
     * 根据图片的大小进行压缩，获得的是Bitmap
     * @param path
     * @param reqWidth
     * @param reqHeight
     * @return，如果有问题就返回null;
     */
    public static Bitmap decodeSampleBitmapFromPath(String path, int reqWidth, int reqHeight) {
        return getBitmap(reqWidth, reqHeight, path);
    }
    // 计算inSampleSize，取高、宽比值中较小的一个
    public static int calculateInSampleSize(BitmapFactory.Options options,
            int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        // For a 4000 by 3000 image with a 300 by 300 target, heightRatio is round(10.0), which is
        // 10, and widthRatio is round(13.33), which is 13, so the result is 10. An image already
        // inside both bounds keeps 1.
        int inSampleSize = 1;
 
        if (height > reqHeight || width > reqWidth) {
            
            //使用最小的比值来保存图片压缩后的大小
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }
    
    public void putFileToMemory(int flag,String path){
        // Empty paths from failed downloads are skipped, so the map never holds an empty entry.
        if(!"".equals(path)){
            this.fileMemoryManager.put(flag, path);
        }
    }

    /**
     * Each message stores one downloaded path under its list position and then redraws every
     * preview from the map.
     */
    private Handler mHandle = new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch(msg.what){
            case WHAT_IAMGE_LOAD_FINISH:
                ContentEditorActivity.this.isLoadFinshed = true;
                // 将加载到的图片路径压到map中
                ContentEditorActivity.this.putFileToMemory(msg.arg1, (String)msg.obj);
                ContentEditorActivity.this.showImage();
                break;
            }
        }
    };
}
