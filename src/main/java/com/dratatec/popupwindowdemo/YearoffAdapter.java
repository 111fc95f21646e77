/*
 * Fills each list row with one entity's texts and images, and lets the viewer edit or delete the
 * entries they published. addAll stores the viewer's userid before handing the list to the base
 * adapter. onInitView compares that id with each entry's userid to show the menu icon, tagging the
 * icon with the row position. Tapping the icon opens a dialog: its first item opens
 * YearOffAddActivity with the entry's fields, and its second posts userid and pid to the delete
 * path. The handler then reads the boolean "return" field of the reply and asks the activity to
 * refresh on success.
 */
package com.dratatec.popupwindowdemo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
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

/**
 * 焕新盟
 * 
 */
public class YearoffAdapter extends BaseAdapter<YearOffEntity> {
	/**
	 * Refreshed from getList() on every onInitView call. The click handlers index into it with the
	 * tagged position.
	 */
	private List<YearOffEntity> list;
	/**
	 * Set only through addAll. While it is null, no row shows the menu icon.
	 */
	private String userid;
	/**
	 * The what code passed with the delete request. The handler acts only on messages carrying
	 * this value.
	 */
	private final int LABEL = 105;
	private String p1 = "", p2 = "", p3 = "";
	/**
	 * Points at the menu icon of the row bound most recently, so it changes on every onInitView
	 * call. Clicks find their entry through the view's tag, not through this field.
	 */
	private ImageView mImageView;
	private int len;

	public YearoffAdapter(Context context) {
		super(context);
	}

	/**
	 * Only this overload stores userid, so the menu can appear only when lists arrive through it.
	 */
	public void addAll(List list, String userid) {
		this.userid = userid;
		super.addAll(list);
	}

	@Override
	public int getContentView() {
		return R.layout.year_item;
	}

	@Override
	public void onInitView(View view, int position) {
		list = this.getList();
		mImageView = (ImageView) view.findViewById(R.id.year_iv_bj);
		// Hidden first because row views may be reused. It is made visible again below only for
		// the publisher.
		mImageView.setVisibility(View.GONE);
		// Each text is set only when non-empty, so a reused row's texts are cleared first.
		for (int id : new int[] { R.id.year_tv_title, R.id.year_tv_rzmb, R.id.year_tv_bfb, R.id.year_tv_crgf,
				R.id.year_tv_cyrs, R.id.year_tv_zdtzjr, R.id.year_tv_xxjt }) {
			((TextView) get(view, id)).setText("");
		}
		if (list.get(position).getTitle() != null
				&& !list.get(position).getTitle().equals("")) {
			TextView title = (TextView) get(view, R.id.year_tv_title);
			title.setText(list.get(position).getTitle());
		}
		if (list.get(position).getFinancing_s() != null
				&& !list.get(position).getFinancing_s().equals("")) {
			TextView date = (TextView) get(view, R.id.year_tv_rzmb);
			// Html.fromHtml renders markup in the target, shares, participation and company
			// fields. Title, schedule and minimum investment are shown as plain text.
			date.setText(Html.fromHtml(list.get(position).getFinancing_s()));
		}
		if (list.get(position).getSchedule() != null
				&& !list.get(position).getSchedule().equals("")) {
			TextView title = (TextView) get(view, R.id.year_tv_bfb);
			title.setText(list.get(position).getSchedule());
		}
		if (list.get(position).getSell_shares() != null
				&& !list.get(position).getSell_shares().equals("")) {
			TextView date = (TextView) get(view, R.id.year_tv_crgf);
			date.setText(Html.fromHtml(list.get(position).getSell_shares()));
		}
		if (list.get(position).getParticipation() != null
				&& !list.get(position).getParticipation().equals("")) {
			TextView date = (TextView) get(view, R.id.year_tv_cyrs);
			date.setText(Html.fromHtml(list.get(position).getParticipation()));
		}
		if (list.get(position).getMinimum_investment() != null
				&& !list.get(position).getMinimum_investment().equals("")) {
			TextView title = (TextView) get(view, R.id.year_tv_zdtzjr);
			title.setText(list.get(position).getMinimum_investment());
		}
		if (list.get(position).getCompany() != null
				&& !list.get(position).getCompany().equals("")) {
			TextView date = (TextView) get(view, R.id.year_tv_xxjt);
			date.setText(Html.fromHtml(list.get(position).getCompany()));
		}
		// Only the first image is shown as the banner; with an empty list a reused row's banner is
		// cleared.
		if (list.get(position).getImg().size() != 0) {
			NetworkImageView imageView = (NetworkImageView) get(view,
					R.id.year_niv_top);
			String path = list.get(position).getImg().get(0);
			ImageUtil.loadImage(imageView, path);
		} else {
			ImageUtil.loadImage((NetworkImageView) get(view, R.id.year_niv_top), null);
		}
		NetworkImageView imageView = (NetworkImageView) get(view,
				R.id.year_niv_tx);
		String path = list.get(position).getHeadimg();
		// headimg is passed unchecked, including when it is null.
		ImageUtil.loadImage(imageView, path);
		// only the publisher gets the edit/delete menu
		if (userid != null && userid.equals(list.get(position).getUserid())) {
			mImageView.setVisibility(View.VISIBLE);
			mImageView.setOnClickListener(new ClickBtnEvent());
			// The position tag lets ClickBtnEvent find the tapped entry in list. A fresh listener
			// is attached each time the row is bound.
			mImageView.setTag(position);
		}
	}

