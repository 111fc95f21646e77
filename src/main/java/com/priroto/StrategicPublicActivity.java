/*
 * Sends a request for one province's list and fills a list view owned by another screen with the
 * reply. The expected call order is networking first, then the framework's reply callback
 * updateSuccessjson, which parses the JSON and calls initone. initone relies on networking having
 * set context, listView2 and dialogUtils, and on updateSuccessjson having set mlist. Tapping a row
 * opens StrategicDetailActivity with that row's fields, started from the caller's context.
 */
package com.priroto;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.renlevo.activity.CommonConnection;
import com.examples.communityinteraction.DialogUtils;
import com.melsarix.framework.base.BaseActivity;
import com.melsarix.framework.net.base.BaseRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class StrategicPublicActivity extends BaseActivity{
	private BaseRequest request;
	private Context context;
	private ListView listView2;
	private List<StrategicEntity> mlist;
	private StrategicAdapter ezAdapter;
	private DialogUtils dialogUtils;
	/**
	 * Not used to build the request. networking's path parameter, passed by the callers, sets the
	 * URL.
	 */
	private String path=CommonConnection.ZLFBPATH;
	
	/**
	 * The reply comes back to this object, which fills the caller's list.
	 */
	public void networking(String province,Context context,ListView listView,String path) {

		
		this.context=context;
		this.listView2=listView;
		// The progress dialog opened here stays up until initone closes it after a successful
		// reply.
		dialogUtils=new DialogUtils(context);
		dialogUtils.getDialog();
		List<NameValuePair> pList=new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("province", province));
		request=new BaseRequest();
		request.setParams(pList);
		request.setUrl(path);
		// The request goes out with this object as the receiver, so the reply reaches
		// updateSuccessjson below rather than the calling screen.
		launchRequest(request, this);
	
	}
	@Override
	public void updateSuccessjson(String taskid, String json) {
		// The parsed list is kept in mlist because the row click listener reads row data from it
		// by position.
		StrategicEntity strategicEntity=new StrategicEntity();
		mlist=strategicEntity.jxJson(json);
		initone();
	}
	
	/**
	 * Each reply builds a new adapter. A second request through the same object therefore replaces
	 * the list instead of appending to it.
	 */
	public void initone() {
		ezAdapter=new StrategicAdapter(context);
		ezAdapter.addAll(mlist);
		listView2.setAdapter(ezAdapter);
		listView2.setOnItemClickListener(clickListener);
		dialogUtils.closeDialog();
	}
	private OnItemClickListener clickListener = new OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The position indexes mlist directly. This matches the adapter's rows because both
			// were filled from the same list in initone.
			String mid=mlist.get(position).getMid();
			String log=mlist.get(position).getLog();
			String company=mlist.get(position).getCompany();
			String name=mlist.get(position).getName();
			String phone=mlist.get(position).getPhone();
			String site=mlist.get(position).getSite();
			String content=mlist.get(position).getContent();
			String province=mlist.get(position).getProvince();
			String img=mlist.get(position).getImg();
			Intent mIntent = new Intent(
					StrategicPublicActivity.this.context,
				StrategicDetailActivity.class);
			Bundle mBundle = new Bundle(); 
			mBundle.putString("mid",mid);
			mBundle.putString("log",log );
			mBundle.putString("company", company);
			mBundle.putString("name", name);
			mBundle.putString("phone", phone);
			mBundle.putString("site", site);
			mBundle.putString("content", content);
			mBundle.putString("province",  province);
			mBundle.putString("img", img);
			mIntent.putExtras(mBundle); 
			// Started from the stored caller context, since that is the screen actually on
			// display.
			context.startActivity(mIntent);
		}
	};
	
}
