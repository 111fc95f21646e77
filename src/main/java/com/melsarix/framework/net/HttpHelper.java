package com.melsarix.framework.net;

import android.text.TextUtils;

import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.net.base.BaseRequest;
import com.melsarix.framework.net.base.RespondObserver;
import com.melsarix.framework.net.http.HttpAsyncTask;

/**
 * 提供网络通信服务的帮助类
 * 
 */
public class HttpHelper {
	/**
	 * 获取 {@link HttpHelper} 实例
	 * 
	 * @return {@link HttpHelper} 单例
	 */
	public static HttpHelper getInstance() {
		// Holder-class idiom: the instance is created on first call, and the JVM's class
		// initialisation makes that thread-safe.
		return GetHttpHelper.httpHelper;
	}

	/**
	 * 持有 {@link HttpHelper} 单例
	 * 
	 */
	private static class GetHttpHelper {
		private static final HttpHelper httpHelper = new HttpHelper();
	}

	/**
	 * 通信任务发射器
	 * 
	 * @param request
	 *            任务参数
	 * @param observer
	 *            任务执行结果监听器
	 * @return 任务标识
	 */
	public String launchRequest(BaseRequest request, RespondObserver observer) {
		String taskId;
		// Keeps a caller-supplied task id and only generates one when it is null or empty, so the
		// id can be chosen in advance.
		if (TextUtils.isEmpty(request.getTaskId())) {
			taskId = StringUtil.getSerialNumber();
		} else {
			taskId = request.getTaskId();
		}
		request.setTaskId(taskId);
		request.setObserver(observer);
		// A new task is created for every call, because an AsyncTask can execute only once.
		HttpAsyncTask httpTask = new HttpAsyncTask(request);
		httpTask.execute();
		return taskId;
	}
}
