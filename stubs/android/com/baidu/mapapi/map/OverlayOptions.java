/*
 * Stand-in for the Baidu map SDK's overlay options (part of the plain map stand-in).
 */
package com.baidu.mapapi.map;

public class OverlayOptions {
}
