/*
 * Stand-in for the Baidu map SDK's info window (part of the plain map stand-in); none is shown.
 */
package com.baidu.mapapi.map;

public class InfoWindow {
}
