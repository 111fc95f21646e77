/*
 * Drives an avatar-picking flow: AddPhoto stores the activity and image view in static fields,
 * then offers camera capture or a gallery pick, each launched with startActivityForResult. The
 * host activity passes its results to aActivityResult, which sends the captured or picked image to
 * ImageCropUtils for cropping. When cropping returns, it shows a downscaled preview and calls
 * rThread. rThread recompresses the cropped image into a JPEG under the bufferUpload directory,
 * appends that path to the private file named by FILE_SUFFER, and reads the list back into the
 * static file field. All state is static, so activity and imageview must be set, as AddPhoto does,
 * before any result is handled.
 */
package com.landalix.modify_avatar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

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
import java.util.List;

public class ImgFileDemo {
	/**
	 * Timestamp file name chosen each time the camera option is picked; it names the capture
	 * inside BUFFER_DIRECTORY.
	 */
	public static String bufferName = "";
	public static Activity activity;
	public static ImageCropUtils cropUtils;
	/**
	 * Result handed back by aActivityResult; each result branch and rThread overwrite it.
	 */
	public static File file;

	public static final int ACCOUNT_NICKNAME = 0x106;
	/**
	 * Full path the camera was told to write to, set in takePictureForResult and read back when
	 * OPEN_CAMERA returns.
	 */
	public static String capturePath; // 拍照

	public static String path;
	public static final int OPEN_CAMERA = 0X101; // 打开相机
	public static final int CUT_CAMERA_RESULT = 0X102;
	public static final int PHOTO_PICKED_WITH_DATA = 0x105; // 从图库拿照
	public static final int CUT_PHOTO = 0X104; // 图片裁剪
	private static final int GET_PHOTO = 0x21;
	private static final int TAKE_PICTRUE = 0x22;
	private static final int SD_NOT_FIND = 0xdd;
	public static ImageView imageview;
	private static final String BUFFER_DIRECTORY = Environment.getExternalStorageDirectory() + "/hdrelease/";
	/**
	 * Directory holding the size-limited JPEG copies that rThread writes.
	 */
	private static final String PATH = Environment.getExternalStorageDirectory() + "/bufferUpload/";
	public static final int PICK_MARK = 0x2000221;
	/**
	 * Name of a private app file listing compressed image paths, one per line.
	 */
	public static final String FILE_SUFFER = "uploadSuffer";
	public static final int UPLOAD_FALG = 131073;
	public static final int NOT_FILE_FLAG = 131089;

