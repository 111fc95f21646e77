/*
 * Wraps an untitled Dialog showing R.layout.dialog_item: getDialog builds and shows a fresh one on
 * each call, and closeDialog dismisses the latest one, so getDialog must run first.
 */
package com.examples.communityinteraction;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.renlevo.activity.R;

public class DialogUtils {
	private Dialog customDialog;
	private Context context;

	public DialogUtils(Context context) {
		super();
		this.context = context;
	}

	public void getDialog() {
		customDialog = new Dialog(context);
		customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		customDialog.setContentView(R.layout.dialog_item);
		customDialog.show();
	}

	public void closeDialog() {
		customDialog.dismiss();
	}
}
