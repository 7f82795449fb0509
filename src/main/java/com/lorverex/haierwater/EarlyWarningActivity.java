/*
 * On creation, shows the filter-warning screen, registers itself with MyApplication and at once
 * opens a dialog asking whether to stop filter warnings. The dialog uses a shared custom layout
 * whose views are found only after it is shown. Nothing in this class records which button the
 * user pressed.
 */
package com.lorverex.haierwater;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorverex.util.MyApplication;

public class EarlyWarningActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarmnotify);
		
		MyApplication.getInstance().addActivity(this); 
		
		showNoticeDialog();
	}
	
	/**
	 * 滤芯预警提示对话框，任一按钮都会关闭对话框并结束页面
	 */
	private void showNoticeDialog() {

		final AlertDialog myDialog = new AlertDialog.Builder(this)
				.create();
		// The custom layout is set after show(), since AlertDialog installs its own content when
		// first shown and would replace an earlier setContentView. The findViewById calls below
		// search that layout.
		myDialog.show();
		myDialog.getWindow().setContentView(R.layout.mydialogzhuxiao);

		TextView mydialognobutton = (TextView) myDialog.getWindow()
				.findViewById(R.id.button_back_dialog);
		mydialognobutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				myDialog.dismiss();
				finish();
			}
		});

		TextView textview1 = (TextView) myDialog.getWindow()
				.findViewById(R.id.zhuxiaotitle1);
		// The shared layout has three title lines. Only the middle one carries the question here,
		// and the other two are hidden.
		textview1.setVisibility(View.GONE);

		TextView textview2 = (TextView) myDialog.getWindow()
				.findViewById(R.id.zhuxiaotitle2);
		textview2.setText("是否停止滤芯预警？");

		TextView textview3 = (TextView) myDialog.getWindow()
				.findViewById(R.id.zhuxiaotitle3);
		textview3.setVisibility(View.GONE);

		TextView mydialogyesbutton = (TextView) myDialog.getWindow()
				.findViewById(R.id.button_yes_dialog);
		mydialogyesbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Dismissing before finish() closes the dialog's window, so it does not outlive
				// the activity.
				myDialog.dismiss();
				finish();
			}
		});
	}

}
