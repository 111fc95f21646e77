/*
 * Binds DoingtwoEntity items into R.layout.dos_item rows and adds a per-row menu for editing or
 * deleting the activity. onInitView fills the same text, status and image fields as the plain
 * lists and tags the dos_iv_three icon with its position. ClickBtnEvent reads that tag, copies up
 * to three image paths into the shared p1..p3 fields and offers edit, delete or cancel. Edit
 * starts HdReleaseActivity with the item's fields as extras; delete posts userid and aid, and
 * handler turns the JSON reply into a toast.
 */
package com.examples.communityinteraction;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.renlevo.activity.CommonConnection;
import com.renlevo.activity.R;
import com.http.post.ApacheHttpPost;
import com.melsarix.common.util.DateUtil;
import com.melsarix.common.util.ImageUtil;
import com.melsarix.framework.base.BaseAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class DoingAdaptertwo extends BaseAdapter<DoingtwoEntity> {
	private String userid;
	private ImageView mImageView;
	/**
	 * Assigned from getList in onInitView and read by ClickBtnEvent, so the menu works on the list
	 * as of the latest row bind.
	 */
	private List<DoingtwoEntity> bulist;
	/**
	 * Request code passed to ApacheHttpPost.postSend and matched against msg.what in handler to
	 * pick out the delete reply.
	 */
	private final int LABEL = 102;
	/**
	 * Image count of the clicked item, kept as a field so the edit intent can send it alongside
	 * p1..p3.
	 */
	private int len;

	public DoingAdaptertwo(Context context) {
		super(context);
	}

	@Override
	public void addAll(List<DoingtwoEntity> bulist) {
		super.addAll(bulist);
	}

	// 同时记下当前用户id，删除活动时要传给服务器
	public void addAll(List<DoingtwoEntity> bulist, String userid) {
		this.userid = userid;
		super.addAll(bulist);
	}

	@Override
	public int getContentView() {
		return R.layout.dos_item;
	}

	/**
	 * Image paths copied by the last click and sent as edit extras; they start empty and a click
	 * overwrites only as many as its item has.
	 */
	private String p1 = "";
	private String p2 = "";
	private String p3 = "";

	@SuppressWarnings("deprecation")
	@Override
	public void onInitView(View view, int position) {
		bulist = getList();
		// 复用的行先清掉上一条的文字，下面只填本条不为空的
		for (int id : new int[] { R.id.doit_tv_bt, R.id.doit_tv_time, R.id.doit_tv_dz, R.id.doit_tv_jxz, R.id.doit_tv_bms }) {
			((TextView) get(view, id)).setText("");
		}
		if (bulist.get(position).getTitle() != null
				&& !bulist.get(position).getTitle().equals("")) {
			TextView title = get(view, R.id.doit_tv_bt);
			title.setText(bulist.get(position).getTitle());
		}
		if (bulist.get(position).getTime() != null
				&& !bulist.get(position).getTime().equals("")) {
			TextView title = get(view, R.id.doit_tv_time);
			title.setText(bulist.get(position).getTime());
		}

		if (bulist.get(position).getSite() != null
				&& !bulist.get(position).getSite().equals("")) {
			TextView title = get(view, R.id.doit_tv_dz);
			title.setText(bulist.get(position).getSite());
		}
		if (bulist.get(position).getTitle() != null
				&& !bulist.get(position).getTitle().equals("")) {
			String edate = bulist.get(position).getEdate();
			TextView title = get(view, R.id.doit_tv_jxz);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			String time = sdf.format(new Date());
			boolean choose = DateUtil.judge(time, edate);
			if (choose) {
				title.setText("进行中");
			} else {
				title.setText("已截止");
			}
		}
		if (bulist.get(position).getUpnumber() != null
				&& !bulist.get(position).getUpnumber().equals("")) {
			TextView title = get(view, R.id.doit_tv_bms);
			title.setText("已报名：" + bulist.get(position).getUpnumber() + "人");
		}
		List<String> list = bulist.get(position).getImg();
		NetworkImageView imageView = get(view, R.id.do_iv_img);
		if (list.size() == 0) {
			imageView.setDefaultImageResId(R.drawable.mrtp);
			// 复用的行要去掉上一条的图片地址，才会显示默认图
			ImageUtil.loadImage(imageView, null);
		} else if (list.size() != 0) {
			String path = bulist.get(position).getImg().get(0);
			ImageUtil.loadImage(imageView, path);
		}

		// The listener and tag are reset on every bind because rows are reused; the tag lets a
		// single listener class find the row's item on click.
		mImageView = (ImageView) view.findViewById(R.id.dos_iv_three);
		mImageView.setOnClickListener(new ClickBtnEvent());
		mImageView.setTag(position);// 这是将该位置绑定到了这个ImageView上
	}

	class ClickBtnEvent implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			final int num = (Integer) v.getTag();
			len = bulist.get(num).getImg().size();
			// Copies the first len paths: len 2 sets p1 and p2 and leaves p3 at its earlier value,
			// while zero or more than three images set none.
			switch (len) {
			case 1:
				p1 = bulist.get(num).getImg().get(0);
				break;
			case 2:
				p1 = bulist.get(num).getImg().get(0);
				p2 = bulist.get(num).getImg().get(1);
				break;
			case 3:
				p1 = bulist.get(num).getImg().get(0);
				p2 = bulist.get(num).getImg().get(1);
				p3 = bulist.get(num).getImg().get(2);
				break;
			default:
				break;
			}
			// Index in the dialog's which: 0 edits, 1 deletes, and 2 cancels and does nothing.
			final String[] selectPicTypeStr = { "活动编辑", "删除活动", "取消" };
			new AlertDialog.Builder(context)
					.setItems(selectPicTypeStr,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									switch (which) {
									case 0:
										String title = bulist.get(num)
												.getTitle();
										String content = bulist.get(num)
												.getContent();
										String site = bulist.get(num).getSite();
										String number = bulist.get(num)
												.getNumber();
										String stime = bulist.get(num)
												.getSdate();
										String mtime = bulist.get(num)
												.getEdate();
										String aid = bulist.get(num).getAid();
										// Extra keys differ from the getter names: aid goes as
										// articleid, getNumber as upnumber, sdate as stime and
										// edate as mtime.
										Intent intent = new Intent(context,
												HdReleaseActivity.class);
										intent.putExtra("articleid", aid);
										intent.putExtra("title", title);
										intent.putExtra("content", content);
										intent.putExtra("site", site);
										intent.putExtra("upnumber", number);
										intent.putExtra("stime", stime);
										intent.putExtra("mtime", mtime);
										intent.putExtra("p1", p1);
										intent.putExtra("p2", p2);
										intent.putExtra("p3", p3);
										intent.putExtra("len", len);
										context.startActivity(intent);
										Toast.makeText(context, "活动编辑", Toast.LENGTH_LONG)
												.show();
										break;
									case 1:
										String aid1 = bulist.get(num).getAid();
										// userid comes from the two-argument addAll; if only the
										// one-argument addAll was used, it is still null here.
										List<NameValuePair> pList = new ArrayList<NameValuePair>();
										pList.add(new BasicNameValuePair(
												"userid", userid));
										pList.add(new BasicNameValuePair(
												"aid", aid1));
										// 进行网络请求
										ApacheHttpPost.postSend(
												handler, pList,
												CommonConnection.WDFBDELPATH,
												"UTF-8", LABEL);
										// This toast appears right after the request is sent; the
										// outcome is reported later by handler.
										Toast.makeText(context, "活动删除", Toast.LENGTH_LONG)
												.show();
										break;
									case 2:
										break;
									}
								}
							}).show();
		}
	}

	/**
	 * Built with the no-argument constructor, so it handles messages on the looper of the thread
	 * that creates the adapter.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case LABEL:
				Log.i("---json", msg.obj + "");
				String json = msg.obj + "";
				try {
					JSONObject obj = new JSONObject(json);
					// A reply whose return is true shows 删除成功！ and false shows 删除失败~; unparsable
					// JSON or a missing or non-boolean return key lands in the catch and shows
					// 删除失败！.
					boolean d = obj.getBoolean("return");
					if (d)
						Toast.makeText(context, "删除成功！", Toast.LENGTH_SHORT).show();
					else
						Toast.makeText(context, "删除失败~", Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					Toast.makeText(context, "删除失败！", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
				break;
			}
		}
	};
}
