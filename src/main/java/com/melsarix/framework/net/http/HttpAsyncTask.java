/*
 * Runs one BaseRequest as a form-encoded HTTP POST on a background thread and delivers the outcome
 * to the request's observer on the UI thread. doInBackground calls getData, which opens the
 * connection with createHttpPost, writes the body built by getReqString, reads the reply only on
 * HTTP 200 and hands it to analyzeString for parsing into the request's response class. The raw
 * reply is kept in the json field, shared between the background work and onPostExecute.
 * onPostExecute then reports either the parsed object, the raw text, or a failure.
 */
package com.melsarix.framework.net.http;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melsarix.common.Config;
import com.melsarix.common.util.log.LogUtil;
import com.melsarix.framework.net.RespListString;
import com.melsarix.framework.net.base.BaseRequest;
import com.melsarix.framework.net.base.RespondInterface;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class HttpAsyncTask extends AsyncTask<Void, Void, RespondInterface> {
	
	/**
	 * Raw response body, assigned only after an HTTP 200 in getData. It stays null on connection
	 * errors or other status codes, which is what makes onPostExecute report a failure.
	 */
	private String json;
	
	/**
	 * Supplies the URL, form parameters, response class, observer and task id for this single run.
	 */
	private BaseRequest request;
	
    public HttpAsyncTask(BaseRequest  request) {
    	this.request=request;
	}

	@Override
	protected RespondInterface doInBackground(Void... params) {
		return getData(request.getParams());
	}

	@Override
	protected void onPostExecute(RespondInterface result) {
		// With no observer the result is dropped silently.
		if(request.getObserver()!=null) {
			// A parse result that is null but has a body covers two cases: an empty body, or one
			// analyzeString could not parse. In that case the raw text goes to updateSuccessjson
			// instead of failing.
			if(result!=null) {
				request.getObserver().updateSuccess(request.getTaskId(), result,json);
			}else {
				//直接返回json字符串
				if(json!=null){
					// Drops a leading byte-order mark so the observer can hand the text straight
					// to a JSON parser.
					if(json.startsWith("\ufeff")) {
						json=json.substring(1);
					}
					request.getObserver().updateSuccessjson(request.getTaskId(),json);
				}else{
					// Only reached when no body was read at all: an exception, or a status other
					// than 200.
					request.getObserver().updateHttpFail(request.getTaskId());
				}
				
			}
		}
	}

	private RespondInterface getData(List<? extends NameValuePair> params) {
        RespondInterface ri = null;
        HttpURLConnection conn = null;
        LogUtil.w(this, request.getUrl());
       

        try {
            conn = createHttpPost(request.getUrl());                 
            conn.connect(); 
            
            // The body is written after connect(); setDoOutput(true) in createHttpPost is what
            // allows getOutputStream here.
            DataOutputStream out = new DataOutputStream(conn.getOutputStream()); 
            out.writeBytes(getReqString(params)); 
            out.flush();
            out.close();
            
            int responseCode = conn.getResponseCode();
            // Any other status leaves both ri and json null.
            if (responseCode == HttpURLConnection.HTTP_OK) {
            	BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream())); 
            	StringBuilder resp = new StringBuilder();
            	String lineTxt = null;  
            	   
                // readLine strips line breaks, so a multi-line body is joined into one line with
                // no separators.
                while ((lineTxt = reader.readLine()) != null){  
                    resp.append(lineTxt);
                }  
                reader.close();
                conn.disconnect();
                
                json = resp.toString(); 
                // An empty body returns null but leaves json as "", so onPostExecute passes the
                // empty text to updateSuccessjson rather than reporting a failure.
                if(TextUtils.isEmpty(json)){
                	return null;
                }
                
				// the raw json field is kept unchanged for the observer
				ri = analyzeString(json.replace("\\n", "").replace("\\u0026", "&").trim());
			}
        } catch (Exception e) {
            LogUtil.e(this, request.getUrl());
            LogUtil.e(this, request.getClass().getSimpleName());
            LogUtil.e(this, e.toString());
        }finally{
        	if(conn!=null){
            	conn.disconnect();  
            }
        }
        return ri;
    }
	
	/**
	 * Joins the pairs as name=value separated by "&", URL-encoding only the values as UTF-8. For
	 * example, [("mid","7"),("comment","a b")] gives "mid=7&comment=a+b". A null or empty list
	 * gives "".
	 */
	private String getReqString(List<? extends NameValuePair> params) {
        StringBuffer req = new StringBuffer("");
        if (params!=null&&!params.isEmpty()) {
            NameValuePair nameValuePair = params.get(0);
            try {
            	req.append(nameValuePair.getName()+"="+URLEncoder.encode(nameValuePair.getValue(), "utf-8"));
                LogUtil.w(this, "key :v"+nameValuePair.getName()+"value :v"+nameValuePair.getValue());
                for (int i=1;i<params.size();i++) {
                NameValuePair nameValuePair1 = params.get(i);
                req.append("&"+nameValuePair1.getName()+"="+URLEncoder.encode(nameValuePair1.getValue(), "utf-8"));
                LogUtil.w(this, "key :"+nameValuePair1.getName()+"value :"+nameValuePair1.getValue());
            	}
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
       
        return req.toString();
    }
	
	private HttpURLConnection createHttpPost(String url) throws MalformedURLException, ProtocolException, IOException {
		URL urlAddress = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) urlAddress.openConnection();
        conn.setConnectTimeout(Config.TIME_OUT);
		// Connect timeout comes from Config; the read timeout is fixed at 10000 ms.
		conn.setReadTimeout(10000);
        conn.setDoOutput(true); 
        conn.setDoInput(true);
        conn.setUseCaches(false);
        conn.setRequestMethod("POST"); 
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        conn.setRequestProperty("Connection", "Keep-Alive");
        conn.setRequestProperty("Charset", "utf-8");
        return conn;
	}
	
	/**
	 * Picks a parse strategy from the first characters of the cleaned body. A null return makes
	 * onPostExecute fall back to the raw json text.
	 */
	private RespondInterface analyzeString(String sb) {
		//处理会送的value
		LogUtil.w(this, sb);
		
		RespondInterface respone = null;
			
		System.out.println("----->sb:" + sb);
		try {
			if (sb.startsWith("[")) {
				// A top-level array of objects is wrapped so it can be parsed as an object. For
				// example, [{"a":1}] becomes {"data":[{"a":1}]}, which the response class must
				// model with a data field.
				if(sb.startsWith("[{")){
					sb = "{\"data\":" + sb + "}";

				}else{
					// An empty array yields a fresh instance of the response class from its
					// no-argument constructor.
					if(sb.equals("[]")) {
						return request.getCls().newInstance();
					}
					// An array of plain values is flattened by removing every bracket and quote
					// and splitting on commas. For example, ["x","y"] becomes the list [x, y]. A
					// comma inside a value therefore splits it.
					String[] sbs = sb.replace("[", "").replace("]", "").replace("\"", "").split(",");
					ArrayList<String> list = new ArrayList<String>();
					for (int i = 0; i < sbs.length; i++) {
						list.add(sbs[i]);
					}
					respone = new RespListString(list);
					return respone;
				}
			}

			GsonBuilder gsonBuilder = new GsonBuilder();
			Gson gson2 = gsonBuilder.create();
			// Any other text, normally an object, is mapped by Gson directly onto the request's
			// response class.
			respone = gson2.fromJson(sb, request.getCls());
		} catch (Exception e) {
			LogUtil.e(this, e.toString());
			try {
				return null;
			} catch (Exception e2) {
				e.printStackTrace();
			}
		}

		return respone;	
    }
	
}