	/**
	 * The no-argument Handler uses the Looper of the thread that loads this class; rThread sends
	 * SD_NOT_FIND here when external storage isn't mounted.
	 */
	private static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case SD_NOT_FIND:
				Toast.makeText(activity, "请确认插入sd卡", Toast.LENGTH_LONG).show();
				break;
			case NOT_FILE_FLAG:
				Toast.makeText(activity, "请选择照片", Toast.LENGTH_LONG).show();
				break;
			default:
				break;

			}

		}

	};

	/**
	 * Dispatches on requestCode and returns the static file, which still holds an earlier value
	 * when data is null or the code is unknown; null comes back only when a finished crop's file
	 * is missing.
	 */
	public static File aActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {

		case OPEN_CAMERA:
			Log.e("TAKE_PICTRUE", "拍照");
			// 取消拍照时相机没有写出照片
			if (resultCode != Activity.RESULT_OK)
				break;
			// CUT_CAMERA_RESULT later reads getFilePath from this same instance, so it must not be
			// replaced while the crop is running.
			cropUtils = new ImageCropUtils(activity);
			/* 取得来自相机的资料 */
			if (data != null && data.getData() != null){
				cropUtils.startPhotoZoom(data.getData(),
						CUT_CAMERA_RESULT);
				Log.e("dddd222", "ddddd");
			} else {
				Log.e("dddd11", "ddddd");
				Log.e("dddd", "ddddd");
				// Without a returned URI the crop starts from capturePath, the file the camera was
				// told to write through EXTRA_OUTPUT in takePictureForResult.
				cropUtils.startPhotoZoom(Uri.fromFile(new File(capturePath)),
						CUT_CAMERA_RESULT);
			}
			
			// Until the crop returns, file points at the uncropped capture.
			file = new File(capturePath);
			
			Log.e("TAKE_PICTRUE", "进行剪切ddd");
			break;

		case CUT_CAMERA_RESULT: // 拍照后修剪完成
			
			Log.e("TAKE_PICTRUE", "剪切完成");
			
			if (data != null) {

				Log.e("TAKE_PICTRUE", "剪切完成");
				// Path held by the cropUtils instance that started this crop.
				String imgPaths = cropUtils.getFilePath();
				path = imgPaths;
				Log.e("path2", path);
				// The cropped file is returned, or its compressed copy once rThread has written it.
				file = new File(path);
				if (!file.exists()){
					
					return null;
				}
				
				path = imgPaths;
				Log.e("path1", path);
				
				// The preview is sampled down so that its longer side is near 400 pixels, and is
				// decoded separately from the copy rThread writes.
				Bitmap bim1=	compressImageFromFile(path, 400f, 400f);
				imageview.setImageBitmap(bim1);
				Log.e("path2", path);
				// Called directly, so the decode, compression and file writes all run on the
				// caller's thread.
				rThread();

				
			}
			break;

			// 图片裁剪
		case CUT_PHOTO:
			// 从图库中返回数据进行裁剪
			if (data != null) {
				Log.e("cut_Photo", "从图库中返回数据");
				// Relies on cropUtils having been created in the PHOTO_PICKED_WITH_DATA branch
				// that started this crop.
				path = cropUtils.getFilePath();
				Log.e("path1", path);
				Bitmap bim = compressImageFromFile(path, 400f, 400f);
				imageview.setImageBitmap(bim);
				file = new File(path);
				rThread();
			}
			break;
		// 从图库选择后进行剪切
		case PHOTO_PICKED_WITH_DATA:
			/* 取得来自photopick的资料 */
			if (data != null && data.getData() != null) {
				Log.e("get_Photo", "点击拍照从图库中返回数据");
				// 进行修剪
				cropUtils = new ImageCropUtils(activity);
				cropUtils.startPhotoZoom(data.getData(), CUT_PHOTO);
				// Wraps the URI's string form, not a filesystem path, until the crop result
				// replaces it.
				file = new File(data.getData().toString());
			}

			break;
		default:
			break;
		}
		return file;

	}

	/**
	 * Deleting the list first leaves it holding at most the new path. The loop therefore ends with
	 * file on the fresh compressed copy. If the write failed, the list is empty and file keeps the
	 * cropped original.
	 */
	public static void rThread() {

		deleteBufferFile(FILE_SUFFER);
		Log.e("path", path);
		Bitmap bit = compressImageFromFile(path, 400f, 400f);

		if (bit == null)
			Log.e("bit", "nullnullnull");
		String name = System.currentTimeMillis() + ".jpg";

		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// A bitmap that failed to decode is null; compressBmpToFile2 then writes nothing.
			boolean flag = compressBmpToFile2(bit, PATH, name, 400);
			if (flag) {
				// 将压缩后保存在本地的图片路径记录到缓存文件中
				writePhotoPathFromFile(activity, PATH + name, FILE_SUFFER);
			}

			List<String> saveArry;
			try {
				saveArry = returnPhotoPath(activity, FILE_SUFFER);
				if (saveArry != null && !saveArry.isEmpty()) {
					// Each existing entry reassigns file, so the last one wins; a missing entry
					// returns at once.
					for (int i = 0; i < saveArry.size(); i++) {
						File file = new File(saveArry.get(i));
						if (!file.exists()){
							return;
						}

						ImgFileDemo.file = file;

					}
				}
			} catch (IOException e) {
				
				e.printStackTrace();
			}

		} else {
			Message message = Message.obtain();
			message.what = SD_NOT_FIND;
			handler.sendMessage(message);
		}
	}

	/**
	 * Reports true whenever deleteFile doesn't throw, including when there was no file to delete.
	 */
	public static boolean deleteBufferFile(String fileName) {
		boolean flag = false;
		try {
			activity.deleteFile(fileName);
			flag = true;
		} catch (Exception e) {
		}
		return flag;
	}

	/**
	 * 压缩SD卡中图片，通过路径得到图片
	 */
	public static Bitmap compressImageFromFile(String srcPath, float pixWidth, float pixHeight) {

		// Two passes: the first reads only the dimensions, and the second decodes with a sample
		// size. Example: 3000x2000 against 400 gives be = (int)(3000/400) = 7, which the decoder
		// may round down to a power of two, so 4 gives 750x500. A square image matches neither
		// branch and decodes at full size.
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true; // 只读边,不读内容
		BitmapFactory.decodeFile(srcPath, newOpts);
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;

		float hh = pixHeight;
		float ww = pixWidth;
		// 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
		int be = 1;// be=1表示不缩放
		if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
			be = (int) (newOpts.outWidth / ww);
		}
		else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / hh);
		}
		// Keeps the sample size at least 1 whatever the inputs.
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;// 设置缩放比例
		newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		newOpts.inPurgeable = true;
		newOpts.inInputShareable = true;
		// 再次解析
		return BitmapFactory.decodeFile(srcPath, newOpts);// 此bitmap为IamgeView适应的bitmap，并缩小过

	}

	/**
	 * 质量压缩方法
	 * 
	 * @param size 压缩后图片的最大大小（kb）
	 */
	public static boolean compressBmpToFile2(Bitmap bmp, String path, String name, int size) {
		// Starts at JPEG quality 100 and re-encodes 10 points lower until the result fits in size
		// kilobytes. Example: 900 KB at 100 against 400 retries at 90, then 80, and so on. Returns
		// false for a null bitmap or a failed write.
		Log.i("P", path + "-----" + name);
		boolean isSuccess=false;
		File fpath = new File(path);
		if (!fpath.exists())
			fpath.mkdirs();
		File file = new File(fpath, name);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 100;
		if (bmp == null) {
			Log.e("jjjjjjjj", "nullnullnullnull");
			return isSuccess;
		}
		bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);// 把压缩后的数据存放到baos中
		// Integer division lets a result up to 1023 bytes over size*1024 pass.
		while (baos.toByteArray().length / 1024 > size) { // 循环判断压缩后图片是否大于size kb,大于继续压缩
			baos.reset();// 重置baos即让下一次的写入覆盖之前的内容
			options -= 10;// 每次都减少10
			bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
		}
		try {
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(baos.toByteArray());
			fos.flush();
			fos.close();
			isSuccess=true;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return isSuccess;
	}

	/**
	 * MODE_APPEND adds one line per call to the private file. Errors are only printed, so the
	 * caller can't tell whether the path was recorded.
	 */
	public static void writePhotoPathFromFile(Context context, String path, String FileName) {
		try {
			FileOutputStream fileOutputStream = context.openFileOutput(FileName, Context.MODE_APPEND);
			BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(fileOutputStream));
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
	 * Creates the file first so that openFileInput finds it, then returns the non-blank lines in
	 * the order they were written.
	 */
	public static List<String> returnPhotoPath(Activity context, String FileName) throws IOException {
		List<String> arry = new ArrayList<String>();
		setFileExists(context, FileName);
		FileInputStream is = context.openFileInput(FileName);
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		String lineS = "";
		String allS = "";
		while ((lineS = reader.readLine()) != null) {
			allS += lineS;
			if (!lineS.trim().equals("")) {

				arry.add(lineS);
			}
		}
		return arry;

	}

	/**
	 * 确保文件存在，不存在时创建空文件
	 * 
	 * @param fname
	 *            文件名称
	 */
	public static void setFileExists(Context context, String fname) {
		// Probes by opening the file and reading a byte. Any IOException, including one from read
		// on an existing file, rewrites it empty through MODE_PRIVATE, which truncates.
		try {
			InputStream is = context.openFileInput(fname);
			is.read();
			is.close();
		} catch (IOException e) {
			try {
				FileOutputStream fileOutputStream = context.openFileOutput(fname, Context.MODE_PRIVATE);
				BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fileOutputStream));
				bw.write("");
				bw.flush();
				bw.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * 显示添加图片选项（拍照或相册）
	 */
	public static void AddPhoto(Activity activity, ImageView imageview) {

		// These static fields are read later by aActivityResult, the handler and rThread.
		ImgFileDemo.activity = activity;
		ImgFileDemo.imageview = imageview;
		final String[] selectPicTypeStr = { "拍照", "从相册中选择", "取消" };
		new AlertDialog.Builder(activity).setItems(selectPicTypeStr, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					// 拍照
					bufferName = System.currentTimeMillis() + ".jpg";
					takePictureForResult(activity, BUFFER_DIRECTORY, bufferName, OPEN_CAMERA);
					break;
				case 1:
					// 从相册中选择
					Intent intent = new Intent(Intent.ACTION_PICK, null);
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					activity.startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);

					break;
				case 2:
					// 取消

					break;
				}

			}
		}).show();
	}

	/**
	 * capturePath is stored before launching because the OPEN_CAMERA branch needs it when the
	 * camera returns no data URI. Without mounted storage it only shows a toast, and no result
	 * follows.
	 */
	public static void takePictureForResult(Activity con, String filepath, String filename, int resultkey) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Intent getImageByCamera = null;
			getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");

			File dir = new File(filepath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			capturePath = filepath + filename;
			getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(capturePath)));
			getImageByCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			getImageByCamera.putExtra("android.intent.extra.focus", true);
			con.startActivityForResult(getImageByCamera, resultkey);
		} else {
			Toast.makeText(con.getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Uses the caller's request code and, unlike AddPhoto, sets no static fields.
	 */
	public static void pickPictureForResult(Activity activity, int resultkey) {
		Intent it = new Intent(Intent.ACTION_PICK);
		it.setType("image/*");
		activity.startActivityForResult(it, resultkey);
	}

}
