/*
 * Shows and hides a title-less loading dialog built from the dialog_item layout.
 */
package com.renlevo.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

public class DialogUtils {
	private Dialog customDialog;
	private Context context;

	public DialogUtils(Context context) {
		this.context=context;
	}

	/**
	 * Each call builds and shows a new Dialog and overwrites customDialog, so closeDialog
	 * dismisses only the latest one.
	 */
	public  void getDialog (){
		customDialog = new Dialog(context);
		customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		customDialog.setContentView(R.layout.dialog_item);
		customDialog.show();
	}

	/**
	 * customDialog is null until getDialog has run, so getDialog must come first.
	 */
	public void closeDialog(){
		customDialog.dismiss();
	}

}
