/*
 * Binds DoingthreeEntity items into the same R.layout.do_item rows, using the same field-by-field
 * steps as the DoingEntity list. Text fields are cleared, then filled from non-empty values. A
 * status label comes from the end date, and the first image, or mrtp when there is none, goes into
 * the NetworkImageView.
 */
package com.examples.communityinteraction;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.renlevo.activity.R;
import com.melsarix.common.util.DateUtil;
import com.melsarix.common.util.ImageUtil;
import com.melsarix.framework.base.BaseAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DoingAdapterthree extends BaseAdapter<DoingthreeEntity> {
	private String userid;

	public DoingAdapterthree(Context context) {
		super(context);
	}

	@Override
	public void addAll(List<DoingthreeEntity> bulist) {
		super.addAll(bulist);
	}

	@Override
	public int getContentView() {
		return R.layout.do_item;
	}

	/**
	 * Reads the item at position from getList each time a row is bound; since every text field was
	 * blanked first, a reused row never keeps an earlier item's text.
	 */
	@Override
	public void onInitView(View view, int position) {
		List<DoingthreeEntity> bulist = getList();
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
		// The label appears only when the title is non-empty: now, formatted to the minute as
		// yyyy-MM-dd HH:mm, is passed to DateUtil.judge along with edate; a true result reads 进行中,
		// otherwise 已截止.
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
		// An upnumber of 5 is displayed as 已报名：5人; a null or empty value leaves the field blank.
		if (bulist.get(position).getUpnumber() != null
				&& !bulist.get(position).getUpnumber().equals("")) {
			TextView title = get(view, R.id.doit_tv_bms);
			title.setText("已报名：" + bulist.get(position).getUpnumber() + "人");
		}

		// With two or more paths, only index 0 is shown; with none, the default drawable is set
		// before the address is cleared.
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

	}

}
