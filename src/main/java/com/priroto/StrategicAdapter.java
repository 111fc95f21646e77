/*
 * List adapter that fills each business_list_item row from a StrategicEntity with the company
 * name, the site text and a logo image loaded from its path. Text fields are only written when the
 * entity's value is non-empty.
 */
package com.priroto;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.renlevo.activity.R;
import com.melsarix.common.util.ImageUtil;
import com.melsarix.framework.base.BaseAdapter;

import java.util.List;

public class StrategicAdapter extends BaseAdapter<StrategicEntity> {
	private static final String regEx_style = "<style[^>]*?>[\\s\\S]*?<\\/style>";
	private ImageView mImageView;
	private int len;
	private String userid;
	private String gzhtwoimg;
	private String apptwoimg;
	private List<StrategicEntity>	list;
	private final int LABEL=0x6a;
	public StrategicAdapter(Context context) {
		super(context);
	}
	public void bindUserId(String usetrId){
		this.userid=usetrId;
	}
	
	@Override
	public void addAll(List bulist) {
		super.addAll(bulist);
	}

	@Override
	public int getContentView() {
		return R.layout.business_list_item;
	}

	@Override
	public void onInitView(View view, int position) {
		// Re-reads the backing list from the base adapter on every bind, so position indexes the
		// current data.
		list=getList();
		if(list.get(position).getCompany()!=null&&!list.get(position).getCompany().equals("")){
			TextView title=(TextView) get(view, R.id.tv_business);
			title.setText(list.get(position).getCompany().trim());
		}
		
		if(list.get(position).getSite()!=null&&!list.get(position).getSite().equals("")){
			TextView site=(TextView) get(view, R.id.tv_business_pay);
			String htmlStr = list.get(position).getSite().trim();
			site.setText(htmlStr);
		}
		
		NetworkImageView	imageView=(NetworkImageView) get(view, R.id.buitem_iv_log);
		// A non-null logo path is loaded through ImageUtil; otherwise only the default logo
		// drawable is set.
		if(list.get(position).getLog()!=null&&list.size()!=0){
				if(list.get(position).getLog()!=null){
					String	path=list.get(position).getLog();
					ImageUtil.loadImage(imageView, path);
				}
			}else{
				imageView.setDefaultImageResId(R.drawable.strategic_distribution_logo);
			}
	}


	

}
