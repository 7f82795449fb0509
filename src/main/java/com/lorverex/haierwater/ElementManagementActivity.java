/*
 * Shows the remaining life of five water filter elements as percentage labels and red, yellow or
 * blue indicator backgrounds, and offers a purchase dialog that opens a link in another app.
 * Values arrive two ways: creation reads the static strings on AlarmService, and the inner
 * receiver reads string extras from broadcasts with the ELEMENTATTR action. Both paths post one
 * message per element to handler, which picks the colour. The receiver also runs checkElement,
 * which can show a one-time filter prompt. An accelerometer listener alternately attaches two
 * kinds of Jumper to five frames when the device is jolted.
 */
package com.lorverex.haierwater;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorverex.notification.service.AlarmService;
import com.lorverex.util.Jumper;
import com.lorverex.util.MyApplication;
import com.lorverex.util.SharedGuiUtil;

public class ElementManagementActivity extends Activity implements SensorEventListener {
	/**
	 * Set in onCreate to the most recently created instance; onKeyDown finishes the activity
	 * through it.
	 */
	public static ElementManagementActivity instance = null;
	/**
	 * Action the receiver listens for; such a broadcast is expected to carry the five percentages
	 * as string extras keyed perliminary_filter, adsorbent_filter, refined_filter,
	 * antiosmosis_filter and taste_filter.
	 */
	public static String ELEMENTATTR = "com.lorverex.haierwater.usdkelmentattribute";
	private TextView Filterdialogyesbutton;
	private AlertDialog FilterDialog = null;
	private TextView Filterdialognobutton = null;
	private Button fanhui = null;
	private AlertDialog myDialog = null;
	private ImageView goumai;
	private ImageView zhijiegoumai;

	private TextView perliminary_filter;
	private TextView adsorbent_filter;
	private TextView refined_filter;
	private TextView antiosmosis_filter;
	private TextView taste_filter;
	
	private ImageView perliminaryimg;
	private ImageView adsorbentimg;
	private ImageView refinedimg;
	private ImageView antiosmosisimg;
	private ImageView tasteimg;

	private FrameLayout dialogImage = null;

