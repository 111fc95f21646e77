/*
 * Lets the user post a new community activity or edit an existing one, using a form with title,
 * content, place, head count, two picked times and up to three photos. Edit mode is on when the
 * starting intent carries a "title" extra; the form is then prefilled and the post goes to the
 * edit address instead. On submit, Complete_ustomization fills the shared fieldMap. If no new
 * photos were picked, the old p1..p3 values are sent as one string. Otherwise MyThread compresses
 * each photo to a file, logs its path to a private list file and adds the files to fieldMap. Both
 * paths hand fieldMap to the handler, which posts it and reads the JSON reply.
 */
package com.examples.communityinteraction;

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
import android.widget.TextView;
import android.widget.Toast;

import com.renlevo.activity.CommonConnection;
import com.renlevo.activity.MyApplication;
import com.renlevo.activity.R;
import com.landalix.mytoolkit.DateTimePickDialogUtil;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动发布类
 */
public class HdReleaseActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Form inputs are bound in initView; submit reads them again instead of using the same-named
	 * String fields.
	 */
	private EditText mEditTextTitle;
	private EditText mEditTextData;
	private EditText mEditTextDz;
	private EditText mEditTextXers;
	private ImageView mImageView;
	private ImageView mImageView1;
	private TextView mTextView;
	private TextView mTextViews;
	private TextView mTextViewm;
	/**
	 * Request codes for startActivityForResult; onActivityResult tells the gallery result from the
	 * camera result by these values.
	 */
	private static final int GET_PHOTO =33;
	private static final int TAKE_PICTRUE =34;
	/**
	 * These are filled from intent extras in onCreate and shown by Assignment; a non-null title
	 * also switches the whole screen into edit mode.
	 */
	private String name;
	private String userid;
	private String site;
	private String stime;
	private String mtime;
	private String title; 
	private String aid; 
	private String content; 
	private String upnumber; 
	/**
	 * Existing photo values from the intent; they are sent again as "u_file" only when the user
	 * picks no new photo.
	 */
	private String p1;
	private String p2;
	private String p3;
	/**
	 * Number of existing photos; the default of 1000 matches no case in Complete_ustomization's
	 * switch, so then no "u_file" is added.
	 */
	private int len;
	private DialogUtils dialogUtils;
	/**
	 * Paths of photos picked in this session, in slot order; a non-empty list makes submit take
	 * the compress-and-upload thread path.
	 */
	public List<String> pList;
	/**
	 * Message "what" codes for the handler below: one sends fieldMap to the server, the other
	 * shows the no-photo toast.
	 */
	public static final int UPLOAD_FALG=131073;//发送
	public static final int NOT_FILE_FLAG=131089;//未选择文件标志
	public static final int PICK_MARK=33554977;
	
	/**
	 * Name of the app-private file that lists compressed photo paths, one per line; MyThread
	 * deletes it, appends to it, then reads it back.
	 */
	public static final String FILE_SUFFER = "uploadSuffer";
	private static final String BUFFER_DIRECTORY = Environment.getExternalStorageDirectory() + "/hdrelease/";//拍照临时缓冲目录
	/**
	 * Set just before the camera is launched and read back in onActivityResult to rebuild the
	 * expected output path.
	 */
	public static String bufferName = "";//拍照临时缓冲文件
	private ImageView imageViewaddW1;
	private ImageView imageViewaddW2;
	private ImageView imageViewaddW3;
	/**
	 * Slot flags for the three thumbnails, 0 empty and 1 filled; w3 == 1 means the photo limit is
	 * reached.
	 */
	int w1=0;
	int w2=0;
	int w3=0;
	private AlertDialog dedialog;
	/**
	 * Folder that holds the recompressed JPEGs actually uploaded, separate from the raw camera
	 * folder.
	 */
	private final static String PATH =Environment.getExternalStorageDirectory()+"/bufferUpload/";
	private static final int SD_NOT_FIND = 221;
	private String xz="";
	/**
	 * Shared between the UI thread, MyThread and the handler; the same map object is passed as the
	 * message payload rather than a copy.
	 */
	Map<String, Object> fieldMap = new HashMap<String, Object>();//文本字段集
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
         //去掉标题
         requestWindowFeature(Window.FEATURE_NO_TITLE);
         setContentView(R.layout.hdrelease);
         fieldMap.clear();
         
         
         Intent intent= getIntent();
         title=intent.getStringExtra("title");
         aid=intent.getStringExtra("articleid");
         content=intent.getStringExtra("content");
         site=intent.getStringExtra("site");
         upnumber=intent.getStringExtra("upnumber");
         stime=intent.getStringExtra("stime");
         mtime=intent.getStringExtra("mtime");
         p1=intent.getStringExtra("p1") ;
     	 p2=intent.getStringExtra("p2");
     	 p3=intent.getStringExtra("p3");
     	 len=intent.getIntExtra("len", 1000);
         initView();
         // A non-null title marks edit mode; Assignment needs initView to have bound the views
         // first, so the order here matters.
         if(title!=null){//修改已有活动时填充原有内容
        	 Assignment();
         }
	}

	private void initView() {
		dialogUtils = new DialogUtils(this);
		 
		imageViewaddW1 = (ImageView) findViewById(R.id.iv_addw1);
		imageViewaddW2 = (ImageView) findViewById(R.id.iv_addw2);
		imageViewaddW3 = (ImageView) findViewById(R.id.iv_addw3);
		imageViewaddW1.setOnClickListener(this);
		imageViewaddW2.setOnClickListener(this);
		imageViewaddW3.setOnClickListener(this);
		
		mEditTextTitle=(EditText) findViewById(R.id.hdre_et_title);
		mEditTextData=(EditText) findViewById(R.id.hdre_et_data);
		mEditTextDz=(EditText) findViewById(R.id.hdre_et_dz);
		mEditTextXers=(EditText) findViewById(R.id.hdre_et_xers);
		pList = new ArrayList<String>();
		/**
		 * 返回
		 */
		mImageView1 = (ImageView) findViewById(R.id.hdre_iv_fh);
		// Back button just closes the screen without saving anything.
		mImageView1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		/**
		 * 时间1
		 */
		mTextViews = (TextView) findViewById(R.id.hdre_tv_stime);
		mTextViews.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
	            // The picker writes the chosen date and time straight into the tapped TextView,
	            // which submit later reads as text.
	            DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(HdReleaseActivity.this, null);
	            dateTimePicKDialog.dateTimePicKDialog(mTextViews);
				
			}
		});
		/**
		 * 时间2
		 */
		mTextViewm = (TextView) findViewById(R.id.hdre_tv_mtime);
		mTextViewm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
	            DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(HdReleaseActivity.this, null);
	            dateTimePicKDialog.dateTimePicKDialog(mTextViewm);
			}
		});
		
		//添加图片
		mImageView = (ImageView) findViewById(R.id.hdre_iv_add);
		mImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// In edit mode, warn first: picking any new photo makes submit upload only the new
				// ones and leave out p1..p3.
				if(title!=null){
					new android.app.AlertDialog.Builder(HdReleaseActivity.this).setTitle("提示框").setMessage("修改图片会被覆盖，确定修改？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							AddPhoto();
						}
					}).setNegativeButton("取消", null).show();
				}else{
					AddPhoto();
				}
				
			}
		});
		//提交
		mTextView=(TextView) findViewById(R.id.hdre_tv_tj);
		mTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String stime = mTextViews.getText().toString();
				String mtime = mTextViewm.getText().toString();
				// These strings are the placeholder labels, so matching them means the user never
				// picked a time.
				if(stime.equals("活动开始时间") ||mtime.equals("报名截止时间")){
					showToast("时间不能为空！");
				}else{
					// The dialog opened here is closed by the handler when the server reply
					// arrives, or early when validation fails.
					dialogUtils.getDialog();
					Complete_ustomization();
				} 
			}
		});
		
		
	}
	/**
	 * 添加照片
	 */
	private void AddPhoto(){
		// The limit check relies on the slot flags; addForView also ignores paths once the third
		// slot is filled.
		if(w3==1){
			showToast("最多添加三张照片！");
		}else{
			String[] selectPicTypeStr = new String[]{"拍照","从相册中选择","取消"};  
	        new AlertDialog.Builder(HdReleaseActivity.this).setItems(selectPicTypeStr, new  DialogInterface.OnClickListener(){
	            @Override  
	            public void onClick(DialogInterface dialog, int which) {  
	                switch(which){
	                    case 0:
	                    	// A millisecond timestamp gives each capture its own file name inside
	                    	// BUFFER_DIRECTORY.
	                    	bufferName = String.valueOf(System.currentTimeMillis()) + ".jpg";//以系统毫秒命名文件,以避免重复
	    					HdReleaseActivity.takePictureForResult(HdReleaseActivity.this, BUFFER_DIRECTORY, bufferName, TAKE_PICTRUE);
	                        break;
	                    case 1:
	                    	HdReleaseActivity.pickPictureForResult(HdReleaseActivity.this, GET_PHOTO);
	                        break;
	                }
	            }
	        }).show(); 
		}
		
	}
	/**
	 * 调用系统的相机拍照
	 * @param con
	 * @param filepath
	 * @param filename
	 * @param resultkey
	 */
	public static void takePictureForResult(Activity con,String filepath,String filename,int resultkey)
	{
		String status=Environment.getExternalStorageState();
		// Without mounted external storage the camera could not write to the chosen output file,
		// so only a toast is shown.
		if(status.equals(Environment.MEDIA_MOUNTED)){

			Intent getImageByCamera= new Intent("android.media.action.IMAGE_CAPTURE");
			String out_file_path=filepath;
	        File dir=new File(out_file_path);
	        if(!dir.exists()){
	        	dir.mkdirs();
	        }
	        out_file_path+=filename;
	        // With EXTRA_OUTPUT set, the camera writes the full image to this file, and
	        // onActivityResult looks for that file rather than for data in the result intent.
	        getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(out_file_path)));		

	        //对系统照相机所加出的一些关于图像质量的限制
	        getImageByCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,1);
	        getImageByCamera.putExtra("android.intent.extra.focus", true);

			con.startActivityForResult(getImageByCamera, resultkey);
		}else
		{
			Toast.makeText(con.getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) 
		{
			case GET_PHOTO:
				// A cancelled gallery pick returns null data, so nothing is added.
				if (data != null){
					Uri uri = data.getData();
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
	
					// Turns the content URI from the gallery into a file path through the
					// MediaStore DATA column, since the later steps open photos by path.
					Cursor cursor = getContentResolver().query(uri,filePathColumn, null, null, null);
					// An item the media store holds no file path for is not added, since the later
					// steps can't open it.
					if(cursor==null){
						return;
					}
					String picturePath = null;
					if(cursor.moveToFirst()){
						int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
						picturePath = cursor.getString(columnIndex); 
					}
					cursor.close();
					
					if(picturePath!=null){
						addForView(picturePath);
					}
				}else{
					return;
				}
			break;
			case TAKE_PICTRUE:
				String path=BUFFER_DIRECTORY+bufferName;
				File file = new File(path);					
				// resultCode is not checked; the photo counts as taken only if the camera actually
				// wrote the expected file.
				if (file.exists()){
					
					addForView(path);
				}else{
					return;
				}
			break;
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Puts the path into the first free slot, checked in order w1, w2, w3, and shows a thumbnail
	 * about 100 pixels on its larger side. Once w3 is 1 the path is dropped, so pList holds at
	 * most three entries.
	 */
	public void addForView(String path){
		if(w3==0){
			pList.add(path);
			Bitmap bit = compressImageFromFile(path,100f, 100f);
			if(w1==0){
				w1=1;
				imageViewaddW1.setVisibility(View.VISIBLE);
				imageViewaddW1.setImageBitmap(bit);
			}else{
				if(w2==0){
					w2=1;
					imageViewaddW1.setVisibility(View.VISIBLE);
					imageViewaddW2.setVisibility(View.VISIBLE);
					imageViewaddW2.setImageBitmap(bit);
				}else{
					if(w3==0){
						w3=1;
						imageViewaddW1.setVisibility(View.VISIBLE);
						imageViewaddW2.setVisibility(View.VISIBLE);
						imageViewaddW3.setVisibility(View.VISIBLE);
						imageViewaddW3.setImageBitmap(bit);
					}
				}
			}
		}
	}

	/**
	 * Decodes in two passes. The first reads only the size; the second decodes with inSampleSize
	 * set to the whole ratio of the longer side to the target. For example, 3000x2000 with width
	 * 100 gives be = 3000/100 = 30. A square image is scaled by its width.
	 */
	public static Bitmap compressImageFromFile(String srcPath, float width,
			float height)
	{
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;// 只读边,不读内容
		BitmapFactory.decodeFile(srcPath, newOpts);

		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;

		float hh = height;
		float ww = width;

		int be = 1;// be=1表示不缩放
		if (w >= h && w > ww)
		{// 如果宽度大的话根据宽度固定大小缩放
			be = (int) (newOpts.outWidth / ww);
		}
		else if (w < h && h > hh)
		{// 如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / hh);
		}
		// Guards against a zero ratio, such as when the bounds could not be read and both sizes
		// are 0.
		if (be <= 0)
		{
			be = 1;
		}

		newOpts.inSampleSize = be;// 设置缩放比例
		newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		newOpts.inPurgeable = true;
		newOpts.inInputShareable = true;
		// 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了

		return BitmapFactory.decodeFile(srcPath, newOpts);

	}
	/**
	 * 添加完整数据
	 */
	private void Complete_ustomization(){
		String title = mEditTextTitle.getText().toString();
		String data = mEditTextData.getText().toString();
		String site = mEditTextDz.getText().toString();
		String Xers=mEditTextXers.getText().toString();
		String stime = mTextViews.getText().toString();
		String mtime = mTextViewm.getText().toString();
		
		name=((MyApplication)getApplicationContext()).getName();
		userid=((MyApplication)getApplicationContext()).getUserid();
		// 清掉上次提交留下的字段，免得旧的照片又被上传
		fieldMap.clear();
		if(aid!=null){
			this.fieldMap.put("aid", aid);
		}
		fieldMap.put("number", Xers);
		fieldMap.put("name", name);
		fieldMap.put("title", title);
		fieldMap.put("content", data);
		fieldMap.put("userid", userid);
		fieldMap.put("site", site);
		fieldMap.put("sdate", stime);//活动开始时间
		fieldMap.put("edate", mtime);//报名截止时间
		if(title.equals("")||userid==null|| data.equals("")|| Xers.equals("")|| mtime==null){
			dialogUtils.closeDialog();
			showToast("请完善内容!");
			return ;
		}
		if(pList.size()==0){ 
		
			switch (len) {
			case 1:
				fieldMap.put("u_file", p1);
				break;
			case 2:
				fieldMap.put("u_file", p1+","+p2);
				break;
			case 3:
				fieldMap.put("u_file", p1+","+p2+","+p3);
				break;
		    }
			
			// Even with no thread, the map goes through the handler so that both paths post from
			// the same place.
			Message message = Message.obtain();  
			message.what = UPLOAD_FALG;  
			message.obj = fieldMap;  
			handler.sendMessage(message);  
			return;
		}else{
			new Thread(new MyThread()).start();
		}
	}
	
	/**
	 * Runs off the UI thread because decoding and recompressing photos is slow. It reports back
	 * only through handler messages, either SD_NOT_FIND or UPLOAD_FALG with fieldMap attached.
	 */
	class MyThread implements Runnable{

		@Override
		public void run() {
			if(pList==null||pList.isEmpty()){
				return;
			}
			// The list file is opened in append mode, so it must be emptied first or paths from an
			// earlier submit would be uploaded again.
			deleteBufferFile(FILE_SUFFER);
			for(int i = 0; i < pList.size(); i++){
				// Photos are first downsampled to about 400 pixels, then recompressed below 400 KB
				// by compressBmpToFile2.
				Bitmap bit = compressImageFromFile(pList.get(i), 400f, 400f);
				String name=String.valueOf(System.currentTimeMillis())+".jpg";
				
				boolean sdcardExist = Environment.getExternalStorageState().equals(
						android.os.Environment.MEDIA_MOUNTED);//sd卡是否已经插入
				if(!sdcardExist){
					Message message = Message.obtain();
					message.what = SD_NOT_FIND;
					handler.sendMessage(message);	
					return ;
				}
				boolean flag=compressBmpToFile2(bit,PATH,name,400);
				
				if(flag){
					// Only files written without error are listed, so a failed write shifts the
					// later u_file indexes down.
					writePhotoPathFromFile(HdReleaseActivity.this, PATH+name, FILE_SUFFER);
				}
			}
			
			try {
				List<String> list=returnPhotoPath(HdReleaseActivity.this, FILE_SUFFER);
				
				if(list==null||list.isEmpty()){
					return ;
				}
				for (int i = 0; i <list.size(); i++) {
					File file = new File(list.get(i));
					if (!file.exists()){
						return ;
					}
					// Keys are numbered in list order, u_file[0] to u_file[2], with File values,
					// unlike the single comma-joined "u_file" string used without new photos.
					fieldMap.put("u_file[" + i + "]", file);
				}
				Message message = Message.obtain();  
				message.what = UPLOAD_FALG;  
				message.obj = fieldMap;  
				handler.sendMessage(message);  
				
			} catch (IOException e) {
				e.printStackTrace();
			}	
		}
	}

    
    /**
     * Returns true whenever deleteFile does not throw, even when no file existed to delete.
     */
    public boolean deleteBufferFile(String fileName)
	{
		boolean flag = false;
		try
		{
			deleteFile(fileName);
			flag = true;
		}
		catch (Exception e)
		{
		
		}
		return flag;
	}

	/**
	 * Writes the bitmap as a JPEG, lowering quality by 10 from 100 until the size in whole KB is
	 * no more than maxSize. For example, 900 KB at 100 and 500 KB at 90 stop at 350 KB at 80.
	 * Integer division lets a result up to maxSize KB plus 1023 bytes pass. It returns true only
	 * if the file write finished.
	 */
	public static boolean compressBmpToFile2(Bitmap bmp,String path,String name,
			int maxSize)
	{
		Log.i("P", path+"-----"+name);
		boolean flag = false;
		File fpath = new File(path);
		if(!fpath.exists()){
			fpath.mkdirs();
		}
		File file = new File(fpath, name);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 100;
		bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
		while (baos.toByteArray().length / 1024 > maxSize)
		{
			baos.reset();
			options -= 10;
			bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}
		
		try
		{
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(baos.toByteArray());
			fos.flush();
			fos.close();
			flag = true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 将文件的地址写到一个文件中
	 * @param con
	 * @param path(文件地址)
	 * @param FileName
	 */
	public static void writePhotoPathFromFile(Context con,String path,String FileName){
		
		try {
			FileOutputStream fileOutputStream;
			fileOutputStream = con.openFileOutput(FileName, Context.MODE_APPEND);
			
			BufferedWriter bufferedWriter=new BufferedWriter(new OutputStreamWriter(fileOutputStream));
			//写入字符串，注意要手动换行
			bufferedWriter.append(path+"\n");
			bufferedWriter.flush();
			bufferedWriter.close();
			Log.i("writePhotoPathFromFile","写入成功-->>"+path);
		} catch (FileNotFoundException e) {
			
			e.printStackTrace();
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		
	}
	/**
	 *返回文件中的路劲
	 * @param con
	 * @param fileName
	 * @return path list
	 * @throws IOException
	 */
	public static List<String> returnPhotoPath(Activity con,String fileName) throws IOException{
		List<String> pathList=new ArrayList<String>();
		setFileExists(con, fileName);
		FileInputStream is = con.openFileInput(fileName);
		//从流中读出字符流
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		//读出内容
		String allS = "";
		do{
			String lineS = reader.readLine();
			if(lineS == null)break;
				allS = allS + lineS;	
			if(lineS.trim().equals(""))continue;
				pathList.add(lineS);
		}while(true);		
		return pathList;
	}
	
	/**
	 * Probes the file by opening it and reading one byte; if that throws, for example because the
	 * file is absent, it creates an empty file in its place.
	 */
	public static void setFileExists(Context con,String fname){
		try{
			InputStream is = con.openFileInput(fname);
			is.read();
			is.close();
		}catch(IOException e){
			try{
				FileOutputStream fileOutputStream = con.openFileOutput(fname, Context.MODE_PRIVATE);
				BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fileOutputStream));
				bw.write("");
				bw.flush();
				bw.close();
			}catch(IOException e1){
				e1.printStackTrace();
			}
		}
	}
	
	public static void pickPictureForResult(Activity ac,int resultkey)
	{
		// Gallery picker limited to images; the result comes back under the given request code.
		Intent it=new Intent(Intent.ACTION_PICK);
		it.setType("image/*");
		ac.startActivityForResult(it, resultkey);
	}

	/**
	 * 删除照片
	 */
	private void DeletePhoto(){
		String[] selectPicTypeStr = new String[]{"删除","取消"};  
        dedialog=new AlertDialog.Builder(HdReleaseActivity.this).setItems(selectPicTypeStr, new  DialogInterface.OnClickListener(){
            @Override  
            public void onClick(DialogInterface dialog, int which) {  
                switch(which){
                    case 0:
                    	deletePhoto();
                        break;
                    case 1:
                    	dedialog.dismiss();
                        break;
                }
            }
        }).show(); 
	}
	/**
	 * Resetting the flags lets the next pick fill slot one again; only new picks are cleared, not
	 * the p1..p3 values of an edited activity.
	 */
	public void deletePhoto(){
		pList.clear();
		Log.i("deletePhoto-->pList", pList.toString());
		imageViewaddW1.setVisibility(View.GONE);
		imageViewaddW2.setVisibility(View.GONE);
		imageViewaddW3.setVisibility(View.GONE);
		w1=0;
		w2=0;
		w3=0;
	}
	
	@Override
	public void onClick(View v) {
		// All three thumbnails lead to the same delete-all dialog.
		switch (v.getId()) {
		case R.id.iv_addw1:
			
			DeletePhoto();
			break;
		case R.id.iv_addw2:
			
			DeletePhoto();
			break;
		case R.id.iv_addw3:
			
			DeletePhoto();
			break;
		}
	}
	
	/**
	 * Runs on the main thread and is passed to UploadTools.postToWeb, so reply messages come back
	 * here as well. NET_WORKING_SUCCEED carries a JSON string whose boolean "return" decides
	 * between the success dialog and a failure toast.
	 */
	private Handler handler = new Handler() {


		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UploadTools.NET_WORKING_SUCCEED:
				String json= (String)msg.obj;
				dialogUtils.closeDialog();
				Log.i("活动发布返回json--->>",json);
				try {
					// A reply that is not JSON, or lacks "return", ends up in the catch and shows
					// the failure toast.
					JSONObject object = new JSONObject(json);
					boolean d =object.getBoolean("return");
					if(d){
						new AlertDialog.Builder(HdReleaseActivity.this).setTitle("提示框").setMessage("操作成功，等待后台审核！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// fieldMap is cleared after success, before moving to the
								// list screen and closing this one.
								fieldMap.clear();
								Intent intent = new Intent(HdReleaseActivity.this,DoingActivity.class);
								startActivity(intent);
								finish();
							}
						}).show();
					}else{
						showToast("发表失败~");
					}
					
				} catch (JSONException e) {
					
					showToast("发表失败！");
					e.printStackTrace();
				}
				
				break;
			case UploadTools.NET_WORKING_UN_SUNCCEED:
				dialogUtils.closeDialog();
				Toast.makeText(getApplicationContext(), "连接异常" + msg.obj, Toast.LENGTH_LONG).show();
				break;
			case UploadTools.NET_WORKING_ERROR:
				dialogUtils.closeDialog();
				Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_LONG).show();
				break;
			case UploadTools.NET_WORKING_TIME_OUT:
				dialogUtils.closeDialog();
				Toast.makeText(getApplicationContext(), "连接超时", Toast.LENGTH_LONG).show();
				break;
			case NOT_FILE_FLAG:
				Toast.makeText(getApplicationContext(), "请选择照片", Toast.LENGTH_LONG).show();
				break;
			case UPLOAD_FALG:
				@SuppressWarnings("unchecked")
				Map<String, Object> obj = (Map<String, Object>) msg.obj;
				netWorking(obj);
				Log.i("---->>msg.obj:", msg.obj + "");
				break;
			case SD_NOT_FIND:
				dialogUtils.closeDialog();
				Toast.makeText(getApplicationContext(), "请确认插入sd卡", Toast.LENGTH_LONG).show();
				break;
			}
		}
		// The address is chosen by edit mode: a non-null title posts to the edit address, and
		// otherwise to the new-post address.
		private void netWorking(Map<String, Object> obj2) {
			Log.i("obj2------>>", obj2 + "");
			if(title!=null){
			UploadTools.postToWeb(handler,HdReleaseActivity.this, CommonConnection.HDFBXGPATH, obj2);//活动修改
			}else{
				UploadTools.postToWeb(handler,HdReleaseActivity.this, CommonConnection.HDBJFBPATH, obj2);//活动报名发表
			}
		}};
		/**
		 * Fills the form from the intent extras for edit mode; old photos are not shown, but
		 * p1..p3 are kept for submit.
		 */
		private void Assignment() {
			mEditTextTitle.setText(title);
			mEditTextData.setText(content);
			mEditTextDz.setText(site);
			mEditTextXers.setText(upnumber);
			mTextViews.setText(stime);
			mTextViewm.setText(mtime);
			}
}
