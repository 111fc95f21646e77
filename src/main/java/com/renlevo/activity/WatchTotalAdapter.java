/*
 * Binds rows of the watch_item layout, each with a title, a URL and an image, and handles their
 * delete icons. A tap parses the row's URL into a parameter name and value, posts them with the
 * user id, and reports the reply from its boolean "return" field as a toast. It uses a different
 * message code from WatchAdapter.
 */
package com.renlevo.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.examples.entity.WatchTotalEntity;
import com.http.post.ApacheHttpPost;
import com.melsarix.common.util.ImageUtil;
import com.melsarix.framework.base.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class WatchTotalAdapter extends BaseAdapter<WatchTotalEntity>
{
	/**
	 * Reassigned on every bind, so it refers only to the last bound row's icon.
	 */
	private ImageView mImageViewdel;
	private String userid, articleid;
	/**
	 * Refreshed from getList on each bind and read by the click handler.
	 */
	private List<WatchTotalEntity> bulist;
	/**
	 * The `what` code that pairs the post result with `handler`.
	 */
	private final int LABEL = 1002;

	public WatchTotalAdapter(Context context)
	{
		super(context);
	}

	/**
	 * Stores the user id used in every delete request before handing the items to the base
	 * adapter.
	 */
	public void addAll(List bulist, String userid, String articleid)
	{
		this.userid = userid;
		this.articleid = articleid;
		super.addAll(bulist);
	}

	@Override
	public int getContentView()
	{
		return R.layout.watch_item;
	}

	@Override
	public void onInitView(View view, int position)
	{
		bulist = getList();
		// Text views are set only for non-null, non-empty values, and the image only for a
		// non-null path.
		if (bulist.get(position).getTitle() != null && !bulist.get(position).getTitle().equals(""))
		{
			TextView title = get(view, R.id.wat_tv_title);
			title.setText(bulist.get(position).getTitle());
		}
		if (bulist.get(position).getUrl() != null && !bulist.get(position).getUrl().equals(""))
		{
			TextView title = get(view, R.id.wat_tv_www);
			title.setText(bulist.get(position).getUrl());
		}
		if (bulist.get(position).getImg() != null)
		{
			NetworkImageView imageView = get(view, R.id.wat_niv_top);
			String path = bulist.get(position).getImg();
			ImageUtil.loadImage(imageView, path);
		}
		mImageViewdel = (ImageView) view.findViewById(R.id.watc_iv_del);
		mImageViewdel.setOnClickListener(new ClickBtnEvent()); // 监听
		// The tag carries the row position that ClickBtnEvent reads back.
		mImageViewdel.setTag(position);
	}

	class ClickBtnEvent implements View.OnClickListener
	{
		public void onClick(View v)
		{
			int num = (Integer) v.getTag();
			String url = bulist.get(num).getUrl();
			// Without "=", both substrings below would start from an index of -1, so the tap is
			// rejected with a failure toast and nothing is sent.
			if (!url.contains("="))
			{
				// 没有"="就取不到参数名和id，删不了
				Toast.makeText(context, "删除失败！", Toast.LENGTH_SHORT).show();
				return;
			}
			String articleids;
			// Everything after the first "="; for "a.php?id=42" the value sent is "42".
			articleids = url.substring(url.indexOf("=") + 1, url.length());
			// 参数名取自url中"?"与"="之间的部分
			String xid;
			// For "a.php?id=42" this gives "id".
			xid = url.substring(url.indexOf("?") + 1, url.indexOf("="));

			List<NameValuePair> pList = new ArrayList<NameValuePair>();
			pList.add(new BasicNameValuePair("userid", userid));
			pList.add(new BasicNameValuePair(xid, articleids));
			// The request is sent with the user id and the name/value pair parsed from the URL;
			// the result returns to `handler` tagged LABEL.
			ApacheHttpPost.postSend(handler, pList, CommonConnection.GZEDLTPATH, "UTF-8", LABEL);
		}

	}

	/** 处理删除请求的返回结果 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case LABEL:
				Log.i("---json", "" + msg.obj);
				String json = "" + msg.obj;
				try
				{
					JSONObject object = new JSONObject(json);
					boolean isSuccess;
					// A missing or non-boolean "return" throws JSONException and shows the failure
					// toast.
					isSuccess = object.getBoolean("return");

					if (isSuccess)
					{
						Toast.makeText(context, "删除成功！", Toast.LENGTH_SHORT).show();

					}
					else
					{
						Toast.makeText(context, "删除失败~", Toast.LENGTH_SHORT).show();
					}
				}
				catch (JSONException e)
				{
					Toast.makeText(context, "删除失败！", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}

			// The LABEL case falls through into default, which only breaks.
			default:
				break;
			}
		};
	};

}
