/*
 * Contract with a single method to set a request's URL; BaseRequest implements it.
 */
package com.melsarix.framework.net.base;

public interface RequestInterface {
	public void setUrl(String url);
}
