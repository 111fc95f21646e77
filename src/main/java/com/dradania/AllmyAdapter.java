/*
 * Binds each list entry to a row layout and, on rows whose owner id matches the stored user id,
 * shows a button that opens an edit-or-delete dialog. The user id and a section key ("chid" or
 * "cid") are stored together by addAll and read later by both the row binding and the dialog.
 * Editing opens an editor screen for that section; deleting posts the user id and entry id to that
 * section's delete path. The handler below parses the JSON reply and refreshes the hosting
 * activity on success.
 */
package com.dradania;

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
import com.melsarix.common.util.ImageUtil;
import com.melsarix.framework.base.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class AllmyAdapter extends BaseAdapter<AllmyEntity> {
	// 数据
	private List<AllmyEntity> list;
	/**
	 * Message code handed to each delete post; the handler acts only on messages whose what equals
	 * it.
	 */
	private final int LABEL = 0XAC;
	private ImageView mImageView;
	/**
	 * articleid doubles as the section switch and as the POST parameter name for the entry id.
	 */
	private String userid, articleid;

	/**
	 * Use this rather than the inherited addAll, or the owner button never appears and neither
	 * dialog branch runs; the fields are set before the rows are added.
	 */
	public void addAll(List list, String userid, String articleid) {
		this.userid = userid;
		this.articleid = articleid;
		super.addAll(list);
	}

	public AllmyAdapter(Context context) {
		super(context);

	}

	@Override
	public int getContentView() {
		return R.layout.all_item;
	}

	@Override
	public void onInitView(View view, final int position) {
		list = getList();
		mImageView = (ImageView) view.findViewById(R.id.all_iv_bj);
		// Hidden first, so only the user id match below makes it visible on this bind.
		mImageView.setVisibility(View.GONE);

		if (list.get(position).getTitle() != null && !list.get(position).getTitle().equals("")) {
			TextView title = get(view, R.id.all_tv_title);
			title.setText(list.get(position).getTitle());
		}

		if (list.get(position).getFinancing_s() != null && !list.get(position).getFinancing_s().equals("")) {
			TextView zt = get(view, R.id.all_tv_zt);
			zt.setText(list.get(position).getStatus());
		}

		if (list.get(position).getPrice() != null && !list.get(position).getPrice().equals("")) {
			TextView date = get(view, R.id.all_tv_price);
			// A price of "50" is shown as "￥50元".
			date.setText("￥" + list.get(position).getPrice() + "元");

		}

		if (list.get(position).getProportion() != null && !list.get(position).getProportion().equals("")) {
			TextView title = get(view, R.id.all_tv_bfl);
			title.setText(list.get(position).getProportion());

		}
		// getImg must not be null here; only the first image is loaded.
		if (list.get(position).getImg().size() != 0) {

			NetworkImageView imageView = get(view, R.id.all_iv_img);
			String path = list.get(position).getImg().get(0);
			ImageUtil.loadImage(imageView, path);
		}

		// With no user id stored, no row gets the button.
		if (userid != null) {
			if (userid.equals(list.get(position).getUserid())) {
				mImageView.setVisibility(View.VISIBLE);
				mImageView.setOnClickListener(new ClickBtnEvent());
				// The position travels with the view so the click knows which entry it belongs to.
				mImageView.setTag(position);

			}
		}

	}

	class ClickBtnEvent implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			final int num = (Integer) v.getTag();
			Log.i("---->>de", num + "");

			// The third item has no case in the switch, so choosing it only closes the dialog.
			String[] selectPicTypeStr = { "活动编辑", "删除活动", "取消" };
			new AlertDialog.Builder(context).setItems(selectPicTypeStr, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case 0:
						// 修改
						String articleid2 = list.get(num).getArticleid();
						// Any section key other than "chid" or "cid" makes this choice do nothing.
						if (AllmyAdapter.this.articleid != null) {
							if (AllmyAdapter.this.articleid.equals("chid")) {
								Intent intent1 = new Intent(context, AllmyEditorActivity.class);
								intent1.putExtra("titles", "慈善公社编辑页");
								intent1.putExtra("choose", "chid");
								intent1.putExtra("articleid", articleid2);
								intent1.putExtra("path", CommonConnection.CSGSBJXGPATH);
								context.startActivity(intent1);
							}
							if (AllmyAdapter.this.articleid.equals("cid")) {
								Intent intent1 = new Intent(context, AllmyEditorActivity.class);
								intent1.putExtra("titles", "我的众筹编辑页");
								intent1.putExtra("choose", "cid");
								intent1.putExtra("articleid", articleid2);
								intent1.putExtra("path", CommonConnection.WDZCBJXGPATH);
								context.startActivity(intent1);
							}
						}
						break;
					case 1:
						// 删除，connection
						String articleid1 = list.get(num).getArticleid();
						List<NameValuePair> pList = new ArrayList<NameValuePair>();
						pList.add(new BasicNameValuePair("userid", userid));
						// With key "cid" and entry id "7", the body is userid=<id>&cid=7.
						pList.add(new BasicNameValuePair(AllmyAdapter.this.articleid, articleid1));

						if (AllmyAdapter.this.articleid != null) {

							if (AllmyAdapter.this.articleid.equals("chid")) {
								ApacheHttpPost.postSend(handler, pList, CommonConnection.CSGSDELPATH, "UTF-8", LABEL);
								// The toast appears at once; success or failure is reported later
								// by the handler.
								Toast.makeText(context, "慈善活动正在删除...", Toast.LENGTH_LONG).show();
							}
							if (AllmyAdapter.this.articleid.equals("cid")) {
								ApacheHttpPost.postSend(handler, pList, CommonConnection.WDZCDELPATH, "UTF-8", LABEL);
								Toast.makeText(context, "众筹活动正在删除...", Toast.LENGTH_LONG).show();
							}

						}

						break;

					}

				}
			}).show();
		}
	}

	/**
	 * Built with no Looper argument, so it is bound to the thread that creates the adapter.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case LABEL:
				Log.i("---json", msg.obj + "");
				// A null obj becomes the text "null", which JSONObject rejects, leading to the
				// failure toast in the catch.
				String json = msg.obj + "";
				JSONObject object;
				try {
					object = new JSONObject(json);
					// A missing or non-boolean "return" field throws JSONException and is reported
					// the same way as bad JSON.
					boolean d = object.getBoolean("return");
					if (d) {
						// The list screen that built this adapter loads its list again without
						// the deleted row.
						((DradaniaActivity) context).onRefresh();
						Toast.makeText(context, "删除成功！", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(context, "删除失败~", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(context, "删除失败！", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
				break;

			}

		}
	};

}
