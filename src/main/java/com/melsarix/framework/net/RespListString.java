package com.melsarix.framework.net;

import com.melsarix.framework.net.base.BaseRespond;

import java.util.ArrayList;

/**
 * A reply that is a list of strings.
 */
public class RespListString extends BaseRespond {

	private ArrayList<String> list;

	public RespListString(ArrayList<String> list) {
		this.list = list;
	}
}