	SensorManager sensorManager;
	/**
	 * Guard for checkElement: 0 until its prompt has been shown, then 1, so the prompt appears at
	 * most once per activity instance.
	 */
	private int elmentTag = 0;
	public ProgressDialog dialog = null;
	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired,
	 * because unregistering a receiver that is not registered throws IllegalArgumentException.
	 */
	private elementReceiver receivier = new elementReceiver();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.elementmanagement);
		instance = ElementManagementActivity.this;
		MyApplication.getInstance().addActivity(this);
		// 获取控件
		FindViewById();
		// Must run after FindViewById, since it sets listeners and text on the view fields that
		// method fills.
		OnClickListener();

		// 获取传感器服务
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		// Start state for onSensorChanged: the first qualifying jolt takes the Jumper(500, 30)
		// branch.
		flag = true;
		// The guide overlay shows only while the stored value for this key equals 未显示;
		// SaveGuiString is called before the dialog is built, so the key is rewritten on this same
		// launch.
		if (SharedGuiUtil.GetGuiString(this, "ElementManagementActivity")
				.equals("未显示")) {
			SharedGuiUtil.SaveGuiString(this, "ElementManagementActivity");
			// 显示
			myDialog = new AlertDialog.Builder(ElementManagementActivity.this)
					.create();
			Window window = myDialog.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.alpha = 0.5f;// 设置透明度了在这里
			window.setAttributes(lp);
			myDialog.show();
			// The custom layout is set after show(), replacing the dialog's default content; the
			// findViewById call below depends on this layout being in place.
			myDialog.getWindow().setContentView(R.layout.mydialogyindaoye3);
			dialogImage = (FrameLayout) myDialog.getWindow().findViewById(
					R.id.yindaoye3);
			dialogImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					myDialog.dismiss();
				}
			});
		}
		// Registration comes last, after every view field is bound, so onReceive never touches an
		// unbound view.
		IntentFilter filter = new IntentFilter();
		filter.addAction(ELEMENTATTR);
		registerReceiver(receivier, filter);
	}

	/**
	 * Finishes through the static instance and still passes the key event on to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			instance.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Besides wiring the buttons, this seeds the five indicators and percentage labels from
	 * AlarmService when the activity is created.
	 */
	private void OnClickListener() {
		fanhui.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Both purchase images open the same dialog with identical text and link.
		zhijiegoumai.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getFilterdialog("初滤滤芯", "前置活性炭滤芯，去除水中的大部分有机物、余",
						"氯、自来水中的消毒副产物、异色异味、部分重","金属等有害物质。","http://shop.example/items/131339");
			}
		});
		goumai.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getFilterdialog("初滤滤芯", "前置活性炭滤芯，去除水中的大部分有机物、余",
						"氯、自来水中的消毒副产物、异色异味、部分重","金属等有害物质。","http://shop.example/items/131339");
			}
		});
		//更新元素及距失效百分比
		Integer perliminary = Integer.parseInt(AlarmService.perliminary_filter);
		// Integer.parseInt throws NumberFormatException if the AlarmService string is null or not
		// numeric, which aborts onCreate. The message is queued, so the colour is applied after
		// onCreate returns; for example, "7" becomes what=0, obj=7, which gives a yellow
		// background.
		handler.obtainMessage(0,perliminary).sendToTarget();

		Integer adsorbent = Integer.parseInt(AlarmService.adsorbent_filter);
		handler.obtainMessage(1,adsorbent).sendToTarget();

		Integer refined = Integer.parseInt(AlarmService.refined_filter);
		handler.obtainMessage(2,refined).sendToTarget();

		Integer antiosmosis = Integer.parseInt(AlarmService.antiosmosis_filter);
		handler.obtainMessage(3,antiosmosis).sendToTarget();

		Integer taste = Integer.parseInt(AlarmService.taste_filter);
		handler.obtainMessage(4,taste).sendToTarget();

		// Labels show the raw strings with a percent sign appended, e.g. "25" becomes "25%".
		perliminary_filter.setText(AlarmService.perliminary_filter+ "%");
		adsorbent_filter.setText(AlarmService.adsorbent_filter + "%");
		refined_filter.setText(AlarmService.refined_filter + "%");
		antiosmosis_filter.setText(AlarmService.antiosmosis_filter + "%");
		taste_filter.setText(AlarmService.taste_filter + "%");
	}

	// 购买按钮对话框
	private void getFilterdialog(String title1, String title2, String title3,String title4,final String url) {

		// Builds a fresh dialog on each call and shows it, then swaps in the mydialogbuy layout so
		// the four text lines and two buttons below can be found in its window.
		FilterDialog = new AlertDialog.Builder(ElementManagementActivity.this).create();
		FilterDialog.show();
		FilterDialog.getWindow().setContentView(R.layout.mydialogbuy);
		// 取消
		Filterdialognobutton = (TextView) FilterDialog.getWindow().findViewById(
				R.id.filterCartridge_button_back_dialog);
		Filterdialognobutton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 对话框消失
				FilterDialog.dismiss();
			}
		});
		// 提示信息
		TextView textview1 = (TextView) FilterDialog.getWindow().findViewById(
				R.id.filtertitle1);
		textview1.setText(title1);

		TextView textview2 = (TextView) FilterDialog.getWindow().findViewById(
				R.id.filtertitle2);
		textview2.setText(title2);

		TextView textview3 = (TextView) FilterDialog.getWindow().findViewById(
				R.id.filtertitle3);
		textview3.setText(title3);
		
		TextView textview4 = (TextView) FilterDialog.getWindow().findViewById(
				R.id.filtertitle4);
		textview4.setText(title4);

		// 确定
		Filterdialogyesbutton = (TextView) FilterDialog.getWindow().findViewById(
				R.id.filterCartridge_button_yes_dialog);
		// Confirm opens the link and then dismisses the dialog; url is final so the anonymous
		// listener can capture it.
		Filterdialogyesbutton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getwebview(url);
				FilterDialog.dismiss();
			}
		});
	}
	/**
	 * Sends an ACTION_VIEW intent carrying the parsed URI and lets the system choose the handling
	 * app; startActivity throws ActivityNotFoundException if no app can handle it.
	 */
	private void getwebview(String url){
		 Intent intent= new  Intent();        
         intent.setAction("android.intent.action.VIEW");
         Uri content_url = Uri.parse(url);   
         intent.setData(content_url);  
         startActivity(intent);
	}

	private void FindViewById() {
		fanhui = (Button) findViewById(R.id.fanhuibutton);
		goumai = (ImageView) findViewById(R.id.goumaitupianbutton1);
		zhijiegoumai = (ImageView)findViewById(R.id.zhijiegoumaitupianbutton1);
		perliminary_filter = (TextView) findViewById(R.id.perliminary_filter);
		adsorbent_filter = (TextView) findViewById(R.id.adsorbent_filter);
		refined_filter = (TextView) findViewById(R.id.refined_filter);
		antiosmosis_filter = (TextView) findViewById(R.id.antiosmosis_filter);
		taste_filter = (TextView) findViewById(R.id.taste_filter);
		// These image fields are the targets whose backgrounds handler recolours.
		perliminaryimg = (ImageView)findViewById(R.id.goumaitupianbutton1);
		adsorbentimg = (ImageView)findViewById(R.id.adsorbentimg);
		refinedimg = (ImageView)findViewById(R.id.refinedimg);
		antiosmosisimg = (ImageView)findViewById(R.id.antiosmosisimg);
		tasteimg = (ImageView)findViewById(R.id.tasteimg);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Listener lifetime runs from onResume to onStop, so sensor events can still arrive while
		// the activity is paused but visible.
		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_UI);
	}

	@Override
	protected void onStop() {
		sensorManager.unregisterListener(this);
		super.onStop();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	 /**
	  * Non-static inner class, so onReceive can reach the activity's labels, handler and
	  * checkElement directly.
	  */
	 class elementReceiver extends BroadcastReceiver {
		 
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ElementManagementActivity.ELEMENTATTR)) {
				// Runs before the extras are read and judges the AlarmService values, not the
				// values carried by this intent.
				checkElement();
				String perliminaryValue = intent.getStringExtra("perliminary_filter");
				String adsorbentValue = intent.getStringExtra("adsorbent_filter");
				String refinedValue = intent.getStringExtra("refined_filter");
				String antiosmosisValue = intent.getStringExtra("antiosmosis_filter");
				String tasteValue = intent.getStringExtra("taste_filter");

				//更新元素及距失效百分比
				Integer _perliminary = Integer.parseInt(perliminaryValue!=null?perliminaryValue:"0");
				// A missing extra is parsed as "0", which turns that element red; a non-numeric
				// extra throws NumberFormatException inside onReceive.
				handler.obtainMessage(0,_perliminary).sendToTarget();

				Integer _adsorbent = Integer.parseInt(adsorbentValue!=null?adsorbentValue:"0");
				handler.obtainMessage(1,_adsorbent).sendToTarget();

				Integer _refined = Integer.parseInt(refinedValue!=null?refinedValue:"0");
				handler.obtainMessage(2,_refined).sendToTarget();

				Integer _antiosmosis = Integer.parseInt(antiosmosisValue!=null?antiosmosisValue:"0");
				handler.obtainMessage(3,_antiosmosis).sendToTarget();

				Integer _taste = Integer.parseInt(tasteValue!=null?tasteValue:"0");
				handler.obtainMessage(4,_taste).sendToTarget();

				// Labels take the raw extras, not the parsed numbers, unlike the indicator colours
				// above.
				perliminary_filter.setText(perliminaryValue+"%");
				adsorbent_filter.setText(adsorbentValue+"%");
				refined_filter.setText(refinedValue+"%");
				antiosmosis_filter.setText(antiosmosisValue+"%");
				taste_filter.setText(tasteValue+"%");
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Paired with the registration in onCreate.
		unregisterReceiver(receivier);
	}

	/**
	 * Parses the five AlarmService strings and offers the filter prompt at most once. Parsing
	 * throws NumberFormatException on a null or non-numeric value.
	 */
	private void checkElement() {
		Integer perliminary = Integer.parseInt(AlarmService.perliminary_filter);
		Integer adsorbent = Integer.parseInt(AlarmService.adsorbent_filter);
		Integer refined = Integer.parseInt(AlarmService.refined_filter);
		Integer antiosmosis = Integer.parseInt(AlarmService.antiosmosis_filter);
		Integer taste = Integer.parseInt(AlarmService.taste_filter);

		boolean isPerliminary = false;
		// An element passes when it is above 10 or exactly 0, so a 0 is shown red by handler but
		// never triggers this prompt. For example, 50, 0, 30, 12, 80 all pass and nothing happens,
		// while a single 5 fails the check.
		if (perliminary > 10 || perliminary == 0) {
			isPerliminary = true;

		}

		boolean isAdsorbent = false;
		if (adsorbent > 10 || adsorbent == 0) {
			isAdsorbent = true;

		}

		boolean isRefined = false;
		if (refined > 10 || refined == 0) {
			isRefined = true;

		}

		boolean isAntiomosis = false;
		if (antiosmosis > 10 || antiosmosis == 0) {
			isAntiomosis = true;

		}

		boolean isTaste = false;
		if (taste > 10 || taste == 0) {
			isTaste = true;

		}

		// The empty branch means no action when every element passes; otherwise the prompt is
		// shown only if elmentTag is still 0.
		if (isAdsorbent && isPerliminary && isAntiomosis && isRefined && isTaste) {

		} else if(elmentTag==0){
			// Set before the dialog is built, so later broadcasts cannot stack a second prompt.
			elmentTag=1;
			// 显示
			final AlertDialog myDialog = new AlertDialog.Builder(
					ElementManagementActivity.this).create();
			myDialog.show();
			myDialog.getWindow().setContentView(R.layout.mydialogzhuxiao);
			// 取消
			TextView mydialognobutton = (TextView) myDialog.getWindow()
					.findViewById(R.id.button_back_dialog);
			mydialognobutton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					myDialog.dismiss();
				}
			});
			// 提示信息
			TextView textview1 = (TextView) myDialog.getWindow().findViewById(
					R.id.zhuxiaotitle1);
			textview1.setText("水盒子滤芯提示");
			

			TextView textview2 = (TextView) myDialog.getWindow().findViewById(
					R.id.zhuxiaotitle2);
			textview2.setText("是否停止滤芯预警");

			TextView textview3 = (TextView) myDialog.getWindow().findViewById(
					R.id.zhuxiaotitle3);
			// The third line is hidden because this prompt uses only two lines of text.
			textview3.setVisibility(View.GONE);
			// 确定
			TextView mydialogyesbutton = (TextView) myDialog.getWindow()
					.findViewById(R.id.button_yes_dialog);
			// Confirm and cancel both only dismiss the dialog; neither changes any state.
			mydialogyesbutton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					myDialog.dismiss();
				}
			});

		}

	}

	// ///////////////////////////////////////////感应
	boolean flag;

	/**
	 * 传感器有变化时
	 ***/
	@Override
	public void onSensorChanged(SensorEvent event) {
		// values[1] and values[2] are the accelerometer's y and z readings in m/s². With gravity
		// alone (about 9.81), y above 9 and z above 5 together need a magnitude of at least about
		// 10.3, so the branch fires only with extra acceleration, such as a jolt.
		float[] values = event.values;
		if (flag && values[1] > 9 && values[2] > 5) {
			FrameLayout imgRed = (FrameLayout) findViewById(R.id.redFrame);
			new Jumper(500, 30).attachToView(imgRed, null);
			FrameLayout img2 = (FrameLayout) findViewById(R.id.frame2);
			new Jumper(500, 30).attachToView(img2, null);
			FrameLayout img3 = (FrameLayout) findViewById(R.id.frame3);
			new Jumper(500, 30).attachToView(img3, null);
			FrameLayout img4 = (FrameLayout) findViewById(R.id.frame4);
			new Jumper(500, 30).attachToView(img4, null);
			FrameLayout img5 = (FrameLayout) findViewById(R.id.frame5);
			new Jumper(500, 30).attachToView(img5, null);
			// Each qualifying event flips flag, so successive jolts alternate between attaching
			// Jumper(500, 30) and Jumper(0, 0) to the same five frames.
			flag = !flag;
		} else if (!flag && values[1] > 9 && values[2] > 5) {
			FrameLayout imgRed = (FrameLayout) findViewById(R.id.redFrame);
			new Jumper(0, 0).attachToView(imgRed, null);
			FrameLayout img2 = (FrameLayout) findViewById(R.id.frame2);
			new Jumper(0, 0).attachToView(img2, null);
			FrameLayout img3 = (FrameLayout) findViewById(R.id.frame3);
			new Jumper(0, 0).attachToView(img3, null);
			FrameLayout img4 = (FrameLayout) findViewById(R.id.frame4);
			new Jumper(0, 0).attachToView(img4, null);
			FrameLayout img5 = (FrameLayout) findViewById(R.id.frame5);
			new Jumper(0, 0).attachToView(img5, null);
			flag = !flag;
		}
	}

	/**
	 * Created during field initialisation on the main thread, so handleMessage runs on the UI
	 * thread; msg.what selects the element (0 to 4) and msg.obj carries its Integer percentage.
	 */
	private Handler handler = new Handler() {		
		@Override
		public void handleMessage(Message msg) {
			
			// The same colour rule applies to every element: 0 gives red, 1 to 10 gives yellow,
			// and above 10 gives blue. For example, 10 is yellow and 11 is blue, and a negative
			// value leaves the background unchanged.
			switch (msg.what) {
			case 0:
				Integer perliminary = (Integer)msg.obj;
				if(perliminary==0){
					perliminaryimg.setBackgroundResource(R.drawable.red);
				}else if(perliminary>0 && perliminary <= 10){
					perliminaryimg.setBackgroundResource(R.drawable.yellow);
				}else if(perliminary>10){
					perliminaryimg.setBackgroundResource(R.drawable.blue);
				}
				break;
			case 1:
				Integer adsorbent = (Integer)msg.obj;
				if(adsorbent==0){
					adsorbentimg.setBackgroundResource(R.drawable.red);
				}else if(adsorbent>0 && adsorbent <= 10){
					adsorbentimg.setBackgroundResource(R.drawable.yellow);
				}else if(adsorbent>10){
					adsorbentimg.setBackgroundResource(R.drawable.blue);
				}
				break;
			case 2:
				Integer refined = (Integer)msg.obj;
				if(refined==0){
					refinedimg.setBackgroundResource(R.drawable.red);
				}else if(refined>0 && refined <= 10){
					refinedimg.setBackgroundResource(R.drawable.yellow);
				}else if(refined>10){
					refinedimg.setBackgroundResource(R.drawable.blue);
				}
				break;
			case 3:
				Integer antiosmosis = (Integer)msg.obj;
				if(antiosmosis==0){
					antiosmosisimg.setBackgroundResource(R.drawable.red);
				}else if(antiosmosis>0 && antiosmosis <= 10){
					antiosmosisimg.setBackgroundResource(R.drawable.yellow);
				}else if(antiosmosis>10){
					antiosmosisimg.setBackgroundResource(R.drawable.blue);
				}
				break;
			case 4:
				Integer taste = (Integer)msg.obj;
				if(taste==0){
					tasteimg.setBackgroundResource(R.drawable.red);
				}else if(taste>0 && taste <= 10){
					tasteimg.setBackgroundResource(R.drawable.yellow);
				}else if(taste>10){
					tasteimg.setBackgroundResource(R.drawable.blue);
				}
				break;
			

			}
		}
	};
}
