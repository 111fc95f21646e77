/*
 * Lets the user fill in a project form (title, amount, description, deadline, one to six reward
 * rows of text and price, and up to three photos) and posts it to the URL passed in the launching
 * intent. When the "choose" extra is present the screen is in edit mode: onCreate fetches the
 * existing record with networkings, updateSuccessjson fills the fields, and submitting keys the
 * post by the article id instead of the user id. Picked or captured photos reach addForView
 * through onActivityResult and are tracked in pList and the w1..w3 slot flags. On submit, MyThread
 * recompresses each photo into the external allmy folder, records the paths in a private app file,
 * reads them back as u_file entries of fieldMap, and hands the map to the main-thread handler. The
 * handler then posts the map with UploadTools and reacts to the JSON reply.
 */
package com.dradania;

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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevo.activity.CommonConnection;
import com.renlevo.activity.DialogUtils;
import com.renlevo.activity.MyApplication;
import com.renlevo.activity.R;
import com.landalix.mytoolkit.DateTimePickDialogUtil;
import com.landalix.mytoolkit.UploadTools;
import com.melsarix.framework.base.BaseActivity;
import com.melsarix.framework.net.base.BaseRequest;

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

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 编辑页面
 * @fileName AllmyEditorActivity.java
 */
public class AllmyEditorActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTextView, mTextView2;
    private ImageView mImageView1, mImageView2, mImageView3, mImageView4;
    private ImageView mImageViewadd, mImageViewless, mImageViewreturn, mImageViewsubmit;
    /**
     * Reward rows are paired by index: Data n holds the text and Money n the price of row n, and
     * rows 1..num are sent as back_content[n-1] and price[n-1].
     */
    private EditText mEditTextData1, mEditTextData2, mEditTextData3, mEditTextData4, mEditTextData5, mEditTextData6;
    private EditText mEditTextMoney1, mEditTextMoney2, mEditTextMoney3, mEditTextMoney4, mEditTextMoney5, mEditTextMoney6;
    private EditText mEditTexttitle, mEditTextyuan, mEditTextdata;
    /**
     * mLayout2..mLayout6 are shown or hidden by hide and addless to match num, while mLayout1 is
     * hidden only when a fetched record has a reward list; mLayout7 is hidden in edit mode.
     */
    private LinearLayout mLayout1, mLayout2, mLayout3, mLayout4, mLayout5, mLayout6,mLayout7;
    /**
     * Read from the "titles" extra; besides labelling the screen, it decides which list screen
     * opens after a successful submit.
     */
    private String title;
    /**
     * path is the request URL for both the edit-mode fetch and the submit; a null chooseid means a
     * new entry, otherwise chooseid is the fetch parameter name and selects ccid or cchid on
     * submit.
     */
    private String path, chooseid, articleid,userid;
    /**
     * Number of visible reward rows, kept within 1..6 by the add and less buttons;
     * Complete_ustomization sets it to 0 in edit mode so no reward rows are sent.
     */
    private int num = 1;

    private BaseRequest request;
    /**
     * Record parsed in updateSuccessjson; it stays null until the edit-mode fetch succeeds, and its
     * image is kept in imgpath, which MyThread sends when an edit is submitted without new photos.
     */
    private AllmyReturnEntity allmyReturnEntity;
    private String imgpath;
    private AlertDialog dedialog;
    private DialogUtils dialogUtils;

    /**
     * Folder that receives the recompressed upload copies written by MyThread.
     */
    private static final String PATH = Environment.getExternalStorageDirectory()
            + "/allmy/";
    /**
     * Folder the camera app writes full-size shots into, each named by bufferName.
     */
    private static final String BUFFER_DIRECTORY = Environment.getExternalStorageDirectory() + "/allmyed/";

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    private static final int TAKE_PICTRUE = 626;
    private static final int GET_PHOTO = 625;
    /**
     * Name of the private app file that lists the compressed upload paths, one per line.
     */
    public static final String FILE_SUFFER = "alluploadSuffer";// 已上传的文件后缀
    /**
     * Message what values understood by handler; MyThread sends UPLOAD_FALG with the field map and
     * SD_NOT_FIND when storage is missing.
     */
    public static final int UPLOAD_FALG = 512;
    public static final int NOT_FILE_FLAG = 8273;
    public static final int PICK_MARK = 8194;
    private static final int SD_NOT_FIND = 221;
    /**
     * 0/1 flags telling whether image slot 1, 2 or 3 holds a photo; w3 == 1 means all three are
     * used and further adds are refused.
     */
    int w1 = 0, w2 = 0, w3 = 0;
    /**
     * Set just before the camera is launched so onActivityResult can rebuild the path of the file
     * the camera wrote; it is kept in the saved state in case the process is recreated meanwhile.
     */
    public static String bufferName = "";
    /**
     * Original file paths of the chosen photos in selection order, at most three, since addForView
     * stops adding once w3 is 1.
     */
    public List<String> pList;
    /**
     * Emptied and filled with form fields on the UI thread by Complete_ustomization, extended with
     * file entries by MyThread, then passed as msg.obj to the handler for posting.
     */
    Map<String, Object> fieldMap = new HashMap<String, Object>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A process recreated while the camera is open has lost the static name; the saved state
        // gives it back.
        if (savedInstanceState != null) {
            bufferName = savedInstanceState.getString("bufferName", bufferName);
        }
        // Must run before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.allmyeditor);
        Intent intent = getIntent();
        title = intent.getStringExtra("titles");
        path = intent.getStringExtra("path");
        chooseid = intent.getStringExtra("choose");
        articleid = intent.getStringExtra("articleid");

        initView();
        // Edit mode: load the existing record so its values can be shown and resubmitted, and hide
        // mLayout7.
        if (chooseid != null) {
	           networkings();
	            mLayout7.setVisibility(View.GONE);
	        }
    }

    // View加载
    private void initView() {
    	dialogUtils=new DialogUtils(this);
    	pList = new ArrayList<String>();
        userid=((MyApplication) getApplicationContext()).getUserid();
        mImageViewreturn = (ImageView) findViewById(R.id.alled_iv_fh);
        mImageViewsubmit = (ImageView) findViewById(R.id.alled_iv_submit);
        mLayout1 = (LinearLayout) findViewById(R.id.alled_ll_hb1);
        mLayout2 = (LinearLayout) findViewById(R.id.alled_ll_hb2);
        mLayout3 = (LinearLayout) findViewById(R.id.alled_ll_hb3);
        mLayout4 = (LinearLayout) findViewById(R.id.alled_ll_hb4);
        mLayout5 = (LinearLayout) findViewById(R.id.alled_ll_hb5);
        mLayout6 = (LinearLayout) findViewById(R.id.alled_ll_hb6);
        mLayout7=(LinearLayout) findViewById(R.id.all_ll_hb);
        mEditTextData1 = (EditText) findViewById(R.id.allet_et_xx1);
        mEditTextData2 = (EditText) findViewById(R.id.allet_et_xx2);
        mEditTextData3 = (EditText) findViewById(R.id.allet_et_xx3);
        mEditTextData4 = (EditText) findViewById(R.id.allet_et_xx4);
        mEditTextData5 = (EditText) findViewById(R.id.allet_et_xx5);
        mEditTextData6 = (EditText) findViewById(R.id.allet_et_xx6);
        mEditTextMoney1 = (EditText) findViewById(R.id.alled_et_szje1);
        mEditTextMoney2 = (EditText) findViewById(R.id.alled_et_szje2);
        mEditTextMoney3 = (EditText) findViewById(R.id.alled_et_szje3);
        mEditTextMoney4 = (EditText) findViewById(R.id.alled_et_szje4);
        mEditTextMoney5 = (EditText) findViewById(R.id.alled_et_szje5);
        mEditTextMoney6 = (EditText) findViewById(R.id.alled_et_szje6);
        mImageView4 = (ImageView) findViewById(R.id.alled_iv_w4);
        mImageView1 = (ImageView) findViewById(R.id.alled_iv_w1);
        mImageView2 = (ImageView) findViewById(R.id.alled_iv_w2);
        mImageView3 = (ImageView) findViewById(R.id.alled_iv_w3);

        mEditTexttitle = (EditText) findViewById(R.id.alled_et_titledata);
        mEditTextyuan = (EditText) findViewById(R.id.alled_et_yuan);
        mEditTextdata = (EditText) findViewById(R.id.alled_et_data);

        mTextView = (TextView) findViewById(R.id.alled_tv_chooes);
        mTextView2 = (TextView) findViewById(R.id.alled_tv_title);
        mTextView2.setText(title);
        // listener:
        mImageViewadd = (ImageView) findViewById(R.id.alled_iv_add);
        mImageViewless = (ImageView) findViewById(R.id.alled_iv_less);
        mImageViewadd.setOnClickListener(this);
        mImageViewless.setOnClickListener(this);
        mTextView.setOnClickListener(this);
        mImageView1.setOnClickListener(this);
        mImageView2.setOnClickListener(this);
        mImageView3.setOnClickListener(this);
        mImageView4.setOnClickListener(this);
        mImageViewreturn.setOnClickListener(this);
        mImageViewsubmit.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alled_iv_fh:// 返回
                finish();
                break;
            // Submission goes ahead only once the time label no longer shows the placeholder
            // "点击选择！", which the date picker replaces with the chosen time.
            case R.id.alled_iv_submit:// 提交字段并且拼接字符串
                String etime = mTextView.getText().toString();
                if ("点击选择！".equals(etime)) {
                    showToast("时间不能为空！");

                } else {
                    Complete_ustomization();// 完成定制
                }
                break;
            case R.id.alled_tv_chooes:// 触发时间
                // The picker writes the chosen date and time straight into mTextView, which the
                // submit branch checks and Complete_ustomization sends as edate.
                DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
                        this, null);
                dateTimePicKDialog.dateTimePicKDialog(mTextView);
                break;

            // Tapping any of the three thumbnails offers deletion, and deletePhoto removes all
            // photos, not only the tapped one.
            case R.id.alled_iv_w1:
                DeletePhoto();
                break;
            case R.id.alled_iv_w2:
                DeletePhoto();
                break;
            case R.id.alled_iv_w3:
                DeletePhoto();
                break;
            // w3 is set when the third slot fills, so this blocks a fourth photo.
            case R.id.alled_iv_w4:
                if (w3 == 1) {
                    showToast("活动图片最多三张！");
                } else {
                    AddPhoto();
                }
                break;
            // num rises by one up to 6 and then stays, with a toast; hide then addless redraw the
            // rows, e.g. going from 3 to 4 first hides rows 2..6 and then shows rows 2..4.
            case R.id.alled_iv_add:
                if (num < 6) {
                    num = num + 1;
                } else {
                    showToast("最多六组数据！");
                }
                hide();
                addless();
                break;
            // Same redraw as above, with a floor of 1 so row 1 always remains.
            case R.id.alled_iv_less:
                if (num > 1) {
                    num = num - 1;
                } else {
                    showToast("最少一组数据！");
                }
                hide();
                addless();
                break;
        }
    }

    /**
     * 显示自定义条数
     */
    private void addless() {
        // Only makes rows 2..num visible and never hides any, so it relies on hide running first;
        // num == 1 matches no case, which leaves row 1 alone on screen.
        switch (num) {
            case 2:
                mLayout2.setVisibility(View.VISIBLE);
                break;
            case 3:
                mLayout2.setVisibility(View.VISIBLE);
                mLayout3.setVisibility(View.VISIBLE);
                break;
            case 4:
                mLayout2.setVisibility(View.VISIBLE);
                mLayout3.setVisibility(View.VISIBLE);
                mLayout4.setVisibility(View.VISIBLE);
                break;
            case 5:
                mLayout2.setVisibility(View.VISIBLE);
                mLayout3.setVisibility(View.VISIBLE);
                mLayout4.setVisibility(View.VISIBLE);
                mLayout5.setVisibility(View.VISIBLE);
                break;
            case 6:
                mLayout2.setVisibility(View.VISIBLE);
                mLayout3.setVisibility(View.VISIBLE);
                mLayout4.setVisibility(View.VISIBLE);
                mLayout5.setVisibility(View.VISIBLE);
                mLayout6.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 隐藏区域
     */
    private void hide() {
        // Resets rows 2..6 to GONE; mLayout1 is never touched, so the first row stays.
        mLayout2.setVisibility(View.GONE);
        mLayout3.setVisibility(View.GONE);
        mLayout4.setVisibility(View.GONE);
        mLayout5.setVisibility(View.GONE);
        mLayout6.setVisibility(View.GONE);
    }

    /**
     * 添加图片获取
     */
    private void AddPhoto() {

        // The option index decides the action: 0 opens the camera, 1 the gallery, and 2 does
        // nothing, which closes the list.
        String[] selectPicTypeStr = { "拍照", "从相册中选择", "取消" };
        new AlertDialog.Builder(this)
                .setItems(selectPicTypeStr,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialogInterface, int i) {
                                switch (i) {
                                case 0:
                                    // Millisecond timestamp plus ".jpg" gives each shot its own
                                    // file; the name is kept in the static field so the result
                                    // handler can find the file.
                                    bufferName = System.currentTimeMillis()
                                            + ".jpg";
                                    takePictureForResult(AllmyEditorActivity.this,
                                            BUFFER_DIRECTORY, bufferName,
                                            TAKE_PICTRUE);
                                    break;
                                case 1:
                                    pickPictureForResult(AllmyEditorActivity.this,
                                            GET_PHOTO);
                                    break;
                                case 2:
                                    break;
                                }
                            }
                        }).show();
    }

    /**
     * 拍照 para awcon:发起方
     */
    public  static void takePictureForResult(Activity con,
            String filepath, String filename, int resultkey) {
        // Proceeds only when external storage is mounted; otherwise a toast asks for an SD card
        // and no camera is launched.
        if (android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            Intent getImageByCamera = new Intent(
                    "android.media.action.IMAGE_CAPTURE");
            File dir = new File(filepath);
            // The camera app writes into this directory, so it has to exist before the capture
            // starts.
            if (!dir.exists()) {
                dir.mkdirs();

            }
            // 拍照之后的文件名 可以使用时间的字符串组合
            String capturePath = filepath + filename;
            // With EXTRA_OUTPUT the camera writes the full image to this file instead of returning
            // it in the result intent, which is why the result handler checks the file rather than
            // the data.
            getImageByCamera
                    .putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile((new File(capturePath))));
            getImageByCamera.putExtra(
                    "android.intent.extra.videoQuality", 1);
            getImageByCamera.putExtra("android.intent.extra.focus", true);
            con.startActivityForResult(getImageByCamera, resultkey);

        } else {
            Toast.makeText(con.getApplicationContext(), "请确认已经插入SD卡",
                    Toast.LENGTH_LONG).show();
        }

    }

    /**
     * 从相册中选择一个照片
     */
    public static void pickPictureForResult(Activity ac, int resultkey) {
        // ACTION_PICK limited to images; the chosen item comes back as a content Uri in
        // data.getData().
        Intent it = new Intent(Intent.ACTION_PICK);
        it.setType("image/*");
        ac.startActivityForResult(it, resultkey);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("bufferName", bufferName);
    }

    /**
     * 添加的方法
     * 
     * @param requestCode
     *            请求码
     * @param resultCode
     *            结果码
     * @param data
     *            data值
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String endPicPath;
        switch (requestCode) {
        // Gallery result: the content Uri is resolved to a file path through the MediaStore DATA
        // column; a null intent, as when the picker is cancelled, returns early without calling
        // super. An item with no row, no DATA column or no path adds no photo.
        case GET_PHOTO:
            if (data != null) {
                Uri uri = data.getData();
                String[] filePathColumn = { MediaStore.Images.Media.DATA };
                Cursor cursor = getContentResolver().query(uri, filePathColumn,
                        null, null, null);
                endPicPath = null;
                if (cursor != null && cursor.moveToFirst()
                        && cursor.getColumnIndex(filePathColumn[0]) >= 0) {
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    endPicPath = cursor.getString(columnIndex);
                }
                if (cursor != null) {
                    cursor.close();
                }
                if (endPicPath != null) {
                    addForView(endPicPath);
                }
            } else {
                return;
            }
            break;
        case TAKE_PICTRUE:
            // Camera result: the path is rebuilt from bufferName, and whether the file exists, not
            // resultCode, decides if the photo is added.
            String path = BUFFER_DIRECTORY + bufferName;
            File file = new File(path);
            if (file.exists()) {
                addForView(path);
            } else {
                return;
            }
            break;
        }
        // Reached only after a photo was added or for other request codes.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 动态添加图片
     * 
     * @param path
     *            路径名称
     */

    public void addForView(String path) {
        // Nothing happens once w3 is 1, so pList never holds more than three paths; otherwise the
        // first free slot is filled, e.g. with w1 = 1 and w2 = 0 the photo goes to mImageView2 and
        // w2 becomes 1, while earlier slots stay visible.
        if (w3 == 0) {
            // The original path is stored, while the view gets only a thumbnail decoded for about
            // 100 px; MyThread later recompresses from this path.
            pList.add(path);
            Bitmap bit = compressImageFromFile(path, 100f, 100f);
            if (w1 == 0) {
                w1 = 1;
                mImageView1.setVisibility(View.VISIBLE);
                mImageView1.setImageBitmap(bit);
            } else if (w2 == 0) {
                w2 = 1;
                mImageView1.setVisibility(View.VISIBLE);
                mImageView2.setVisibility(View.VISIBLE);
                mImageView2.setImageBitmap(bit);
            } else if (w3 == 0) {
                w3 = 1;
                mImageView1.setVisibility(View.VISIBLE);
                mImageView2.setVisibility(View.VISIBLE);
                mImageView3.setVisibility(View.VISIBLE);
                mImageView3.setImageBitmap(bit);
            }
        }
    }

    /**
     * 压缩文件图片
     * 
     * @param srcPath
     *            压缩文件图片路径
     * @param wt
     *            期望宽度
     * @param he
     *            期望高度
     * @return Bitmap对象
     */

    public static Bitmap compressImageFromFile(String srcPath, float wt, float he) {
        // Two passes: the first decode with inJustDecodeBounds reads only the image size and
        // returns no pixels, and the second decodes at the derived sample rate.
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;// 只读边,不读内容
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = he;
        float ww = wt;
        int be = 1;
        // The sample factor comes from the longer side: a 4000x3000 image with wt 100 gives be =
        // 40, and a 3000x4000 one with he 100 gives 40 from its height; a square image is scaled
        // by its width. Images with sides within the limits keep be = 1.
        if (w >= h && w > ww) {
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {
            be = (int) (newOpts.outHeight / hh);
        }
        // Keeps be at least 1 so the second decode never gets a zero or negative sample size.
        if (be <= 0)
            be = 1;
        // The decoder rounds the sample size down to a power of two, so be = 40 decodes at 1/32
        // scale, turning 4000x3000 into 125x93.
        newOpts.inSampleSize = be;// 设置采样率
        newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;// 该模式是默认的,可不设
        newOpts.inPurgeable = true;// 同时设置才会有效
        newOpts.inInputShareable = true;// 当系统内存不够时候图片自动被回收
        // Returns the downscaled bitmap, or null when the file cannot be decoded.
        bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        return bitmap;
    }

    /**
     * 完成定制
     * 
     */
    private void Complete_ustomization() {
    	// Shows the progress dialog; it is closed again on the validation branch below or when the
    	// handler gets the 280 reply.
    	dialogUtils.getDialog();
        // A new submit starts from an empty map, so reward rows and photos of an earlier attempt
        // are not sent again.
        fieldMap.clear();
        String title = mEditTexttitle.getText().toString();
        String yuan = mEditTextyuan.getText().toString();
        String data = mEditTextdata.getText().toString();
        String etime = mTextView.getText().toString();
        String etdata1 =mEditTextData1.getText().toString();
        String money1=mEditTextMoney1.getText().toString();
        String etdata2 =mEditTextData2.getText().toString();
        String money2=mEditTextMoney2.getText().toString();
        String etdata3 =mEditTextData3.getText().toString();
        String money3=mEditTextMoney3.getText().toString();
        String etdata4 =mEditTextData4.getText().toString();
        String money4=mEditTextMoney4.getText().toString();
        String etdata5 =mEditTextData5.getText().toString();
        String money5=mEditTextMoney5.getText().toString();
        String etdata6 =mEditTextData6.getText().toString();
        String money6=mEditTextMoney6.getText().toString();
        // In edit mode num becomes 0, which falls to default in the switch, so no back_content or
        // price keys are added.
        if(chooseid!=null){
        	num=0;
        }
        // Rows 1..num are copied under zero-based indexed keys, e.g. num = 3 puts
        // back_content[0..2] and price[0..2].
        switch (num) {
		case 1:
        	fieldMap.put("back_content[0]", etdata1);
        	fieldMap.put("price[0]", money1);
			break;
		case 2:
        	fieldMap.put("back_content[0]", etdata1);
        	fieldMap.put("price[0]", money1);
        	fieldMap.put("back_content[1]", etdata2);
        	fieldMap.put("price[1]", money2);
			break;
		case 3:
        	fieldMap.put("back_content[0]", etdata1);
        	fieldMap.put("price[0]", money1);
        	fieldMap.put("back_content[1]", etdata2);
        	fieldMap.put("price[1]", money2);
        	fieldMap.put("back_content[2]", etdata3);
        	fieldMap.put("price[2]", money3);
			break;
		case 4:
        	fieldMap.put("back_content[0]", etdata1);
        	fieldMap.put("price[0]", money1);
        	fieldMap.put("back_content[1]", etdata2);
        	fieldMap.put("price[1]", money2);
        	fieldMap.put("back_content[2]", etdata3);
        	fieldMap.put("price[2]", money3);
        	fieldMap.put("back_content[3]", etdata4);
        	fieldMap.put("price[3]", money4);
			break;
		case 5:
        	fieldMap.put("back_content[0]", etdata1);
        	fieldMap.put("price[0]", money1);
        	fieldMap.put("back_content[1]", etdata2);
        	fieldMap.put("price[1]", money2);
        	fieldMap.put("back_content[2]", etdata3);
        	fieldMap.put("price[2]", money3);
        	fieldMap.put("back_content[3]", etdata4);
        	fieldMap.put("price[3]", money4);
        	fieldMap.put("back_content[4]", etdata5);
        	fieldMap.put("price[4]", money5);
			break;
		case 6:
        	fieldMap.put("back_content[0]", etdata1);
        	fieldMap.put("price[0]", money1);
        	fieldMap.put("back_content[1]", etdata2);
        	fieldMap.put("price[1]", money2);
        	fieldMap.put("back_content[2]", etdata3);
        	fieldMap.put("price[2]", money3);
        	fieldMap.put("back_content[3]", etdata4);
        	fieldMap.put("price[3]", money4);
        	fieldMap.put("back_content[4]", etdata5);
        	fieldMap.put("price[4]", money5);
        	fieldMap.put("back_content[5]", etdata6);
        	fieldMap.put("price[5]", money6);
			break;

		default:
			break;
		}
        // The description text is sent twice, as abstract and as content.
        fieldMap.put("abstract", data);
        fieldMap.put("edate",etime);
        fieldMap.put("title", title);
        fieldMap.put("financing_s", yuan);
        fieldMap.put("content", data);
        // A new entry is tagged with the user id; an edit sends articleid under ccid when chooseid
        // is "cid" and under cchid for any other value.
        if(chooseid==null){
            fieldMap.put("userid", userid);
        }else if(chooseid.equals("cid")){
        	fieldMap.put("ccid", articleid);
        }else{
        	fieldMap.put("cchid", articleid);
        }

        // On this branch the dialog is closed here because no reply will come; otherwise the photo
        // work and upload start on a background thread so file IO stays off the UI thread.
        if (title == null || userid == null || data == null) {
        	dialogUtils.closeDialog();
            showToast("标题，内容不能为空~");
        } else {
            new Thread(new MyThread()).start();
        }
    }

    /**
     * 子线程
     * 
     * @Description 提交上传数据
     */
    class MyThread implements Runnable {
        @Override
        public void run() {
            // With new photos: clear the private list file, compress each photo into PATH, append
            // each written path, read the list back and attach the files; without photos the map
            // goes straight to the handler.
            if (pList != null && !pList.isEmpty()) {
                boolean flag;
                // Clears the previous submit's list so only the paths written in this run are read
                // back below.
                deleteBufferFile(FILE_SUFFER);// 删除本地后缀下的文件
                for (int i = 0; i < pList.size(); i++) {
                    // Each photo is first decoded at a sample rate aimed at about 400 px before
                    // being recompressed to a size cap.
                    Bitmap bit = compressImageFromFile(pList.get(i), 400f,
                            400f);
                    String name = System.currentTimeMillis() + ".jpg";
                    // Storage is checked for each photo; if it is missing, SD_NOT_FIND is posted
                    // and the thread ends without sending an upload message.
                    if (!android.os.Environment.getExternalStorageState()
                            .equals(android.os.Environment.MEDIA_MOUNTED)) {
                        // 好项目的友好型提示
                        Message message = Message.obtain();
                        message.what = SD_NOT_FIND;
                        handler.sendMessage(message);
                        return;
                    }
                    // Here 400 is a cap in KB; only files that were written successfully get their
                    // path recorded.
                    flag = compressBmpToFile2(bit, PATH, name, 400);
                    if (flag) {
                        writePhotoPathFromFile(AllmyEditorActivity.this, PATH + name,
                                FILE_SUFFER);
                    }
                }
                try {
                    // returnPhotoPath creates the list file when it is missing, so an empty list
                    // is possible, and then nothing is sent.
                    List<String> filepaths = returnPhotoPath(
                            AllmyEditorActivity.this, FILE_SUFFER);
                    if (filepaths != null && !filepaths.isEmpty()) {
                        for (int s = 0; s < filepaths.size(); s++) {
                            File file = new File(filepaths.get(s));
                            // If any listed file is gone the thread returns without sending
                            // UPLOAD_FALG, so nothing is posted.
                            if (!file.exists()) {
                                return;
                            }
                            // Files are keyed by their position in the list, e.g. the first
                            // becomes u_file[0] and the second u_file[1].
                            fieldMap.put("u_file[" + s + "]", file);
                        }
                        // Posting the map through the handler moves the network call back to the
                        // main thread, where netWorking runs.
                        Message message = Message.obtain();
                        message.what = UPLOAD_FALG;
                        message.obj = fieldMap;
                        handler.sendMessage(message);
                    } else {
                        return;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // 提交的没有添加新图片
            	// imgpath stays null until the edit-mode fetch has given the record's images; without it
            	// no file key is sent.
            	if(chooseid!=null && imgpath!=null){
            		fieldMap.put("file",imgpath);
            	}
                Message message = Message.obtain();
                message.what = UPLOAD_FALG;
                message.obj = fieldMap;
                handler.sendMessage(message);
            }

        }
    }

    /**
     * 删除本地私有文件
     * 
     * @param fileName
     *            待删除的文件名称
     * @return 是否删除成功
     */
    public boolean deleteBufferFile(String fileName) {
        // Reports true whenever deleteFile does not throw, whether or not a file existed, because
        // deleteFile's own boolean is not used.
        boolean flag = false;
        try {
            deleteFile(fileName);
            flag = true;
        } catch (Exception e) {

        }
        return flag;
    }

    /**
     * 把位图压缩为SD上的一个文件 调用的方法当中考虑catch异常
     * 
     * @param bmp
     *            待压缩文件
     * @param filePath
     *            存储位图的路径
     * @param fileName
     *            文件的名称
     * @param maxByteSize
     *            最大体积 单位：KB
     * @return 是否创建文件成功
     */

    public static boolean compressBmpToFile2(Bitmap bmp, String filePath,
            String fileName, int maxByteSize) {
        // Writes a JPEG no larger than maxByteSize KB by lowering quality 10 points at a time from
        // 100; e.g. 900 KB at 100, 520 KB at 90 and 380 KB at 80 stops at 80 for a 400 KB cap.
        Log.i("P", filePath + "-----" + fileName);
        boolean flag = false;
        File fpath = new File(filePath);
        // The target directory is created on first use so the FileOutputStream below can open the
        // file.
        if (!fpath.exists()) {
            fpath.mkdirs();
        }
        File file = new File(fpath, fileName);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Sizes are compared in whole KB through integer division, so 400.9 KB counts as 400 and
        // passes a 400 cap.
        while (baos.toByteArray().length / 1024 > maxByteSize) {
            baos.reset();
            quality -= 10;
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        // flag becomes true only after the write, flush and close succeed; any exception is
        // printed and false is returned.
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
     * 把图像的路径追加存放在本地私有文件中 请勿在UI线程使用
     * 
     * @param context
     *            待处理的上下文环境
     * @param filepath
     *            待处理的图像路径
     * @param FileName
     *            存储的文件名称
     */
    public static void writePhotoPathFromFile(Context context, String filepath,
            String FileName) {
        // MODE_APPEND adds one line per call to the private file, and the newline is what lets
        // returnPhotoPath split the paths with readLine.
        try {
            FileOutputStream fileOutputStream = context.openFileOutput(
                    FileName, Context.MODE_APPEND);
            BufferedWriter bufferedWriter = new BufferedWriter(
                    new OutputStreamWriter(fileOutputStream));
            bufferedWriter.append(filepath + "\n");
            bufferedWriter.flush();
            bufferedWriter.close();
            Log.i("writePhotoPathFromFile", "写入成功-->>" + filepath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 得到一个List集合，其装载的是从本地文件读出来的字符串，这些内容是图片路径
     * 
     * @param con
     *            发起当前调用的Activity
     * @param fileName
     *            取于文件的后缀名称
     * @return 获取的图片路径List
     * @throws IOException
     */
    public static List<String> returnPhotoPath(Activity con, String fileName)
            throws IOException {
        // setFileExists runs first so openFileInput does not throw FileNotFoundException before
        // any path has been written.
        List<String> pathList = new ArrayList<String>();
        setFileExists(con, fileName);
        FileInputStream inputStream = con.openFileInput(fileName);
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                inputStream));
        String lineS, allS = "";
        // Each non-blank line becomes one path in file order, so the upload index follows the
        // order the paths were appended.
        while ((lineS = reader.readLine()) != null) {
            allS += lineS;
            if (!lineS.trim().equals("")) {
                pathList.add(lineS);
            }
        }
        return pathList;

    }

    /**
     * 判断文件是否存在，如果不存在，则创建
     * 
     * @param context
     *            上下文环境
     * @param fname
     *            文件名称
     */
    public static void setFileExists(Context context, String fname) {
        // Probes by opening and reading; any IOException, including a missing file, creates an
        // empty private file, while an existing empty file reads -1 without throwing and is left
        // as it is.
        try {
            InputStream is = context.openFileInput(fname);// 如果不存在，捕获异常，然后创建
            is.read();
            is.close();
        } catch (IOException e) {
            FileOutputStream fileOutputStream;
            try {
                fileOutputStream = context.openFileOutput(fname,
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

    /**
     * 信息提示
     */
    private Handler handler = new Handler() {
        // The handler was created with the activity on the main thread, so these cases run there
        // even when sent from MyThread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case NOT_FILE_FLAG:
                Toast.makeText(getApplicationContext(), "请选择照片",
                        Toast.LENGTH_LONG).show();
                break;

            // Each failure closes the progress dialog opened on submit; 2456 shows "连接超时"
            // (connection timed out), 2200 "网络异常" (network error) and 552, a reply other than
            // 200, "发布失败~".
            case UploadTools.NET_WORKING_TIME_OUT:
                dialogUtils.closeDialog();
                Toast.makeText(getApplicationContext(), "连接超时",
                        Toast.LENGTH_LONG).show();
                break;
            case UploadTools.NET_WORKING_ERROR:
                dialogUtils.closeDialog();
                Toast.makeText(getApplicationContext(), "网络异常",
                        Toast.LENGTH_LONG).show();
                break;
            case UploadTools.NET_WORKING_UN_SUNCCEED:
                dialogUtils.closeDialog();
                showToast("发布失败~");
                break;
            case SD_NOT_FIND:
                dialogUtils.closeDialog();
                Toast.makeText(getApplicationContext(), "请确认插入sd卡",
                        Toast.LENGTH_LONG).show();
                break;
            // The map sent by MyThread is posted to path; the cast assumes every UPLOAD_FALG
            // message carries a Map<String, Object>.
            case UPLOAD_FALG:
            	netWorking((Map<String, Object>) msg.obj);
            	Log.i("---->>msg.obj:", ""+msg.obj);
                break;
            // msg.obj is a JSON string whose boolean "return" decides the outcome; a missing key
            // or bad JSON ends in the failure toast. After success, a title equal to "我的众筹编辑页"
            // opens the crowdfunding list with cid, any other non-null title opens the charity
            // list with chid, and a null title only shows the toast.
            case UploadTools.NET_WORKING_SUCCEED:
            	String json=(String) msg.obj;
            	dialogUtils.closeDialog();
            	Log.i("好项目发布发布模块返回json------>>", json);
            	try {
        			JSONObject jsonob=new JSONObject(json);
        			boolean returns=jsonob.getBoolean("return");
					if(returns){
							showToast("操作成功，等待后台审核！");
						if(title!=null){
							if (title.equals("我的众筹编辑页")) {
		                        Intent intent = new Intent(AllmyEditorActivity.this,DradaniaActivity.class);
		                        intent.putExtra("path", CommonConnection.WDZCLBPATH);
		                        intent.putExtra("data", "crowdfunding");
		                        intent.putExtra("title", "我的众筹");
		                        intent.putExtra("articleid", "cid");
		                        intent.putExtra("classchoose", CommonConnection.WDZCCLASSPATH);
		                        startActivity(intent);
		                        finish();
		                    }else {
		                        Intent intent = new Intent(AllmyEditorActivity.this,DradaniaActivity.class);
		                        intent.putExtra("path", CommonConnection.CSGSLBPATH);
		                        intent.putExtra("data", "charity");
		                        intent.putExtra("title", "慈善公社");
		                        intent.putExtra("articleid", "chid");
		                        intent.putExtra("classchoose", CommonConnection.CSGSCLASSPATH);
		                        startActivity(intent);
		                        finish();
		                    }
						}
					}else{
						showToast("发布失败~");
					}
				} catch (JSONException e) {
					showToast("发布失败！");
					e.printStackTrace();
				}
            	break;
        }
        }
        
        // The post goes to path, the same URL taken from the launching intent that networkings
        // uses to fetch in edit mode.
        private void netWorking(Map<String, Object> obj) {
            Log.i("obj2------>>", ""+obj);
            UploadTools.postToWeb(handler, AllmyEditorActivity.this, path,
                    obj);
        }
    };

    /**
     * 删除图片
     */
    private void DeletePhoto() {
        // Index 0 deletes and index 1 dismisses; the dialog is kept in dedialog so the cancel
        // branch can close it.
        String[] selectPicTypeStr = { "删除", "取消" };
         dedialog = new AlertDialog.Builder(this)
                .setItems(selectPicTypeStr,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface,
                                    int i) {
                                switch (i) {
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
     * 删除具体实现
     */
    public void deletePhoto() {
        // Removes all photos and frees all three slots at once, so the next addForView starts
        // again at slot 1; the add button mImageView4 stays visible.
        pList.clear();
        Log.i("deletePhoto-->pList", pList.toString());
        mImageView1.setVisibility(View.GONE);
        mImageView2.setVisibility(View.GONE);
        mImageView3.setVisibility(View.GONE);
        w1 = 0;
        w2 = 0;
        w3 = 0;
    }
    /**
     * 网络通信 带参数
     */
    private void networkings() {
    	// Sends a single parameter named by chooseid with articleid as its value, e.g. "cid" and
    	// "15" give cid=15; the reply arrives in updateSuccessjson. The local pList shadows the
    	// photo list field.
    	dialogUtils.getDialog();
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        pList.add(new BasicNameValuePair(chooseid, articleid));
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(path);
        launchRequest(request, this);

    }
    /**
     * Parses the reply, hides mLayout1 when a reward list is present, fills the top fields and, when
     * the record has them, the reward rows, then closes the progress dialog.
     */
    @Override
    public void updateSuccessjson(String taskid, String json) {
        Log.i("alljson---->>", json);
        showToast("联网成功");
        allmyReturnEntity = AllmyReturnEntity.jxJson(json, "cid", chooseid,json, 1);
        if(AllmyReturnEntity.getList()!=null){
			mLayout1.setVisibility(View.GONE);
        }
        Addto();
        // A record without rewards, or with fewer than the rows shown, leaves the reward rows as
        // they are.
        if (AllmyReturnEntity.getList() != null && AllmyReturnEntity.getList().size() >= num) {
            returnadd();
        }
	    dialogUtils.closeDialog();
    }
    /**
     * 动态添加上部分数据
     */
    private void Addto(){
		// Filling mTextView with the record's edate replaces the placeholder, so a later submit
		// passes the time check without reopening the picker.
		imgpath=allmyReturnEntity.getImg();
	   	mEditTexttitle .setText(allmyReturnEntity.getTitle());
  		mEditTextyuan .setText(allmyReturnEntity.getFinancing_s());
  		mEditTextdata .setText(allmyReturnEntity.getContent());
  		mTextView .setText(allmyReturnEntity.getEdate());
    }
    /**
     * 动态添加反馈
     */
	private void returnadd() {
		// Fills rows 1..num from list entries 0..num-1; num is 1 unless the row buttons were
		// pressed, and the caller makes sure the list holds at least num entries.
		switch (num) {
		case 1:
        	mEditTextData1 .setText(AllmyReturnEntity.getList().get(0).getContent());
        	mEditTextMoney1 .setText(AllmyReturnEntity.getList().get(0).getPrice());
			break;
		case 2:
        	mEditTextData1 .setText(AllmyReturnEntity.getList().get(0).getContent());
        	mEditTextMoney1 .setText(AllmyReturnEntity.getList().get(0).getPrice());
        	mEditTextData2 .setText(AllmyReturnEntity.getList().get(1).getContent());
        	mEditTextMoney2 .setText(AllmyReturnEntity.getList().get(1).getPrice());
			break;
		case 3:
        	mEditTextData1 .setText(AllmyReturnEntity.getList().get(0).getContent());
        	mEditTextMoney1 .setText(AllmyReturnEntity.getList().get(0).getPrice());
        	mEditTextData2 .setText(AllmyReturnEntity.getList().get(1).getContent());
        	mEditTextMoney2 .setText(AllmyReturnEntity.getList().get(1).getPrice());
        	mEditTextData3 .setText(AllmyReturnEntity.getList().get(2).getContent());
        	mEditTextMoney3 .setText(AllmyReturnEntity.getList().get(2).getPrice());
			break;
		case 4:
        	mEditTextData1 .setText(AllmyReturnEntity.getList().get(0).getContent());
        	mEditTextMoney1 .setText(AllmyReturnEntity.getList().get(0).getPrice());
        	mEditTextData2 .setText(AllmyReturnEntity.getList().get(1).getContent());
        	mEditTextMoney2 .setText(AllmyReturnEntity.getList().get(1).getPrice());
        	mEditTextData3 .setText(AllmyReturnEntity.getList().get(2).getContent());
        	mEditTextMoney3 .setText(AllmyReturnEntity.getList().get(2).getPrice());
        	mEditTextData4 .setText(AllmyReturnEntity.getList().get(3).getContent());
        	mEditTextMoney4 .setText(AllmyReturnEntity.getList().get(3).getPrice());
			break;
		case 5:
        	mEditTextData1 .setText(AllmyReturnEntity.getList().get(0).getContent());
        	mEditTextMoney1 .setText(AllmyReturnEntity.getList().get(0).getPrice());
        	mEditTextData2 .setText(AllmyReturnEntity.getList().get(1).getContent());
        	mEditTextMoney2 .setText(AllmyReturnEntity.getList().get(1).getPrice());
        	mEditTextData3 .setText(AllmyReturnEntity.getList().get(2).getContent());
        	mEditTextMoney3 .setText(AllmyReturnEntity.getList().get(2).getPrice());
        	mEditTextData4 .setText(AllmyReturnEntity.getList().get(3).getContent());
        	mEditTextMoney4 .setText(AllmyReturnEntity.getList().get(3).getPrice());
        	mEditTextData5 .setText(AllmyReturnEntity.getList().get(4).getContent());
        	mEditTextMoney5 .setText(AllmyReturnEntity.getList().get(4).getPrice());
			break;
		case 6:
        	mEditTextData1 .setText(AllmyReturnEntity.getList().get(0).getContent());
        	mEditTextMoney1 .setText(AllmyReturnEntity.getList().get(0).getPrice());
        	mEditTextData2 .setText(AllmyReturnEntity.getList().get(1).getContent());
        	mEditTextMoney2 .setText(AllmyReturnEntity.getList().get(1).getPrice());
        	mEditTextData3 .setText(AllmyReturnEntity.getList().get(2).getContent());
        	mEditTextMoney3 .setText(AllmyReturnEntity.getList().get(2).getPrice());
        	mEditTextData4 .setText(AllmyReturnEntity.getList().get(3).getContent());
        	mEditTextMoney4 .setText(AllmyReturnEntity.getList().get(3).getPrice());
        	mEditTextData5 .setText(AllmyReturnEntity.getList().get(4).getContent());
        	mEditTextMoney5 .setText(AllmyReturnEntity.getList().get(4).getPrice());
        	mEditTextData6 .setText(AllmyReturnEntity.getList().get(5).getContent());
        	mEditTextMoney6 .setText(AllmyReturnEntity.getList().get(5).getPrice());
			break;

		default:
			break;
		}
	}

}
