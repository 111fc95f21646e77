/*
 * Holds what one HTTP call needs: the URL, name-value parameters, a response class and the
 * observer to notify. HttpHelper.launchRequest keeps a preset non-empty task id or generates one,
 * then sets it and the observer here before starting the task.
 */
package com.melsarix.framework.net.base;

import java.util.List;

import org.apache.http.NameValuePair;

public class BaseRequest implements RequestInterface {
	private String url;
	/**
	 * If this is null or empty at launch, HttpHelper replaces it with a generated serial number.
	 */
	private String taskId;
	private List<? extends NameValuePair> params;
	private Class<? extends RespondInterface> cls;
	private RespondObserver observer;
    
    public BaseRequest() {
        super();
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }
    
    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public List<? extends NameValuePair> getParams() {
        return params;
    }

    public void setParams(List<? extends NameValuePair> params) {
        this.params = params;
    }

    public Class<? extends RespondInterface> getCls() {
        return cls;
    }

    public void setCls(Class<? extends RespondInterface> cls) {
        this.cls = cls;
    }

	public String getTaskId() {
		return taskId;
	}

	public RespondObserver getObserver() {
		return observer;
	}

	public void setObserver(RespondObserver observer) {
		this.observer = observer;
	}
    
}
