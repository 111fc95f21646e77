/*
 * Input field that accepts only digits, masks them as a password and stops typing after six
 * characters.
 */
package com.renlevo.activity;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 支付密码输入框：6位数字，getEditNumber 取输入的密码
 */
public class MyEditText extends EditText {

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
	}

	public String getEditNumber() {
		// Fewer than six digits can be returned, since nothing forces the full length.
		return getText().toString();
	}
}
