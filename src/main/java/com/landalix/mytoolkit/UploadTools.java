package com.landalix.mytoolkit;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.cookie.CookiePolicy;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;

/**
 * 
 * This class is to lounch a thread to upload files and data <br>
 * Files parameter:
 * new StringPart(key, String, charset); 上传字段>>parts[i++] = new StringPart(key,
 * String.valueOf(map.get(key)), UTF_8); <br>
 * new FilePart(key, File); 上传文件>>parts[i++] = new FilePart(key, (File)
 * map.get(key)); <br>
 *
 */
public class UploadTools {
    /** http post state codes */
    public static final int NET_WORKING_SUCCEED = 280; // ｛下载成功｝
    /**
     * These what-codes are the handler protocol. Success carries the body String in obj, a non-200
     * status carries the Integer status code, and a timeout or any other I/O error carries no obj.
     */
    public static final int NET_WORKING_UN_SUNCCEED = 552; // ｛下载不成功｝
    public static final int NET_WORKING_TIME_OUT = 2456; // ｛下载超时｝
    public static final int NET_WORKING_ERROR = 2200; // ｛网络错误｝

    public static final String UTF_8 = "UTF-8";

    /** upload time out */
    private static final int TIMEOUT_CONNECTION = 10000;
    private static final int TIMEOUT_SOCKET = 10000;
    /** retry times */
    private static final int RETRY_TIME = 3;
    /** sorting way */
    public static final String DESC = "descend";
    public static final String ASC = "ascend";

    /**
     * 
     * Post file to Server (async)<br>
     * 
     * @param handler
     *            receives the result message
     * @param appContext
     * @param url
     * @param map
     *            file parameters
     */
    @SuppressWarnings("rawtypes")
    public static void postToWeb(final Handler handler, Context appContext, final String url, final Map<String, Object> map) {

        System.out.println("post_url==> " + url);
        // All network work runs on a new thread. The handler receives the result on its own
        // thread.
        new Thread(new Runnable() {
            public void run() {

                PostMethod httpPost = null;
                try {
                    int i = 0;
                    // The array is sized for every map entry; a null value leaves its slot empty,
                    // and the entity below gets only the filled slots.
                    Part[] parts = new Part[map == null ? 0 : map.size()];
                    if (map != null)
                        for (String key : map.keySet()) {
                            // A File is sent as a file part, any other value as its text, so i
                            // never exceeds map.size().
                            if (map.get(key) != null && !(map.get(key) instanceof File)) {
                                parts[i++] = new StringPart(key, String.valueOf(map.get(key)), UTF_8);
                                System.out.println("post_key==> " + key + "    value==>" + String.valueOf(map.get(key)));
                            }
                            if (map.get(key) instanceof File) {
                                parts[i++] = new FilePart(key, (File) map.get(key));
                                System.out.println("post_key_file==> " + key);
                            }
                            Log.i("parts",parts+"");
                        }

                    HttpClient httpClient = getHttpClient();
                    httpPost = getHttpPost(url);
                    // Uses the method's params so the multipart boundary and charset follow
                    // httpPost's settings.
                    httpPost.setRequestEntity(new MultipartRequestEntity(Arrays.copyOf(parts, i), httpPost.getParams()));
                    int statusCode = httpClient.executeMethod(httpPost);
                    Log.i("statusCode=", String.valueOf(statusCode));
                    if (statusCode != HttpStatus.SC_OK) {
                        String responseBody = httpPost.getResponseBodyAsString();
                        System.out.println("responseBody=====>" + responseBody);
                        Message msg = Message.obtain();
                        msg.what = NET_WORKING_UN_SUNCCEED;
                        msg.obj = statusCode;
                        handler.sendMessage(msg);
                    } else if (statusCode == HttpStatus.SC_OK) {

                        String responseBody = httpPost.getResponseBodyAsString();
                        System.out.println("responseBody=====>" + responseBody);

                        Message msg = Message.obtain();
                        msg.what = NET_WORKING_SUCCEED;
                        msg.obj = responseBody;
                        handler.sendMessage(msg);
                    }

                } catch (SocketTimeoutException e) {
                    e.printStackTrace();
                    Message msg = Message.obtain();
                    msg.what = NET_WORKING_TIME_OUT;
                    handler.sendMessage(msg);
                } catch (SocketException e) {
                    Message msg = Message.obtain();
                    msg.what = NET_WORKING_ERROR;
                    handler.sendMessage(msg);
                } catch (IOException e) {
                    // any other I/O failure (unknown host, no reply, a file that can't be read)
                    e.printStackTrace();
                    Message msg = Message.obtain();
                    msg.what = NET_WORKING_ERROR;
                    handler.sendMessage(msg);
                } finally {
                    // the request may not exist yet if building the parts failed
                    if (httpPost != null) {
                        httpPost.releaseConnection();
                    }
                }
                
            }
        }).start();
    }
    private static HttpClient getHttpClient() {
        HttpClient httpClient = new HttpClient();
        // Cookies follow browser-style rules. Each call returns a new client with no shared cookie
        // store.
        httpClient.getParams().setCookiePolicy(CookiePolicy.BROWSER_COMPATIBILITY);
        // 设置编码格式
        httpClient.getParams().setContentCharset(UTF_8);
        return httpClient;
    }

    private static PostMethod getHttpPost(String url) {
        PostMethod httpPost = new PostMethod(url);
        // 设置超时时间
        httpPost.getParams().setSoTimeout(TIMEOUT_SOCKET);
        httpPost.setRequestHeader("Connection", "Keep-Alive");
        return httpPost;
    }
}