	class ClickBtnEvent implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			final int num = (Integer) v.getTag();
			Log.i("---->>d", num + "");
			len = list.get(num).getImg().size();
			// Index 2, cancel, has no case below, so choosing it just closes the dialog.
			String[] selectPicTypeStr = { "活动编辑", "删除活动", "取消" };
			new AlertDialog.Builder(context).setItems(selectPicTypeStr,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {

							case 0:
								// Copies the entry's editable fields into extras. pid travels
								// under the key articleid.
								String pid = list.get(num).getPid();
								String title = list.get(num).getTitle();
								String fin_s = list.get(num).getFinancing_s();
								String edate = list.get(num).getEdate();
								String sell_shares = list.get(num)
										.getSell_shares();
								String minimum_investment = list.get(num)
										.getMinimum_investment();
								String plan = list.get(num).getPlan();
								String profit = list.get(num).getProfit();
								String team = list.get(num).getTeam();
								Intent intent = new Intent(context,
										YearOffAddActivity.class);
								intent.putExtra("articleid", pid);
								intent.putExtra("title", title);
								intent.putExtra("fin_s", fin_s);
								intent.putExtra("edate", edate);
								intent.putExtra("sell_shares", sell_shares);
								intent.putExtra("minimum_investment",
										minimum_investment);
								intent.putExtra("plan", plan);
								intent.putExtra("profit", profit);
								intent.putExtra("team", team);
								intent.putExtra("class_id", list.get(num).getClass_id());
								context.startActivity(intent);
								Toast.makeText(context, "活动编辑", Toast.LENGTH_LONG)
										.show();
								break;

							case 1:
								String pid1 = list.get(num).getPid();
								List<NameValuePair> pList = new ArrayList<NameValuePair>();
								pList.add(new BasicNameValuePair("userid",
										userid));
								pList.add(new BasicNameValuePair("pid", pid1));
								// The reply comes back through handler under LABEL.
								ApacheHttpPost.postSend(handler, pList,
										CommonConnection.HXMFBDELPATH, "UTF-8",
										LABEL);
								// Shown at once, before any reply. It reports only that the
								// request was sent.
								Toast.makeText(context, "正在删除中...",
										Toast.LENGTH_LONG).show();
								break;

							}
						}
					}).show();
		}
	}

	/**
	 * The no-argument Handler is bound to the looper of the thread that creates the adapter, so
	 * the delete result is handled on that thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case LABEL:
				Log.i("---json", msg.obj + "");
				// A null obj becomes the text "null", which is not a JSON object, so it ends in
				// the catch.
				String json = msg.obj + "";
				try {
					JSONObject jsonObject = new JSONObject(json);
					// getBoolean throws when "return" is absent. That case also ends in the catch,
					// with the failure toast.
					boolean d = jsonObject.getBoolean("return");
					// Requires the adapter's context to be a YearOffActivity. Any other context
					// throws ClassCastException at the cast below.
					if (d == true) {
						// The list screen that built this adapter loads its list again without
						// the deleted entry.
						((YearOffActivity) context).onRefresh();
						Toast.makeText(context, "删除成功！", Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(context, "删除失败~", Toast.LENGTH_SHORT)
								.show();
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
