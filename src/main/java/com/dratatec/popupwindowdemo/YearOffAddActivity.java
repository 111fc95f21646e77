/*
 * Lets the user fill in a project form, attach up to three photos from the camera or the gallery,
 * and publish it, or edit an existing one when the starting intent carries a title. onCreate reads
 * the extras and starts the category request, whose reply fills clist for the category popup. Each
 * returned photo goes through onActivityResult into addForView, which adds its path to pList and
 * fills the next free thumbnail. On submit, Complete_ustomization builds fieldMap and starts
 * MyThread. MyThread compresses each photo into PATH, lists the paths in a private file, reads
 * them back as u_file entries and posts UPLOAD_FALG to handler, which uploads the map; later
 * messages in handler report the result.
 */
package com.dratatec.popupwindowdemo;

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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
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
 * 用户选择实物上传图片并且发布项目
 *
 */

public class YearOffAddActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mButton;
    private EditText mTextView, mTextView2;
    private TextView mTextView3;
    private EditText mTextView4;
    /**
     * Paths of the chosen photos, in the order they were added. deletePhoto clears it, and
     * MyThread reads it on its worker thread.
     */
    public List<String> pList;
    private ImageView imageViewaddW1, imageViewaddW2, imageViewaddW3;
    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery pick.
     */
    private static final int TAKE_PICTRUE = 34;
    private static final int GET_PHOTO = 33;
    /**
     * Joined straight onto a file name, so it must keep its trailing slash; the camera writes its
     * full-size shot here.
     */
    private static final String BUFFER_DIRECTORY = Environment
            .getExternalStorageDirectory() + "/yearoff/";
    /**
     * Holds the 400-pixel, size-capped JPEG copies that are actually uploaded.
     */
    private static final String PATH = Environment
            .getExternalStorageDirectory() + "/bufferUploadoff/";
    public static String bufferName = "";
    /**
     * Name of an app-private file listing the compressed upload paths, one per line. It is deleted
     * at the start of each photo submit and appended to once per saved photo.
     */
    public static final String FILE_SUFFER = "uploadSuffer";
    public static final int PICK_MARK = 2097186;
    public static final int UPLOAD_FALG = 8192;// 有照片提交
    public static final int NOT_FILE_FLAG = 8193;// 没有照片
    private static final int SD_NOT_FIND = 22;// sd未找到
    private MyPopupWindow mPopupWindowFirst;
    private ImageView mButton2;
    private EditText mTextView5;
    private EditText mTextView6;
    /**
     * Filled from the intent extras; a non-null title puts the screen in edit mode for the whole
     * lifetime of the activity.
     */
    private String title, fin_s, edate, sell_shares, minimum_investment, profit,
            plan, team, text3, class_id;
    /**
     * Sent as pid instead of userid when editing.
     */
    private String articleid, xz = "";
    /**
     * Each flag is 1 while its thumbnail slot shows a photo. Slots fill in order 1, 2, 3, so w3 ==
     * 1 means three photos.
     */
    int w1 = 0;
    int w2 = 0;
    int w3 = 0;
    /**
     * The form values plus the u_file entries. It is built on the UI thread, then filled further
     * by MyThread before being handed to the handler.
     */
    Map<String, Object> fieldMap = new HashMap<String, Object>();
    private BaseRequest request;
    /**
     * Stays null until updateSuccessjson parses the category reply; the category popup refuses to
     * open while it is null.
     */
    private List<ClassEntity> clist;
    private TextView mTextView10;
    private EditText mTextView7;
    private EditText mTextView8;
    private EditText mTextView9;
    private ImageButton mButton3;
    /**
     * Kept so that the dialog's own cancel item can dismiss it.
     */
    private AlertDialog dedialog;
    private DialogUtils dialogUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A process recreated while the camera is open has lost the static name; the saved state
        // gives it back.
        if (savedInstanceState != null) {
            bufferName = savedInstanceState.getString("bufferName", bufferName);
        }
        // Window features must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.yearoffadd);
        final Intent intent = this.getIntent();
        articleid = intent.getStringExtra("articleid");
        title = intent.getStringExtra("title");
        fin_s = intent.getStringExtra("fin_s");
        edate = intent.getStringExtra("edate");
        sell_shares = intent.getStringExtra("sell_shares");
        minimum_investment = intent.getStringExtra("minimum_investment");
        plan = intent.getStringExtra("plan");
        profit = intent.getStringExtra("profit");
        team = intent.getStringExtra("team");
        class_id = intent.getStringExtra("class_id");
        // The category request starts before the views exist; its reply only fills clist, which is
        // not read until the popup is tapped.
        networking();
        initView();
        // Only edit mode pre-fills the form. The category label is not set here, but class_id
        // keeps the value from the extra.
        if (title != null) {
            Addto();
        }
    }

    private void Addto() {
        mTextView.setText(title);
        mTextView2.setText(fin_s);
        mTextView3.setText(edate);
        mTextView4.setText(sell_shares);
        mTextView5.setText(minimum_investment);
        mTextView7.setText(plan);
        mTextView8.setText(profit);
        mTextView9.setText(team);
    }

    /**
     * Binds the views and attaches every click handler; it must run before Addto, which writes
     * into these views.
     */
    private void initView() {
        dialogUtils = new DialogUtils(this);
        imageViewaddW1 = (ImageView) this.findViewById(R.id.iv_saddw1);
        imageViewaddW2 = (ImageView) this.findViewById(R.id.iv_saddw2);
        imageViewaddW3 = (ImageView) this.findViewById(R.id.iv_saddw3);
        // Tapping any shown thumbnail opens the delete dialog.
        imageViewaddW1.setOnClickListener(this);
        imageViewaddW2.setOnClickListener(this);
        imageViewaddW3.setOnClickListener(this);

        mTextView = (EditText) findViewById(R.id.yadd_et_title);
        mTextView2 = (EditText) findViewById(R.id.yadd_et_rzje);
        mTextView3 = (TextView) findViewById(R.id.yadd_tv_jzsj);
        mTextView4 = (EditText) findViewById(R.id.yadd_et_bfb);
        mTextView5 = (EditText) findViewById(R.id.yadd_et_zdje);
        mTextView7 = (EditText) findViewById(R.id.yadd_et_syjh);
        mTextView8 = (EditText) findViewById(R.id.yadd_et_yljh);
        mTextView9 = (EditText) findViewById(R.id.yadd_et_xmtd);
        pList = new ArrayList<String>();
        mButton = (ImageView) findViewById(R.id.web_iv_jt);
        mButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                finish();
            }

        });

        mButton2 = (ImageView) findViewById(R.id.yadd_iv_addim);
        mButton2.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                // w3 == 1 means all three slots are in use.
                if (w3 == 1) {
                    showToast("活动图片最多三张！");
                } else {
                    // In edit mode the user is warned that the images will be replaced before
                    // picking.
                    if (title != null) {
                        new AlertDialog.Builder(YearOffAddActivity.this)
                                .setTitle("提示框")
                                .setMessage("修改图片会被覆盖，确定修改？")
                                .setPositiveButton(
                                        "确定",
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                AddPhoto();

                                            }
                                        }).setNegativeButton("取消", null).show();
                    } else {
                        AddPhoto();
                    }

                }
            }
        });
        mButton3 = (ImageButton) findViewById(R.id.yearadd_ib_fb);
        mButton3.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                String text31 = mTextView3.getText().toString();
                // The placeholder text is still shown when no date was picked, so it is compared
                // literally.
                if ("点击选择！".equals(text31)) {
                    showToast("时间不能为空！");
                } else {
                    Complete_ustomization();
                }

            }

        });

        mTextView3.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                // The picker writes the chosen date and time back into mTextView3.
                DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
                        YearOffAddActivity.this, null);
                dateTimePicKDialog.dateTimePicKDialog(mTextView3);
            }
        });
        mTextView10 = (TextView) findViewById(R.id.yearadd_tv_sort);
        mTextView10.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The adapter is built even when clist is null, but the popup is only shown when
                // it is non-null.
                PopClassAdapter popAdapter = new PopClassAdapter(
                        YearOffAddActivity.this, clist, "第1行");
                AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> view, View arg1,
                                            int position, long arg3) {

                        // The picked row sets both the class_id that will be submitted and the
                        // visible label.
                        class_id = clist.get(position).getClass_id();
                        mTextView10.setText(clist.get(position).getClass_title());
                        if (mPopupWindowFirst != null
                                && mPopupWindowFirst.isShowing()) {
                            mPopupWindowFirst.dismiss();
                        }

                    }

                };
                if (clist != null) {
                    mPopupWindowFirst = (MyPopupWindow) PopWindowUtils
                            .showListPopWindow(YearOffAddActivity.this,
                                    R.layout.pop_list_layout, v,
                                    onItemClickListener, popAdapter,
                                    clist.size(), 0);

                } else {
                    showToast("网络连接失败~");
                }
            }
        });
    }

    /**
     * 添加照片
     */
    private void AddPhoto() {

        // The item index decides the action: 0 takes a picture, 1 picks from the gallery, and 2
        // only closes the dialog.
        String[] selectPicTypeStr = {"拍照", "从相册中选择", "取消"};

        new AlertDialog.Builder(this).setItems(selectPicTypeStr,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                def();
                                break;
                            case 1:
                                defaul();

                                break;
                            case 2:
                                break;
                            default:
                                break;
                        }
                    }

                    /**
                     * 从相册中找
                     */
                    private void defaul() {
                        pickPictureForResult(YearOffAddActivity.this, GET_PHOTO);
                    }

                    /**
                     * 拍照
                     */
                    private void def() {

                        // The name is kept in a static, and in the saved state, so onActivityResult
                        // can find the camera output; the camera returns no path.
                        bufferName = System.currentTimeMillis() + ".jpg";
                        takePictureForResult(YearOffAddActivity.this,
                                BUFFER_DIRECTORY, bufferName, TAKE_PICTRUE);
                    }

                }).show();
    }

    /**
     * 拍照
     *
     * @param con       上下文对象
     * @param filepath  存储拍照后图片路径
     * @param filename  存储拍照后图片名
     * @param resultkey 结果标识
     */
    public static void takePictureForResult(Activity con, String filepath,
                                            String filename, int resultkey) {
        // Without mounted external storage nothing is started, so onActivityResult never sees a
        // camera result.
        if (Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            Intent getImageByCamera = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            // 创建文件的路径
            File dir = new File(filepath);
            // The directory must exist before the camera app can write into it.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Plain concatenation, so filepath must end with a separator.
            String capturePath = filepath + filename;
            // With EXTRA_OUTPUT the camera writes the full-size image to this file. That is why
            // the TAKE_PICTRUE branch checks for the file instead of reading the result intent.
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(capturePath)));
            getImageByCamera.putExtra("android.intent.extra.videoQuality", 1);
            getImageByCamera.putExtra("android.intent.extra.focus", true);
            con.startActivityForResult(getImageByCamera, resultkey);

        } else {
            Toast.makeText(con.getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG)
                    .show();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate so the camera's file name survives the activity being
        // recreated.
        outState.putString("bufferName", bufferName);
    }

    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        // The result code is not checked. A cancelled gallery pick returns null data and a
        // cancelled shot leaves no file, and both return early without calling super.
        switch (arg0) {
            case GET_PHOTO:
                if (arg2 != null) {
                    Uri uri = arg2.getData();
                    // The DATA column holds the file path of the picked image; that path is passed
                    // on to addForView.
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    Cursor cursor = getContentResolver().query(uri,
                            filePathColumn, null, null, null);
                    // An item with no row, no DATA column or no path adds no photo.
                    String endPicPath = null;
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
                // Rebuilds the same path that def handed to the camera, from the same directory
                // and bufferName.
                String path = BUFFER_DIRECTORY + bufferName;
                File file = new File(path);
                if (file.exists()) {
                    addForView(path);
                } else {
                    return;
                }
                break;

            default:
                break;
        }
        super.onActivityResult(arg0, arg1, arg2);
    }

    /**
     * 添加controller显示出来的照片
     *
     * @param path
     */
    public void addForView(String path) {

        // Once the third slot is filled, further photos are ignored, so pList never holds more
        // than three paths.
        if (w3 == 0) {
            // The path is added before the thumbnail is set, so pList order matches slot order.
            pList.add(path);
            // A small preview is decoded here; the full file is compressed again only at submit.
            Bitmap bit = compressImageFromFile(path, 100, 100);
            // Example: with w1 = 1 and w2 = 0 the second branch runs, so the photo lands in slot 2
            // and slot 1 stays visible.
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
     * 获取缓存图片
     *
     * @param srcPath
     * @param width
     * @param height
     * @return
     */

    public static Bitmap compressImageFromFile(String srcPath, float width,
                                               float height) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;// 只读边,不读内容
        // With inJustDecodeBounds only outWidth and outHeight are filled, and the returned bitmap
        // is null.
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = height;
        float ww = width;
        int be = 1;
        // The scale follows the longer side; a 4000x3000 image with a 100 target gives
        // inSampleSize 40. A square image is scaled by its width.
        if (w >= h && w > ww) {
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {
            be = (int) (newOpts.outHeight / hh);
        }
        // Keeps the sample size at least 1. If the bounds decode failed, outWidth is -1 and
        // neither branch above changes be.
        if (be <= 0)
            be = 1;
        // The decoder may round this down to a power of two, so the result can be larger than
        // width by height.
        newOpts.inSampleSize = be;
        newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        newOpts.inPurgeable = true;// 同时设置才会有效
        newOpts.inInputShareable = true;// 当系统内存不够时候图片自动被回收

        // Returns null if the file cannot be decoded.
        bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

        return bitmap;
    }

    private void Complete_ustomization() {
        // Shows the loading dialog; the handler's result cases and the else branch below close it.
        dialogUtils.getDialog();
        // A new submit starts from an empty map, so photos of an earlier attempt are not sent again.
        fieldMap.clear();
        String text = mTextView.getText().toString();

        String text2 = mTextView2.getText().toString();
        String text31 = mTextView3.getText().toString();
        // Drops the last five characters of a longer date text. For example, "yyyy-MM-dd HH:mm"
        // (16 chars) becomes its first 11 chars, trimmed to "yyyy-MM-dd". Text of 11 chars or
        // fewer is sent as is.
        if (text31.length() > 11)
            text3 = text31.substring(0, text31.length() - 5).trim();
        else
            text3 = text31;
        String text4 = mTextView4.getText().toString();
        String text5 = mTextView5.getText().toString();
        String text7 = mTextView7.getText().toString();

        String text8 = mTextView8.getText().toString();
        String text9 = mTextView9.getText().toString();

        // The user id comes from the application object; a null id stops the submit below.
        String userid = ((MyApplication) this.getApplicationContext())
                .getUserid();

        fieldMap.put("title", text);
        // The server always receives a class_id key: an empty string when no category was picked
        // from the popup or handed on by the edit.
        if (class_id == null) {
            fieldMap.put("class_id", "");
        } else {
            fieldMap.put("class_id", class_id);
        }

        fieldMap.put("financing_s", text2);
        fieldMap.put("edate", text3);
        fieldMap.put("sell_shares", text4);
        fieldMap.put("minimum_investment", text5);
        // A new project is tied to the user, while an edit names the existing item by articleid.
        if (title == null) {
            fieldMap.put("userid", userid);
        } else
            fieldMap.put("pid", articleid);
        fieldMap.put("plan", text7);
        fieldMap.put("profit", text8);
        fieldMap.put("team", text9);

        if (mTextView != null && mTextView2 != null && mTextView3 != null
                && userid != null) {
            // Compression and file I/O run off the UI thread. Results come back only through
            // handler messages.
            new Thread(new MyThread()).start();
        } else {
            this.dialogUtils.closeDialog();
            showToast("请完善内容");
        }

    }

    /**
     * 提交动作，耗时动作，放在子线程中去
     */
    class MyThread implements Runnable {

        @Override
        public void run() {

            // Without new photos, edit mode still posts the map without files. A new project
            // instead reports NOT_FILE_FLAG and posts nothing.
            if (pList == null || pList.isEmpty()) {
                if (title != null) {
                    Message message = Message.obtain();
                    message.what = UPLOAD_FALG;
                    message.obj = fieldMap;
                    handler.sendMessage(message);
                } else {
                    Message msg = Message.obtain();
                    msg.what = NOT_FILE_FLAG;
                    handler.sendMessage(msg);
                }

            } else {
                // Clears the list file so that only this submit's paths are read back below.
                deleteBufferFile(FILE_SUFFER);
                for (int i = 0; i < pList.size(); i++) {
                    // Each photo is decoded with a 400 by 400 target before being re-encoded.
                    Bitmap bit = compressImageFromFile(pList.get(i), (400),
                            (400));
                    String name = System.currentTimeMillis() + ".jpg";
                    // Checked for each photo before writing. If storage is gone, SD_NOT_FIND is
                    // posted and the upload stops.
                    if (!Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        Message message = Message.obtain();
                        message.what = SD_NOT_FIND;
                        handler.sendMessage(message);
                        return;
                    }
                    // Caps each file at 400 KB. Only files that were written are added to the list
                    // file, so a failed write simply leaves that photo out.
                    boolean flag = compressBmpToFile2(bit, PATH, name, 400);
                    if (flag) {
                        writePhotoPathFromFile(YearOffAddActivity.this, PATH
                                + name, FILE_SUFFER);
                    }
                }
                try {
                    // Reading the list back yields the paths in write order, which gives the
                    // u_file indices.
                    List<String> list = returnPhotoPath(
                            YearOffAddActivity.this, FILE_SUFFER);
                    if (list != null && !list.isEmpty()) {
                        for (int i = 0; i < list.size(); i++) {
                            File file = new File(list.get(i));
                            // A listed file that no longer exists stops the upload without posting
                            // any message.
                            if (!file.exists()) {
                                return;
                            }
                            // Keys run u_file[0], u_file[1], and so on, so the server receives the
                            // files as an indexed array.
                            fieldMap.put("u_file[" + i + "]", file);
                        }
                        // The message carries fieldMap itself, not a copy, so the handler posts
                        // whatever this submit put in.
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
            }
        }
    }

    /**
     * 删除文件
     *
     * @param fileName
     * @return
     */
    public boolean deleteBufferFile(String fileName) {
        boolean flag = false;// 删除成功true
        try {
            // Context.deleteFile returns false for a missing file rather than throwing, so flag is
            // true whenever no exception occurs.
            deleteFile(fileName);
            flag = true;
        } catch (Exception e) {

        }
        return flag;

    }

    /**
     * 压缩图片函数，每过10的比例，压缩10%；注意：返回值，压缩失败返回 false
     *
     * @param bmp        压缩对象
     * @param filePath   目标地址
     * @param FileName   目标文件名
     * @param fileLength 不大于输入时候的大小（KB）
     * @return
     */
    public static boolean compressBmpToFile2(Bitmap bmp, String filePath,
                                             String FileName, int fileLength) {
        Bitmap image = bmp;
        Log.i("P", filePath + "-----" + FileName);
        boolean flag = false;// 保存成功true
        File fpath = new File(filePath);
        if (!fpath.exists()) {
            fpath.mkdirs();
        }
        File file = new File(fpath, FileName);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality starts at 100 and drops by 10 while the JPEG is larger than fileLength KB.
        // Example: 650 KB at 100, 420 KB at 90 and 380 KB at 80 stops at 80 with a cap of 400.
        int options = 100; // 质量
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // Integer division means a 400.9 KB result counts as 400 and passes a 400 cap.
        while (baos.toByteArray().length / 1024 > fileLength) {
            baos.reset();
            options -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        try {
            // Any write failure is caught and logged, and the method returns false.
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
     * 以追加文件的方式将照片的路径写入文件中
     *
     * @param con      上下文对象------>Context
     * @param path     照片路径
     * @param FileName 文件名，相对路径
     */
    public static void writePhotoPathFromFile(Context con, String path,
                                              String FileName) {
        FileOutputStream fileOutputStream;
        try {
            // MODE_APPEND creates the file if it is absent and writes at its end, so each call
            // adds one path.
            fileOutputStream = con.openFileOutput(FileName,
                    Context.MODE_APPEND);
            BufferedWriter bufferedWriter = new BufferedWriter(
                    new OutputStreamWriter(fileOutputStream));
            // 写入换行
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
     * 按行读取文件内容
     *
     * @param con      上下文对象
     * @param fileName 文件名
     * @return 文件中非空行组成的路径列表
     * @throws IOException
     */
    public static List<String> returnPhotoPath(Activity con, String fileName)
            throws IOException {
        List<String> pathList = new ArrayList<String>();

        // Ensures the file exists so that openFileInput below does not throw FileNotFoundException
        // on a first run.
        setFileExists(con, fileName);
        FileInputStream is = con.openFileInput(fileName);
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        String allS = "";
        while (true) {
            String lineS = reader.readLine();
            if (lineS == null)
                break;
            else {
                allS += lineS;
                // Blank lines are skipped, so an empty file yields an empty list.
                if (!lineS.trim().equals("")) {
                    pathList.add(lineS);
                }

            }
        }
        return pathList;

    }

    /**
     * 设置文件是否存在，不存在则添加一个新文件
     *
     * @param con
     * @param fname
     */
    public static void setFileExists(Context con, String fname) {
        try {
            // Opening the file serves as an existence probe. Any IOException, including
            // FileNotFoundException, leads to an empty file being created below.
            InputStream is = con.openFileInput(fname);
            is.read();
            is.close();
        } catch (IOException e) {

            FileOutputStream fileOutputStream;
            try {
                fileOutputStream = con.openFileOutput(fname,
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
     * 从相册中拿照片，并且设定传递标识
     *
     * @param ac        上下文对象------>Activity
     * @param resultkey 结果标识
     */
    public static void pickPictureForResult(Activity ac, int resultkey) {
        Intent it = new Intent(Intent.ACTION_PICK);
        it.setType("image/*");
        ac.startActivityForResult(it, resultkey);

    }

    /**
     * 删除照片
     */
    private void DeletePhoto() {

        // Index 0 deletes every photo and index 1 dismisses the dialog.
        String[] selectPicTypeStr = {"删除", "取消"};

        dedialog = new AlertDialog.Builder(this).setItems(selectPicTypeStr,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                deletePhoto();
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

    /**
     * 删除照片
     */
    public void deletePhoto() {
        // Removes all photos at once, whichever thumbnail was tapped. Resetting the flags makes
        // the next addForView fill slot 1 again.
        pList.clear();
        Log.i("deletePhoto-->pList", pList.toString());
        imageViewaddW1.setVisibility(View.GONE);
        imageViewaddW2.setVisibility(View.GONE);
        imageViewaddW3.setVisibility(View.GONE);
        w1 = 0;
        w2 = 0;
        w3 = 0;
    }

    @Override
    public void onClick(View v) {
        // All three thumbnails lead to the same dialog.
        switch (v.getId()) {
            case R.id.iv_saddw1:
                DeletePhoto();
                break;
            case R.id.iv_saddw2:
                DeletePhoto();
                break;
            case R.id.iv_saddw3:
                DeletePhoto();
                break;
        }

    }

    /**
     * 网络
     */
    private void networking() {

        // This local list shadows the photo field pList; it only carries the request parameter.
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        pList.add(new BasicNameValuePair("name", "140"));
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.HXHFLPATH);
        // The activity is passed as the callback target; updateSuccessjson receives the JSON
        // reply.
        launchRequest(request, this);
    }

    @Override
    public void updateSuccessjson(String taskid, String json) {
        Log.i("doingjson---->>", json);
        showToast("联网成功");
        // Replaces clist on every reply, so the popup shows the latest categories.
        clist = ClassEntity.jxJson(json);

    }

    /**
     * Created while the activity is being built on the main thread, so handleMessage runs there.
     * MyThread and UploadTools can post to it from other threads.
     */
    private Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UploadTools.NET_WORKING_SUCCEED:
                    // For this case obj is the server's JSON text; its boolean "return" decides
                    // success.
                    String json = (String) msg.obj;
                    dialogUtils.closeDialog();
                    Log.i("好项目发布发布模块返回json------>>", json);
                    boolean d;
                    try {
                        // A missing "return" key or text that is not JSON throws JSONException and
                        // falls into the failure toast.
                        d = new JSONObject(json).getBoolean("return");
                        if (d) {
                            new AlertDialog.Builder(
                                    YearOffAddActivity.this)
                                    .setTitle("提示框")
                                    .setMessage("操作成功，等待后台审核！")
                                    .setPositiveButton(
                                            "确定",
                                            new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {

                                                    // On confirmation the screen opens YearOffActivity
                                                    // and finishes, so Back does not return to the form.
                                                    Intent intent = new Intent(
                                                            YearOffAddActivity.this,
                                                            YearOffActivity.class);
                                                    startActivity(intent);
                                                    finish();

                                                }
                                            }).show();
                        } else {
                            dialogUtils.closeDialog();
                            showToast("发布失败~");
                        }
                    } catch (JSONException e) {
                        dialogUtils.closeDialog();
                        showToast("发布失败！");
                        e.printStackTrace();
                    }
                    break;
                case SD_NOT_FIND:
                    dialogUtils.closeDialog();
                    Toast.makeText(getApplicationContext(), "请确认插入sd卡", Toast.LENGTH_LONG).show();
                    break;
                case UPLOAD_FALG:
                    // obj is the same fieldMap that Complete_ustomization and MyThread filled.
                    netWorking((Map) msg.obj);
                    Log.i("---->>msg.obj:", msg.obj + "");
                    break;
                case NOT_FILE_FLAG:
                    dialogUtils.closeDialog();
                    Toast.makeText(getApplicationContext(), "请选择照片", Toast.LENGTH_LONG).show();
                    break;
                // A timeout (2456), a network error (2200) or a reply other than 200 (552) closes
                // the loading dialog too.
                case UploadTools.NET_WORKING_TIME_OUT:
                    dialogUtils.closeDialog();
                    Toast.makeText(getApplicationContext(), "连接超时", Toast.LENGTH_LONG).show();
                    break;
                case UploadTools.NET_WORKING_ERROR:
                    dialogUtils.closeDialog();
                    Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_LONG).show();
                    break;
                case UploadTools.NET_WORKING_UN_SUNCCEED:
                    dialogUtils.closeDialog();
                    showToast("发布失败~");
                    break;
                default:
                    break;
            }
        }

        // The URL depends on title: edit mode posts to the change endpoint and a new project to
        // the publish endpoint. Passing handler makes the upload result come back to the switch
        // above.
        private void netWorking(Map<String, Object> obj) {
            Log.i("obj2------>>", obj + "");
            if (title != null) {
                UploadTools.postToWeb(handler,
                        YearOffAddActivity.this,
                        CommonConnection.HXMHDFXGBPATH, obj);
            } else {
                UploadTools.postToWeb(handler,
                        YearOffAddActivity.this,
                        CommonConnection.HXMHDFBPATH, obj);
            }
        }
    };
}
