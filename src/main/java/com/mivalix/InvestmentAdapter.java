/*
 * Fills list rows with the titles of one entry's projects, inflating invtitle_item for each row.
 * addAll keeps its own reference to the list before passing it to the base adapter, and onInitView
 * reads titles from that reference, so addAll must run before any row is bound.
 */
package com.mivalix;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renlevo.activity.R;
import com.melsarix.framework.base.BaseAdapter;

import java.util.List;

/** 投资标签适配器
 * 
 *
 */
public class InvestmentAdapter extends BaseAdapter<List<InvestmentMissionEntity.Project>> {

	private List<InvestmentMissionEntity.Project> listp;
	private String userid;
	private int positions;
	// 投资项目的投资标签适配器
	public InvestmentAdapter(Context context) {
		super(context);
	}
	@Override
	public void addAll(List list) {
		this.listp = list;
		super.addAll(list);
	}

	@Override
	public int getContentView() {
		return R.layout.invtitle_item;
	}

	@Override
	public void onInitView(View view, int position) {
		// A null or empty title is not written to the row.
		if(listp.get(position).getTitle()!=null&&!listp.get(position).getTitle().equals("")){
			
			TextView mTextView = (TextView) get(view, R.id.invtitle_tv_title);
			mTextView.setText(listp.get(position).getTitle());
		}

	}

}
