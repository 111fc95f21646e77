/*
 * Empty RespondInterface implementation with no fields or methods of its own.
 */
package com.melsarix.framework.net.base;

public class BaseRespond implements RespondInterface {
}
