/*
 * Shows a title-less dialog built from the dialog_item layout and later dismisses it.
 */
package com.examples.contentdisplayframe;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.renlevo.activity.R;

public class DialogUtils {
	private Context context;
	private Dialog customDialog;
	

    public DialogUtils(Context context) {
        this.context = context;
    }
    
    public void getDialog() {
        customDialog = new Dialog(context);
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customDialog.setContentView(R.layout.dialog_item);
        customDialog.show();
    }
    
    /**
     * Dismisses the dialog from the latest getDialog call, so getDialog must come first.
     */
    public void closeDialog() {
        customDialog.dismiss();
    }
}
