/*
 * Stand-in for the Baidu map SDK's overlay options (part of the plain map stand-in).
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

	abstract Overlay create();
}
