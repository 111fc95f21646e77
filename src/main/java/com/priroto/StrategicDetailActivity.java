/*
 * Detail screen for one entry whose fields arrive as intent extras. Besides showing the entry, it
 * lets the user view its messages, post a message, and reply to a listed message. Each network
 * call builds a BaseRequest and stores the task id returned by launchRequest in one, two or three.
 * updateSuccessjson compares the incoming task id with these to choose the handler. Replies start
 * from a dialog opened by tapping a row of the loaded message list, so that list must be loaded
 * first; a successful reply reloads it.
 */
package com.priroto;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.renlevo.activity.CommonConnection;
import com.renlevo.activity.HomeActivity;
import com.renlevo.activity.MyApplication;
import com.renlevo.activity.R;
import com.dyr.custom.MyInvListView;
import com.examples.communityinteraction.DialogUtils;
import com.landalix.mytoolkit.BitmapCache;
import com.melsarix.framework.base.BaseActivity;
import com.melsarix.framework.net.base.BaseRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class StrategicDetailActivity  extends BaseActivity implements android.view.View.OnClickListener {
	private WebView mWebView;
	private ImageView mImageView,mImageView3,mImageView4,mImageView5;
	private TextView mTextView,mTextView2,mTextView3,mTextView4,mTextView5;
	private NetworkImageView mImageView2;
	private ImageLoader imageLoader;
	private RequestQueue queue;
	private EditText mEditText;
	private MyInvListView mListView;
	private LinearLayout mLayout,mLayout2;
	private List<StrategicLeaveEntity> glist;
	private ImageView sjxmImageView1,sjxmImageView2;
	
	private StrategicLeaveAdapter madapter;
	private DialogUtils dialogUtils;
	/**
	 * Copies of the intent extras, read once in onCreate.
	 */
	private String mid,log,company,name,phone,site,content,province,img;
	private ImageView lookmImageView;
	/**
	 * Task ids of the latest list, post and reply requests. They start non-null so the equals
	 * checks in updateSuccessjson work before any request. userid is the logged-in user, null when
	 * not logged in.
	 */
	private String one="",two="",three="",userid;
	private BaseRequest	request;
	private Button btn_reply;
	private EditText edt_reply;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.strategicdetail);
		Bundle  bundle=getIntent().getExtras();
		mid=bundle.getString("mid");
		log=bundle.getString("log");
		company=bundle.getString("company");
		name=bundle.getString("name");
		phone=bundle.getString("phone");
		site=bundle.getString("site");
		content=bundle.getString("content");
		province=bundle.getString("province");
		img=bundle.getString("img");
		
		// Read only here, so logging in from the reply dialog does not update this field while the
		// activity lives.
		userid=((MyApplication)getApplicationContext()).getUserid();
		initView();
		// assignment writes into views and uses imageLoader, so initView must run first.
		assignment();
	
	}

	private void initView() {
		dialogUtils=new DialogUtils(this);
		mEditText=(EditText) findViewById(R.id.st_et_yj);
		mLayout=(LinearLayout) findViewById(R.id.st_ll_yj);
		mLayout2=(LinearLayout) findViewById(R.id.stra_ll_hf);
		mListView=(MyInvListView) findViewById(R.id.stra_lv_hf);
		mTextView=(TextView) findViewById(R.id.st_tv_gsname);
		mTextView2=(TextView) findViewById(R.id.st_tv_fzr);
		mTextView3=(TextView) findViewById(R.id.st_tv_phone);
		mTextView4=(TextView) findViewById(R.id.st_tv_site);
		mTextView5=(TextView) findViewById(R.id.web_tv_bar);
		mWebView=(WebView) findViewById(R.id.st_tv_data);
		mImageView=(ImageView) findViewById(R.id.st_iv_jt);
		mImageView2=(NetworkImageView) findViewById(R.id.stra_iv_img);
		mImageView3=(ImageView) findViewById(R.id.st_iv_tjly);
		mImageView4=(ImageView) findViewById(R.id.st_iv_look);
		mImageView5=(ImageView) findViewById(R.id.st_iv_leave);
		sjxmImageView1=(ImageView) findViewById(R.id.det_iv_one);
		sjxmImageView2=(ImageView) findViewById(R.id.det_iv_two);
		mImageView.setOnClickListener(this);
		mImageView3.setOnClickListener(this);
		mImageView4.setOnClickListener(this);
		mImageView5.setOnClickListener(this);
		
		queue=Volley.newRequestQueue(this);
		// The queue and its bitmap cache serve only the NetworkImageView filled in assignment.
		imageLoader=new ImageLoader(queue,new BitmapCache());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.st_iv_jt://返回键
			finish();
			break;
			
		case R.id.st_iv_tjly://提交留言
			networking();
			break;
			
		case R.id.st_iv_look://查看留言
			
			// Starts loading the messages, then switches to the list panel and hides the input
			// panel and submit button; the st_iv_leave case below reverses this.
			networkingone();
			
			sjxmImageView1.setVisibility(View.GONE);
			mLayout.setVisibility(View.GONE);
			mLayout2.setVisibility(View.VISIBLE);
			
			mImageView3.setVisibility(View.GONE);
			sjxmImageView2.setVisibility(View.VISIBLE);
			break;
			
		case R.id.st_iv_leave://我要留言
						
			sjxmImageView1.setVisibility(View.VISIBLE);
			mLayout.setVisibility(View.VISIBLE);
			mLayout2.setVisibility(View.GONE);
			
			mImageView3.setVisibility(View.VISIBLE);
			sjxmImageView2.setVisibility(View.GONE);
			break;
			
		default:
			break;
		}
	}
	
	//内容赋值
	private void assignment(){
		String html = content;
		mTextView.setText(company);
		mTextView2.setText("负责人："+name);
		mTextView3.setText("联系电话："+phone);
		mTextView4.setText("地址："+site);
		mTextView5.setText(company+"详情页");
		
		// The content extra is rendered as UTF-8 HTML in the WebView.
		mWebView.loadDataWithBaseURL("fake://not/needed", html, "text/html", "utf-8", "");
		mImageView2.setDefaultImageResId(R.drawable.bslog);//图片加载默认的图片ID
		mImageView2.setImageUrl(img, imageLoader);//绑定一个图片路径，假如没匹配到Id的图片，就加载默认图片
	}	
	
	/**
	 * 获取这条状态的留言
	 */
	private void networkingone(){

		List<NameValuePair> pList=new ArrayList<NameValuePair>();

		// Only the entry id is sent; the reply arrives in updateSuccessjson under task id one.
		pList.add(new BasicNameValuePair("mid",mid));

		request=new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.ZLFBHQLYPATH);
		one= launchRequest(request, this);
	}
		
	/**
	 *其他用户添加留言
	 */
	private void networking(){
		// Shows a progress dialog that branch two of updateSuccessjson closes once the reply
		// arrives.
		dialogUtils.getDialog();
		String userid=((MyApplication)getApplicationContext()).getUserid();
		String name=((MyApplication)getApplicationContext()).getName();
		String data=mEditText.getText().toString();
		
		List<NameValuePair> pList=new ArrayList<NameValuePair>();
		// Sent in this order as the form body: userid, name, mid, then the typed text as comment.
		pList.add(new BasicNameValuePair("userid",userid));
		pList.add(new BasicNameValuePair("name",name));
		pList.add(new BasicNameValuePair("mid",mid));
		pList.add(new BasicNameValuePair("comment",data));
		
		request=new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.ZLFBLYPATH);
		two= launchRequest(request, this);
	}
	
	/**
	 * 回复评论版块的
	 * @param cid
	 */
	private void networkingReply(String reply,String cid){
		dialogUtils.getDialog();
		String userid=((MyApplication)getApplicationContext()).getUserid();
		String name=((MyApplication)getApplicationContext()).getName();
		
		List<NameValuePair> pList=new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("userid",userid));
		// cid identifies the message being replied to; the result arrives under task id three.
		pList.add(new BasicNameValuePair("cid",cid));
		pList.add(new BasicNameValuePair("name",name));
		pList.add(new BasicNameValuePair("comment",reply));
		
		request=new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.ZLFBREPLYPATH);
		three= launchRequest(request, this);
	}
	
	@Override
	public void updateSuccessjson(String taskid, String json) {
		// Parses the message list with jxJson and builds a new adapter with the row click
		// listener. glist is the list that later reply dialogs index into.
		if(one.equals(taskid)){
			StrategicLeaveEntity entity=new StrategicLeaveEntity();
			glist=entity.jxJson(json);
			madapter=new StrategicLeaveAdapter(this, glist,myOnitemcListener);
			mListView.setAdapter(madapter);
			madapter.notifyDataSetChanged();			
		}
		if(two.equals(taskid)){
			try {
				dialogUtils.closeDialog();
				// Expects a JSON object with a boolean "return". A non-object body or a missing
				// key raises JSONException, which is shown as a failure.
				JSONObject jsObject=new JSONObject(json);
				boolean	d=jsObject.getBoolean("return");
				if(d){
					showToast("留言成功！");
					mEditText.setText("");
				}else {
					showToast("留言失败~");
				}
			} catch (JSONException e) {
				showToast("留言失败！");
				e.printStackTrace();
			}
		}else if(three.equals(taskid)){
			try {
				dialogUtils.closeDialog();
				JSONObject jsObject=new JSONObject(json);
				boolean	d=jsObject.getBoolean("return");
				if(d){
					showToast("回复成功！");
					// Reloads the message list, which also replaces the task id held in one.
					networkingone();
				}else {
					showToast("回复失败~");
				}
			} catch (JSONException e) {
				showToast("回复失败！");
				e.printStackTrace();
			}
		}
	};
	
	
	private View.OnClickListener	myOnitemcListener=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Expects each tapped row view to carry its position as an Integer tag; that position
			// becomes the dialog id.
			int position = (Integer) v.getTag();
			System.out.println("-----------"+position);
			 onCreateDialog(position);
		}
	};
	

	

	
	  @Override
	  public Dialog onCreateDialog(final int id) {
	        final Dialog customDialog = new Dialog(StrategicDetailActivity.this);
	        View mView=getLayoutInflater().inflate(R.layout.dialog_comment,null);
	        edt_reply=(EditText) mView.findViewById(R.id.edt_comments);
	        btn_reply=(Button) mView.findViewById(R.id.btn_send);
	        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        customDialog.setContentView(mView);
	        customDialog.show();
	        btn_reply.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// 评论
					if(userid == null){
						// A null userid offers to log in; confirming opens HomeActivity with the
						// extra choose set to "1".
						new AlertDialog.Builder(StrategicDetailActivity.this)
						.setTitle("提示框")
						.setMessage("您未登录，是否登录？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(StrategicDetailActivity.this, HomeActivity.class);
								intent.putExtra("choose", "1");
								startActivity(intent);
							}
						})
						.setNegativeButton("取消",null)
						.show();
				} else {
					// Empty input is ignored and the dialog stays open; otherwise the reply is
					// sent for the message at glist[id], and the input is cleared before the
					// dialog is dismissed.
					if(!edt_reply.getText().toString().equals("")){
						String  cid=glist.get(id).getCid();
						networkingReply(edt_reply.getText().toString(),cid);
						edt_reply.setText("");
						 customDialog.dismiss();
						}
					}
				}
			});
	        return customDialog;
	    }

	
	
	
}
