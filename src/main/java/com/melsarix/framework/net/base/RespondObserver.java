/*
 * Callbacks for how a request ended, each given the request's tag; HttpHelper stores one observer
 * on each request it launches.
 */
package com.melsarix.framework.net.base;

public interface RespondObserver{

	public void updateSuccess(String tag, RespondInterface respond, String json);

	public void updateResponseError(String tag, String rspdesc);

	public void updateHttpFail(String tag);
	
	public void updateSuccessjson(String tag, String json);
}
