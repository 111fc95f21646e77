/*
 * Binds each post to a reused list row and, when the post's user id matches the bound user id,
 * shows an edit/delete icon on that row. onInitView clears the row, then fills in only the
 * non-empty fields, strips style blocks from the content, and stores the row position in the
 * icon's tag. ClickBtnEvent reads that tag back to index the same list, then either opens
 * ContentEditorActivity with the post's text and image URLs or posts a delete request. The Handler
 * built in the constructor turns the JSON reply into a toast, and fields carry the list, user id
 * and image URLs between binding and clicks.
 */
package com.examples.contentdisplayframe;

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
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCDFBaseAdapter extends BaseAdapter<Botton1Entity> {
	private ImageView mImageView;
	private List<Botton1Entity> list;
	/**
	 * Null until bindUserId is called, and while it is null no row shows the edit icon.
	 */
	private String userid;

	public void bindUserId(String usetrId) {
		this.userid = usetrId;
	}

	/**
	 * Scratch fields written on each click and read when a dialog item is picked; p1 to p3 hold up
	 * to the first three post images.
	 */
	private String apptwoimg, gzhtwoimg;
	private String p1, p2, p3;
	private int len;
	/**
	 * Code passed to postSend and matched in handleMessage, so only messages carrying it produce a
	 * toast.
	 */
	private final int LABEL = 1906;
	private Handler handler;

	public MyCDFBaseAdapter(Context context) {
		super(context);
		// The no-argument Handler binds to the looper of the thread that builds the adapter, so
		// construct it on a thread with a Looper (normally the UI thread) for the toasts to run
		// there.
		handler = new Handler() {
			@Override
			public void handleMessage(
					Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case LABEL:
					Log.i("---json",
							msg.obj + "");
					// A null obj becomes the text "null", which fails to parse and reaches the
					// catch. For example, {"return":true} gives the success toast and
					// {"return":false} the failure toast.
					String json = msg.obj + "";
					try {
						JSONObject jo = new JSONObject(
								json);
						// getBoolean throws JSONException when the key is missing or is not a
						// boolean, which also ends in the failure toast.
						boolean d = jo
								.getBoolean("return");
						if (d) {
							Toast.makeText(
									context,
									"删除成功！",
									Toast.LENGTH_SHORT)
									.show();
						} else {
							Toast.makeText(
									context,
									"删除失败~",
									Toast.LENGTH_SHORT)
									.show();
						}

					} catch (JSONException e) {
						Toast.makeText(
								context,
								"删除失败！",
								Toast.LENGTH_SHORT)
								.show();
						e.printStackTrace();
					}
					break;

				}
			}
		};
	}

	@Override
	public void addAll(List bulist) {
		super.addAll(bulist);
	}

	@Override
	public int getContentView() {

		return R.layout.cdf_item;
	}

	@Override
	public void onInitView(View view, final int position) {
		// Re-read on every bind so the click listener, which indexes this field, uses the same
		// data the rows were built from.
		list = getList();
		// Overwritten on each bind; clicks find their row through the view's tag, not through this
		// field.
		mImageView = (ImageView) view.findViewById(R.id.cdf_iv_bj);
		// Reset to hidden each bind because row views are reused; only the owner check below turns
		// it back on. The texts and the picture are cleared for the same reason; the checks below
		// fill in only what this row has.
		mImageView.setVisibility(View.GONE);
		for (int id : new int[] { R.id.item_tv_title, R.id.item_tv_data, R.id.item_tv_dz, R.id.item_tv_fx, R.id.item_tv_yd }) {
			((TextView) get(view, id)).setText("");
		}
		((NetworkImageView) get(view, R.id.item_iv_img)).setImageUrl(null, null);

		if ((list.get(position).getTitle() != null)
				&& !(list.get(position).getTitle().equals(""))) {
			TextView title = get(view, R.id.item_tv_title);
			title.setText(list.get(position).getTitle());
		}
		// 去除帖子内容中的多余的style标签
		if (list.get(position).getContent() != null
				&& !list.get(position).getContent().equals("")) {
			TextView date = get(view, R.id.item_tv_data);
			String htmlStr = list.get(position).getContent();
			// The pattern is compiled on each bind. Lazy matching removes each style block on its
			// own: "a<STYLE>x</style>b<style>y</style>c" becomes "abc", and the text between
			// blocks is kept.
			Pattern p_style = Pattern
					.compile(regEx_style, Pattern.CASE_INSENSITIVE);
			htmlStr = p_style.matcher(htmlStr).replaceAll("");
			date.setText(htmlStr);

		}

		// getImg() must not be null here; an empty list leaves the image view cleared.
		if ((list.get(position).getImg().size() != 0)) {
			NetworkImageView imageView = get(view, R.id.item_iv_img);
			String path = list.get(position).getImg().get(0);
			ImageUtil.loadImage(imageView, path);

		}
		// A counter is shown with its label only when it is non-empty; null or "" leaves the
		// cleared text.
		if (list.get(position).getGood() != null
				&& !(list.get(position).getGood().equals(""))) {
			TextView title = get(view, R.id.item_tv_dz);
			title.setText("点赞：" + list.get(position).getGood());
		}
		if ((list.get(position).getShare() != null)
				&& !(list.get(position).getShare().equals(""))) {
			TextView title = get(view, R.id.item_tv_fx);
			title.setText("分享：" + list.get(position).getShare());
		}
		if ((list.get(position).getLook() != null)
				&& !(list.get(position).getLook().equals(""))) {
			TextView title = get(view, R.id.item_tv_yd);
			title.setText("阅读：" + list.get(position).getLook());
		}

		// Both ids must be non-null and equal. The tag stores the adapter position that
		// ClickBtnEvent casts back to Integer.
		if (userid != null && list.get(position).getUserid() != null
				&& userid.equals(list.get(position).getUserid())) {
			mImageView.setVisibility(View.VISIBLE);
			mImageView.setOnClickListener(new ClickBtnEvent());
			mImageView.setTag(position);
		}

	}

	class ClickBtnEvent implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The tag holds the boxed position set in onInitView, and it indexes list as it stood
			// at the latest bind.
			final int num = (Integer) (v.getTag());
			Log.i("---->>d", num + "");
			// 获取图片
			len = list.get(num).getImg().size();
			// Cleared first so that images from a previously clicked post don't carry over. Only
			// sizes 1 to 3 fill slots; zero images, or more than three, leave all three null.
			p1 = p2 = p3 = null;
			switch (len) {
			case 1:
				p1 = list.get(num).getImg().get(0);
				break;
			case 2:
				p1 = list.get(num).getImg().get(0);
				p2 = list.get(num).getImg().get(1);
				break;
			case 3:
				p1 = list.get(num).getImg().get(0);
				p2 = list.get(num).getImg().get(1);
				p3 = list.get(num).getImg().get(2);
				break;
			}

			// Only indices 0 and 1 are handled below, so picking the third item or dismissing the
			// dialog just closes it.
			final String[] selectPicTypeStr = { "活动编辑", "删除活动", "取消" };

			new AlertDialog.Builder(context)
					.setItems(selectPicTypeStr,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									switch (which) {
									case 0:
										String strTs = list.get(num).getTitle();
										String apptwo = list.get(num)
												.getTextone();
										String gzhtwo = list.get(num)
												.getTexttwo();
										String data = list.get(num)
												.getContent();
										String articleid = list.get(num)
												.getPuid();
										// 获取图片
										apptwoimg = gzhtwoimg = null;
										// The first QR image goes to apptwoimg and the second to
										// gzhtwoimg; a missing one is passed as a null extra.
										if (list.get(num).getQr_img().size() > 0) {
											apptwoimg = list.get(num)
													.getQr_img().get(0);
										}
										if (list.get(num).getQr_img().size() > 1) {
											gzhtwoimg = list.get(num)
													.getQr_img().get(1);
										}
										// p1 to p3 were filled when the icon was clicked, before
										// the dialog opened.
										Intent intent = new Intent(context,
												ContentEditorActivity.class);
										intent.putExtra("strTs", strTs);
										intent.putExtra("apptwo", apptwo);
										intent.putExtra("gzhtwo", gzhtwo);
										intent.putExtra("data", data);
										intent.putExtra("articleid", articleid);
										intent.putExtra("apptwoimg", apptwoimg);
										intent.putExtra("gzhtwoimg", gzhtwoimg);
										intent.putExtra("dataimg1", p1);
										intent.putExtra("dataimg2", p2);
										intent.putExtra("dataimg3", p3);
										Log.i("---->>ds", gzhtwoimg + "======"
												+ apptwoimg);
										context.startActivity(intent);
										break;
									case 1:
										String puid = list.get(num).getPuid();
										// Sends the bound userid with the post's puid. This toast
										// shows at once, and the result arrives later through the
										// handler under code LABEL.
										List<NameValuePair> pList = new ArrayList<NameValuePair>();
										pList.add(new BasicNameValuePair(
												"userid", userid));
										pList.add(new BasicNameValuePair(
												"puid", puid));
										ApacheHttpPost.postSend(handler, pList,
												CommonConnection.HYHTDELPATH,
												"UTF-8", LABEL);
										Toast.makeText(context, "正在删除中...",
												Toast.LENGTH_LONG).show();
										break;
									}

								}
							}).show();
		}
	}

	// 去除HTML标签中的内嵌的css
	private static final String regEx_style = "<style[^>]*?>[\\s\\S]*?<\\/style>";
}
