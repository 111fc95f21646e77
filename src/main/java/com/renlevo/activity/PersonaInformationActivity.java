/*
 * Shows the signed-in user's profile, read from MyApplication, and lets the user replace the
 * avatar. Tapping the avatar offers the camera or the gallery, and either result goes to the
 * system crop activity. The cropped 300x300 bitmap is shown, saved on external storage and queued in
 * pList, and then Complete_ustomization starts MyThread. MyThread shrinks and recompresses each
 * queued image into PATH, records the new paths in the private FILE_SUFFER list file, reads them
 * back and posts the parameter map to handler. On the main thread, handler passes the map to
 * UploadTools.postToWeb and turns message codes into dialogs and toasts.
 */
package com.renlevo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.landalix.mytoolkit.BitmapCache;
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
 * 个人信息
 */
public class PersonaInformationActivity extends BaseActivity implements View.OnClickListener {
    private MyApplication lists;
    private ImageView mImageView;
    private TextView mTextView, mTextView1, mTextView2, mTextView3, mTextView4, mTextView5, mTextView6, mTextViewqq, mTextViewwxh, mTextViewemail;
    private ImageView mImageView3, mImageViewgid, mImageViewgids;
    private RequestQueue queue;
    private ImageLoader imageLoader;
    /**
     * Avatar view; it loads the remote head image through imageLoader and is overwritten with the
     * local cropped bitmap after a crop.
     */
    private NetworkImageView mImageView2;
    private DialogUtils dialogUtils; //加载中。。。。。
    /**
     * Request codes for startActivityForResult; startPhotoZoom passes PHOTO_RESOULT, so the crop
     * result lands in that branch of onActivityResult.
     */
    private static final int PHOTO_GRAPH = 1;// 拍照
    private static final int PHOTO_ZOOM = 2; // 缩放
    private static final int PHOTO_RESOULT = 3;// 结果
    private static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Static because saveBitmapToSDCard is static and hands back the path it wrote through this
     * field; onActivityResult reads it right after that call, and the value is shared by every
     * instance.
     */
    private static String imgname;
    //压缩
    public String bufferName = "";
    private final String BUFFER_DIRECTORY = Environment.getExternalStorageDirectory() + "/bufferCritecismDirectoryt/";
    private final int GET_PHOTO = 33;
    private final int TAKE_PICTRUE = 34;
    public String test = null;
    /**
     * Name of the app-private file that lists the recompressed images to upload, one path per
     * line; MyThread deletes it at the start of a run and then appends to it.
     */
    public final String FILE_SUFFER = "uploadSuffert";
    /**
     * Message codes for handler; each must differ from the other case labels in handleMessage,
     * because a switch cannot hold duplicate labels.
     */
    public final int UPLOAD_FALG = 8078 + 114;
    public final int NET_WORKING_SUCCEED = 136 * 1024;
    /**
     * Directory for the recompressed upload copies; compressBmpToFile2 creates it when it is
     * missing.
     */
    private final String PATH = Environment.getExternalStorageDirectory() + "/bufferUploadt/";
    /**
     * Message code sent by MyThread when external storage is not mounted.
     */
    private final int SD_NOT_FIND = 2;
    public final int NOT_FILE_FLAG = 8078 + 115;
    /**
     * 上传
     */
    public List<String> pList;
    /**
     * Upload parameters: "userid" is put on the main thread before MyThread starts, and "u_file"
     * is put by MyThread; the same map object is then sent to handler as msg.obj, and entries stay
     * between uploads because the map is never cleared.
     */
    Map<String, Object> stringMap = new HashMap<String, Object>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since a window feature can only be requested before the
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.personalinformation);
        initView();
    }

    @SuppressWarnings("deprecation")
    private void initView() {
        this.dialogUtils = new DialogUtils(this);
        this.pList = new ArrayList<String>();
        queue = Volley.newRequestQueue(this);
        // The loader shares queue with other requests and keeps decoded bitmaps in BitmapCache for
        // the avatar view.
        imageLoader = new ImageLoader(queue, new BitmapCache());
        mImageView = (ImageView) findViewById(R.id.doing_iv_fh);// 返回
        mImageView2 = (NetworkImageView) findViewById(R.id.per_iv_tx);// 头像
        mImageView3 = (ImageView) findViewById(R.id.per_iv_bj);// 编辑
        mImageViewgid = (ImageView) findViewById(R.id.pers_iv_gid);//等级
        mImageViewgids = (ImageView) findViewById(R.id.gers_iv_gids);
        mTextView = (TextView) findViewById(R.id.per_tv_name);//姓名
        mTextView1 = (TextView) findViewById(R.id.per_tv_sj);//姓名titlr
        mTextView2 = (TextView) findViewById(R.id.per_tv_sja);//姓名
        mTextView3 = (TextView) findViewById(R.id.per_tv_sjb);
        mTextView4 = (TextView) findViewById(R.id.per_tv_sjc);
        mTextView5 = (TextView) findViewById(R.id.per_tv_sjd);
        mTextView6 = (TextView) findViewById(R.id.per_tv_sje);
        mTextViewqq = (TextView) findViewById(R.id.per_tv_qq);
        mTextViewwxh = (TextView) findViewById(R.id.per_tv_wxh);
        mTextViewemail = (TextView) findViewById(R.id.per_tv_email);
        mImageView.setOnClickListener(this);
        mImageView2.setOnClickListener(this);
        mImageView3.setOnClickListener(this);
        // Profile fields are filled only when a name is stored; otherwise the texts from the
        // layout stay as they are.
        if (((MyApplication) getApplicationContext()).getName() != null) {
            Assignment();//赋值
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.doing_iv_fh:

                finish();
                break;
            case R.id.per_iv_tx:


                // The index in this array is the which value handled below: 0 opens the camera, 1
                // the gallery, and 2 (cancel) falls to default and does nothing.
                String[] selectPicTypeStr = {"拍照", "从相册中选择", "取消"};
                new AlertDialog.Builder(this).setItems(selectPicTypeStr,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    // 相机拍摄
                                    case 0:
                                        Intent intentFromCapture = new Intent(
                                                MediaStore.ACTION_IMAGE_CAPTURE);
                                        // The camera writes its full-size photo to temp.jpg in the
                                        // external storage root, and the PHOTO_GRAPH branch of
                                        // onActivityResult reads that same path back.
                                        intentFromCapture.putExtra(
                                                MediaStore.EXTRA_OUTPUT,
                                                Uri.fromFile(new File(Environment
                                                        .getExternalStorageDirectory(),
                                                        "temp.jpg")));
                                        startActivityForResult(intentFromCapture,
                                                PHOTO_GRAPH);
                                        break;
                                    // 相机图库
                                    case 1:
                                        Intent intentFromGallery = new Intent(
                                                Intent.ACTION_PICK, null);
                                        intentFromGallery.setDataAndType(
                                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                                IMAGE_UNSPECIFIED);
                                        startActivityForResult(intentFromGallery,
                                                PHOTO_ZOOM);
                                        break;

                                    default:
                                        break;
                                }
                            }
                        }).show();

                break;
            case R.id.per_iv_bj:
                Intent intent = new Intent(this, EditProfileActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * 赋值
     */
    private void Assignment() {
        // Each value is read again from the shared MyApplication; setImageUrl fetches the head
        // image through imageLoader.
        mImageView2.setImageUrl(((MyApplication) getApplicationContext()).getHeadimg(), imageLoader);
        mTextView.setText(((MyApplication) getApplicationContext()).getName());
        mTextView2.setText(((MyApplication) getApplicationContext()).getName());
        mTextView3.setText(((MyApplication) getApplicationContext()).getPhone());
        mTextView4.setText(((MyApplication) getApplicationContext()).getCompany());
        mTextView5.setText(((MyApplication) getApplicationContext()).getPosition());
        mTextView6.setText(((MyApplication) getApplicationContext()).getCity());
        mTextViewqq.setText(((MyApplication) getApplicationContext()).getQq());
        mTextViewwxh.setText(((MyApplication) getApplicationContext()).getWechat());
        mTextViewemail.setText(((MyApplication) getApplicationContext()).getE_mail());

        // A gid from "0" to "5" selects badges va to vf for both level images; any other value,
        // null included, matches no branch and leaves the images unchanged, and the
        // "0".equals(gid) form cannot throw on null.
        String gid = ((MyApplication) getApplicationContext()).getGid();
        if ("0".equals(gid)) {
            mImageViewgid.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.va));//徽章
            mImageViewgids.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.va));//学生
        }
        if ("1".equals(gid)) {
            mImageViewgid.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.vb));//徽章
            mImageViewgids.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.vb));//学生
        }
        if ("2".equals(gid)) {
            mImageViewgid.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.vc));//徽章
            mImageViewgids.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.vc));//学生
        }
        if ("3".equals(gid)) {
            mImageViewgid.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.vd));//徽章
            mImageViewgids.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.vd));//学生
        }
        if ("4".equals(gid)) {
            mImageViewgid.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ve));//徽章
            mImageViewgids.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ve));//学生
        }
        if ("5".equals(gid)) {
            mImageViewgid.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.vf));//徽章
            mImageViewgids.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.vf));//学生
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code alone picks the branch; the flow is capture or pick, then crop, then
        // PHOTO_RESOULT.
        switch (requestCode) {
            case PHOTO_GRAPH:// 当选择拍照时调用
                // Empties the queue so that a new capture starts a fresh upload list.
                if (this.pList != null) {//清除
                    this.pList.clear();
                }
                File picture = new File(Environment.getExternalStorageDirectory()
                        + "/temp.jpg");
                // The crop runs on the file the camera has just written; data is not read here
                // because EXTRA_OUTPUT was set.
                startPhotoZoom(Uri.fromFile(picture));
                break;

            case PHOTO_ZOOM:// 当选择从相册图库中获取时调用
                // A cancelled pick gives null data, and in that case no crop is started.
                if (data != null) {
                    startPhotoZoom(data.getData());
                }
                break;

            case PHOTO_RESOULT:// 返回的结果
                if (data != null) {
                    if (this.pList != null) {//清除
                        this.pList.clear();
                    }
                    // With return-data set to true, the crop activity returns the cropped bitmap
                    // in the "data" extra.
                    Bitmap photo = data.getExtras().getParcelable("data");
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);// (0
                    // -
                    // 100)压缩文件
                    this.mImageView2.setImageBitmap(photo);
                    // The current time in milliseconds becomes the file name; for example, 123456
                    // gives <external storage>/img123456.jpg, and that path is stored in imgname.
                    boolean saved = saveBitmapToSDCard(photo, System.currentTimeMillis()
                            + "");
                    // imgname now holds the path just written; it becomes the only queued entry,
                    // and the upload starts at once. A failed write queues nothing.
                    if (!saved) {
                        showToast("上传失败");
                    } else if (this.pList != null) {
                        this.pList.add(imgname);
                        Complete_ustomization();
                    }
                } else {
                    return;
                }
                break;

            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * The first decode, with inJustDecodeBounds set, only fills outWidth and outHeight without
     * loading pixels, and the longer side then sets the sample size. For example, 3000x2000 with
     * width 400 gives be = (int)(3000/400) = 7, and 1000x3000 with height 400 also gives 7; a
     * square image matches neither branch and keeps be = 1.
     */
    public static Bitmap compressImageFromFile(String srcPath, float width, float height) {

        BitmapFactory.Options newOpts = new BitmapFactory.Options();

        newOpts.inJustDecodeBounds = true;

        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

        newOpts.inJustDecodeBounds = false;

        int w = newOpts.outWidth;

        int h = newOpts.outHeight;

        float hh = height;

        float ww = width;

        int be = 1;

        if (w > h && w > ww) {

            be = (int) (newOpts.outWidth / ww);

        } else if (w < h && h > hh) {

            be = (int) (newOpts.outHeight / hh);

        }

        // The integer cast can give 0 when the ratio is below 1, so be is held at a minimum of 1.
        if (be <= 0)

            be = 1;

        newOpts.inSampleSize = be;

        newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;

        newOpts.inPurgeable = true;

        newOpts.inInputShareable = true;

        // The second decode applies the sample size and returns the subsampled bitmap, or null if
        // the file cannot be decoded.
        bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        return bitmap;

    }

    /**
     * Shows the progress dialog, adds the user id to stringMap and starts the background work;
     * handler closes the dialog on the upload's reply or failure, or when storage is missing.
     */
    private void Complete_ustomization() {
        this.dialogUtils.getDialog();//弹出提示框
        String userid = ((MyApplication) getApplicationContext()).getUserid();
        this.stringMap.put("userid", userid);
        Toast.makeText(this.getApplicationContext(), "正在上传...", Toast.LENGTH_LONG).show();
        new Thread(new MyThread()).start();//启动线程

    }


    /**
     * Makes sure the list file exists, then returns its non-blank lines in order, each one an
     * image path written by writePhotoPathFromFile; an IOException from opening or reading passes
     * to the caller.
     */
    public static List<String> returnPhotoPath(Activity context, String fileName)
            throws IOException {
        List<String> pathList = new ArrayList<String>();
        setFileExists(context, fileName);
        FileInputStream is = context.openFileInput(fileName);
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        while (true) {
            String lineS = reader.readLine();
            if (lineS == null) {
                return pathList;
            }
            if (!lineS.trim().equals("")) {
                pathList.add(lineS);
            }
        }

    }

    /**
     * Checks the private file by opening it and reading one byte; any IOException, such as a
     * missing file, leads to creating an empty MODE_PRIVATE file. An existing empty file is left
     * alone, because read() returns -1 instead of throwing.
     */
    public static void setFileExists(Context context, String fname) {
        try {
            InputStream is = context.openFileInput(fname);
            is.read();
            is.close();
        } catch (IOException e) {
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = context.openFileOutput(fname,
                        MODE_PRIVATE);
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

    /**
     * Writes bmp as a JPEG to path/name, creating the directory if needed, and returns true only
     * when the write completed without an exception.
     */
    public static boolean compressBmpToFile2(final Bitmap bmp, final String path,
                                             final String name, final int maxSize) {
        boolean flag = false;
        Log.i("P", path + "-----" + name);
        File fpath = new File(path);
        if (!fpath.exists())
            fpath.mkdirs();
        File file = new File(fpath, name);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 100;
        bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // 循环判断如果压缩后图片是否大于maxSize,大于继续压缩
        while (baos.toByteArray().length / 1024 > maxSize) {
            baos.reset();
            options -= 10;
            bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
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
     * Appends the path and a newline to the private file, so repeated calls build the list that
     * returnPhotoPath reads; errors are only logged.
     */
    public static void writePhotoPathFromFile(Context context, String path,
                                              String FileName) {
        try {
            FileOutputStream fileOutputStream = context.openFileOutput(FileName,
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
     * 删除写文件
     *
     * @param file
     */
    public boolean deleteBufferFile(String file) {
        // deleteFile reports a missing file by returning false rather than throwing, so flag is
        // true in that case as well.
        boolean flag = false;

        try {
            this.deleteFile(file);

            flag = true;
        } catch (Exception e) {

        }

        return flag;
    }

    /**
     * 裁剪图片方法实现
     *
     * @param uri
     */
    public void startPhotoZoom(Uri uri) {

        // Starts the crop action with a 1:1 aspect ratio and a 300x300 output; return-data makes
        // the result come back as a bitmap inside the Intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_RESOULT);
    }

    /**
     * Writes bitmap as a JPEG at quality 90 to img<imagename>.jpg on external storage; the path is
     * stored in the static imgname before the file is opened, so imgname is set even when the write
     * fails. Returns true only when compress reports the write done and the file closes.
     */
    public static boolean saveBitmapToSDCard(Bitmap bitmap, String imagename) {
        boolean flag = false;
        FileOutputStream fos = null;// 实例化文件输出流
        imgname = Environment.getExternalStorageDirectory() + "/img" + imagename + ".jpg";// 文件的完整路径
        try {
            fos = new FileOutputStream(imgname);
            if (fos != null) {
                boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);// 存储图片到指定文件
                fos.close();
                flag = written;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Runs on a new thread started by Complete_ustomization; it does the file work off the main
     * thread and reports back only through handler messages.
     */
    class MyThread implements Runnable {
        private final Activity MainActivity = null;


        @Override
        public void run() {
            if (pList != null && !pList.isEmpty()) {

                // Removes the previous run's path list, so the list holds only the files appended
                // in this run.
                deleteBufferFile(FILE_SUFFER);
                for (int i = 0; i < pList.size(); i++) {
                    // Each queued image is subsampled to about 400 pixels on its longer side, then
                    // recompressed to at most 400 KB under PATH with a name made from the
                    // millisecond time.
                    Bitmap bit = compressImageFromFile(pList.get(i), 400, 400);//对图片进行压缩
                    String name = System.currentTimeMillis() + ".jpg";
                    // 保存图片
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        boolean flag = compressBmpToFile2(bit, PATH, name, 400);
                        if (flag) {
                            writePhotoPathFromFile(PersonaInformationActivity.this, PATH + name,
                                    FILE_SUFFER);
                        }

                    } else {
                        // Ends the whole run when external storage is missing; handler turns
                        // SD_NOT_FIND into a toast.
                        Message message = Message.obtain();
                        message.what = SD_NOT_FIND;
                        handler.sendMessage(message);
                        return;
                    }
                }

            } else {
                Message msg = Message.obtain();
                msg.what = NOT_FILE_FLAG;
                handler.sendMessage(msg);
            }
            try {
                // Reads back the paths appended above. Each existing file goes under the single
                // key "u_file", so with several entries the last one wins, and a missing file ends
                // the run without sending anything.
                List<String> list = returnPhotoPath(PersonaInformationActivity.this,
                        FILE_SUFFER);
                if (list != null && !list.isEmpty()) {
                    File file;
                    for (int i = 0; i < list.size(); i++) {
                        file = new File(list.get(i));
                        if (file.exists()) {

                            stringMap.put("u_file", file);

                        } else {
                            return;
                        }

                    }

                    // msg.obj carries the shared stringMap to the main thread, where the
                    // UPLOAD_FALG case starts the post.
                    Message message = Message.obtain();
                    message.what = UPLOAD_FALG;
                    message.obj = stringMap;
                    handler.sendMessage(message);

                } else {
                    return;
                }

            } catch (IOException e) {
                e.printStackTrace();
            }


        }


    }

    /**
     * Created while the activity is constructed on the main thread, so it is bound to the main
     * looper and handleMessage runs there, which lets it show dialogs and toasts; netWorking also
     * passes it to UploadTools.postToWeb.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                // Expects msg.obj to be a JSON string with a boolean "return" field. True shows
                // the re-login prompt, while false or unparsable JSON shows a failure toast, and
                // every path closes the progress dialog.
                case UploadTools.NET_WORKING_SUCCEED://请求成功
                    String json = (String) msg.obj;
                    try {
                        JSONObject job = new JSONObject(json);
                        boolean d = job.getBoolean("return");
                        if (d) {
                            new AlertDialog.Builder(PersonaInformationActivity.this).setTitle("提示框")
                                    .setMessage("修改成功，需重新登录刷新！")
                                    .setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            // Opens HomeActivity with "choose" set to "2" when the
                                            // user picks re-login; "下次刷新" only dismisses the
                                            // dialog.
                                            Intent intent = new Intent(PersonaInformationActivity.this, HomeActivity.class);
                                            intent.putExtra("choose", "2");
                                            startActivity(intent);
                                        }
                                    })
                                    .setNegativeButton("下次刷新", null).show();
                            dialogUtils.closeDialog();//关闭提示框
                        } else {
                            showToast("上传失败");
                            dialogUtils.closeDialog();//关闭提示框
                        }

                    } catch (JSONException e) {
                        showToast("上传失败");
                        dialogUtils.closeDialog();//关闭提示框
                        e.printStackTrace();
                    }
                    break;

                // The failure codes raise toasts and close the progress dialog; for
                // NET_WORKING_UN_SUNCCEED the text of msg.obj is appended to the message.
                case UploadTools.NET_WORKING_UN_SUNCCEED:

                    Toast.makeText(PersonaInformationActivity.this.getApplicationContext(),
                            "连接异常" + msg.obj, Toast.LENGTH_LONG).show();
                    dialogUtils.closeDialog();//关闭提示框

                    break;

                case UploadTools.NET_WORKING_TIME_OUT:

                    Toast.makeText(PersonaInformationActivity.this.getApplicationContext(),
                            "连接超时", Toast.LENGTH_LONG).show();
                    dialogUtils.closeDialog();//关闭提示框

                    break;

                case UploadTools.NET_WORKING_ERROR:

                    Toast.makeText(PersonaInformationActivity.this.getApplicationContext(),
                            "网络异常", Toast.LENGTH_LONG).show();
                    dialogUtils.closeDialog();//关闭提示框

                    break;


                case UPLOAD_FALG:
                    // The cast assumes msg.obj is the Map that MyThread sent.
                    netWorking((Map<String, Object>) msg.obj);
                    Log.i("---->>msg.obj:", msg.obj + "");
                    break;


                case NOT_FILE_FLAG:
                    Toast.makeText(PersonaInformationActivity.this.getApplicationContext(),
                            "请选择照片", Toast.LENGTH_LONG).show();
                    break;
                case SD_NOT_FIND:
                    Toast.makeText(PersonaInformationActivity.this.getApplicationContext(),
                            "请确认插入sd卡", Toast.LENGTH_LONG).show();
                    dialogUtils.closeDialog();//关闭提示框
                    break;
                default:
                    break;
            }
        }

        /*
         * 上传
         */
        private void netWorking(Map<String, Object> obj) {
            // Posts the map to CommonConnection.XGTXPATH, passing this Handler rather than the
            // activity as the first argument.
            Log.i("obj------>>", obj + "");
            UploadTools.postToWeb(this, PersonaInformationActivity.this, CommonConnection.XGTXPATH, obj);
        }
    };


}
