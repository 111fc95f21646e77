/*
 * Interface with no members; it types the response object passed to RespondObserver.updateSuccess.
 */
package com.melsarix.framework.net.base;

public interface RespondInterface {
}
