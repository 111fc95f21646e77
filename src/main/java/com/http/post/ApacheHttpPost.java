/*
 * Posts URL-encoded form pairs to a URL on a new background thread and reports back through an
 * Android Handler with a Message whose what is the code the caller chose. postSend builds the form
 * entity in the given charset and runs it with a new DefaultHttpClient. On success it reads the
 * whole body through returnString, decoding with that same charset. The caller tells the outcomes
 * apart only by whether obj carries a string.
 */
package com.http.post;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class ApacheHttpPost {

	/**
	 * 用apache提供的HttpPost将数据提交到服务器
	 * @param pList name=a&password=nn
	 */
	public final  static void  postSend(final Handler handle,final List<NameValuePair> pList,final String path,final String encode,final int what){
		// Each call starts its own thread with no pooling or cancellation, so the network work
		// stays off the caller's thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				UrlEncodedFormEntity entity;
				try {
					// encode both encodes the form values and later decodes the reply; an unknown
					// charset name throws UnsupportedEncodingException and ends in the empty
					// message.
					entity = new UrlEncodedFormEntity(pList, encode);
					HttpPost post = new HttpPost(path);
					post.setEntity(entity);
					DefaultHttpClient client = new DefaultHttpClient();
					HttpResponse httpResponse = client.execute(post);
					// Status 200 sends the body; any other status and any exception send the same
					// what with a null obj, which the callers' JSON parse takes as a failure.
					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						String data = returnString(httpResponse.getEntity().getContent(), encode);//返回的数据
						Log.i("data", data);
						Message msg = Message.obtain();
						msg.what = what;
						msg.obj = data;
						handle.sendMessage(msg);
						// Returning here keeps a successful post from also sending the empty
						// message below.
						return;
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// 请求失败
				handle.sendEmptyMessage(what);
			}
		}).start();
	}
	/**
	 * 把返回的流里面的数据 转换成我们指定的码输出
	 * @param encode 指定的编码
	 * @return 返回的string 类型的数据
	 */
	public static String returnString(InputStream is,String encode){
		String result = "";
		ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
		// The body is copied in 1024-byte chunks into memory and decoded only once all bytes have
		// arrived, so a multi-byte character split across chunks still decodes correctly.
		byte[] b = new byte[1024];
		int len = 0;
		try {
			while ((len = is.read(b)) != -1) {
				arrayOutputStream.write(b, 0, len);
			}
			// If reading throws, result keeps its initial value and that value is returned instead
			// of null.
			result = new String(arrayOutputStream.toByteArray(), encode);
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			// Both streams are closed here, and any failure while closing is only printed.
			if (is != null || arrayOutputStream != null) {
				try {
					is.close();
					arrayOutputStream.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
		return result;
	}

}
