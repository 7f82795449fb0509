/*
 * Shows one dialog per alarm name read from the stored notification text, where names are
 * separated by spaces. Each dialog maps a known alarm name to a title and a hint. Confirming a
 * dialog broadcasts a stop-alarm request through BroadUtil and dismisses it. The activity finishes
 * once the dialog for the first parsed name is confirmed. The parsed names sit in a static array
 * so the dialog listeners can compare against it.
 */
package com.lorverex.haierwater;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lorverex.notification.service.BroadUtil;
import com.lorverex.util.MyApplication;
import com.lorverex.util.SharedPreferencesUtil;

public class AlarmNotifyActivity extends Activity {
	public static String[] alarmNames = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarmnotify);
		MyApplication.getInstance().addActivity(this);
		
		String notificationText = SharedPreferencesUtil.getNotificationtext(AlarmNotifyActivity.this);
		// Splitting on a single space gives empty entries for doubled, leading or trailing spaces,
		// and the loop below skips them, so "A  B" shows two dialogs.
		alarmNames = notificationText.split(" ");
		for (int i = 0; i < alarmNames.length; i++) {
			if (alarmNames[i].length() != 0) {
				showNoticeDialog(alarmNames[i]);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MyApplication.getInstance().finishActivity(AlarmNotifyActivity.class);
		}
		return super.onKeyDown(keyCode, event);
	}

	public void showNoticeDialog(final String alarmText) {

		final AlertDialog myDialog = new AlertDialog.Builder(AlarmNotifyActivity.this).create();
		myDialog.show();
		myDialog.getWindow().setContentView(R.layout.mydialogtishi);

		TextView textview2 = (TextView) myDialog.getWindow().findViewById(
				R.id.tishititle2);
		TextView textview3 = (TextView) myDialog.getWindow().findViewById(
				R.id.tishititle3);
		// A name that matches none of the branches leaves both text views with whatever the layout
		// sets.
		if (alarmText.equals("出水水质报警")) {

			textview2.setText("出水水质超出设定值");
			textview3.setText("请检查滤芯");

		}

		else if (alarmText.equals("初滤报警")) {
			textview2.setText("初滤滤芯寿命到期");
			textview3.setText("健康锁定，请更换滤芯");
		} else if (alarmText.equals("吸附报警")) {
			textview2.setText("吸附滤芯寿命到期");
			textview3.setText("健康锁定，请更换滤芯");

		} else if (alarmText.equals("精滤报警")) {
			textview2.setText("精滤滤芯寿命到期");
			textview3.setText("健康锁定，请更换滤芯");

		} else if (alarmText.equals("反渗透报警")) {
			textview2.setText("反渗透滤芯寿命到期");
			textview3.setText("健康锁定，请更换滤芯");
		}

		else if (alarmText.equals("口感报警")) {
			textview2.setText("口感滤芯寿命到期");
			textview3.setText("健康锁定，请更换滤芯");
		}

		else if (alarmText.equals("漏水报警")) {
			textview2.setText("检测到漏水");
			textview3.setText("请关闭净水机及其水源");
		}

		TextView mydialogyesbutton = (TextView) myDialog.getWindow()
				.findViewById(R.id.button_yes_dialog);
		mydialogyesbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
					BroadUtil.sendStopAlarm(AlarmNotifyActivity.this);
					myDialog.dismiss();

				// Compares with the first parsed name, so confirming a dialog for a later name
				// only dismisses that dialog; alarmNames is static and is replaced on the next
				// onCreate.
				if(AlarmNotifyActivity.alarmNames[0].equals(alarmText)){			
					finish();
				}
			}
		});
	}
}
