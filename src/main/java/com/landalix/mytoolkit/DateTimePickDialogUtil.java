/*
 * Shows a dialog with a date picker above a 24-hour time picker. It starts at initDateTime when
 * that parses as yyyy-MM-dd HH:mm, and at the current time otherwise. On confirm it writes the
 * picked value into the given TextView in the same format. The pickers are kept in fields so the
 * confirm listener can read them after the dialog has been shown.
 */
package com.landalix.mytoolkit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期时间选择对话框：确定后把 yyyy-MM-dd HH:mm 写入传入的 TextView
 */
public class DateTimePickDialogUtil {

	private Activity activity;
	private String initDateTime;
	private DatePicker datePicker;
	private TimePicker timePicker;

	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	public AlertDialog dateTimePicKDialog(final TextView inputDate) {
		Calendar calendar = Calendar.getInstance();
		if (initDateTime != null) {
			try {
				calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).parse(initDateTime));
			} catch (ParseException e) {
				// 无法解析时从现在开始
			}
		}
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		datePicker = new DatePicker(activity);
		// Calendar months count from 0, as DatePicker does, so the month passes through unchanged
		// here and only gets the +1 when it is formatted.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
		timePicker = new TimePicker(activity);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		layout.addView(datePicker);
		layout.addView(timePicker);
		return new AlertDialog.Builder(activity)
				.setTitle("选择时间")
				.setView(layout)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Zero padding keeps the text parseable by the same pattern; for example,
						// month index 2, day 7 and time 9:05 give -03-07 09:05.
						inputDate.setText(String.format(Locale.getDefault(), "%04d-%02d-%02d %02d:%02d",
								datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth(),
								timePicker.getCurrentHour(), timePicker.getCurrentMinute()));
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}
}
