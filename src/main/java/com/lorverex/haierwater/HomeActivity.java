/*
 * Shows a bound purifier's inlet and outlet TDS, total filtered volume, filter health ring and a
 * standby switch inside a sliding-menu layout. onCreate builds the views through InitView(), fills
 * them from AlarmService's static fields and the stored standby state, then registers
 * HomeReceiver, which updates the same views from later broadcasts. Tapping the switch sends a
 * standby or cancel request, and the success or failure broadcast settles the switch. The back key
 * uses an exit dialog shared with the unbound home page.
 */
package com.lorverex.haierwater;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Switch;
import android.widget.TextView;

import com.lorverex.notification.service.AlarmService;
import com.lorverex.notification.service.BroadUtil;
import com.lorverex.util.ListOption;
import com.lorverex.util.MyApplication;
import com.lorverex.util.SharedGuiUtil;
import com.lorverex.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已绑定净水器的首页：进水、出水TDS，已过滤总量，滤芯健康和待机开关，随AlarmService的广播更新；
 * 菜单是设备、意见反馈和关于。
 */
public class HomeActivity extends LocationActivity implements View.OnClickListener {
	/**
	 * Holds the most recently created instance and is set in onCreate.
	 */
	public static HomeActivity instance = null;
	private MyViewGroup myViewGroup;
	private LayoutInflater layoutInflater;
	private View menu_view;
	private View content_view;
	private Button iv_button = null;
	private TextView shuru = null;
	private TextView shuchu = null;
	private TextView yiguolv = null;
	private TextView roundProgressBartextView;
	private RoundProgressBar mRoundProgressBar1;
	private LinearLayout yiguolvlayout = null;
	private Switch open;
	private ListView lv_menu;
	/**
	 * Only indices 1 and 2 are read here, because row 0 takes its text from stored preferences
	 * instead.
	 */
	private String[] title = new ListOption().titles;
	private AlertDialog myDialog = null;
	private FrameLayout dialogImage = null;
	private HomeReceiver receiver = new HomeReceiver();

	/**
	 * Must run after setContentView(R.layout.main), since it looks up vg_main in that layout.
	 * FindViewById() and OnClickListener() are called in that order because the listeners use the
	 * fields the first one fills.
	 */
	void InitView() {
		// 引导层只显示一次
		if ((SharedGuiUtil.GetGuiString(HomeActivity.this, "HomeActivity"))
				.equals("未显示")) {
			// The flag is saved before the overlay is shown, so the overlay does not appear again
			// even if this launch never reaches the dismiss tap.
			SharedGuiUtil.SaveGuiString(HomeActivity.this, "HomeActivity");
			myDialog = new AlertDialog.Builder(HomeActivity.this).create();
			Window window = myDialog.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.alpha = 0.5f;
			window.setAttributes(lp);
			myDialog.show();
			// Content is set after show(), because AlertDialog installs its own layout when first
			// shown and would replace a view set earlier. The half alpha set above makes the
			// overlay see-through.
			myDialog.getWindow().setContentView(R.layout.mydialogyindaoye2);
			dialogImage = (FrameLayout) myDialog.getWindow().findViewById(
					R.id.yindaoye2);
			dialogImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					myDialog.dismiss();
				}
			});
		}
		myViewGroup = (MyViewGroup) findViewById(R.id.vg_main);
		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		menu_view = layoutInflater.inflate(R.layout.menu, null);
		content_view = layoutInflater.inflate(R.layout.content, null);
		// Order matters: MyViewGroup lays out child 0 as the menu and child 1 as the content.
		myViewGroup.addView(menu_view);
		myViewGroup.addView(content_view);
		// 菜单宽度为屏幕宽度减去94像素
		myViewGroup.setDistance(getWindowManager().getDefaultDisplay().getWidth() - 94);
		FindViewById();
		OnClickListener();
		// 先显示AlarmService已读到的值，之后的变化由广播带来
		getFilterElement(AlarmService.FILTERELEMENT,
				AlarmService.FILTERELEMENT_OUT, AlarmService.FILTER_TOTAL,
				AlarmService.filter_health);
		// The switch starts from the stored "daiji" text, and any value other than "待机已开启" shows
		// it off.
		getHold(SharedPreferencesUtil.GetOneString(this, "daiji").equals("待机已开启"));
		TextView loginid = (TextView) menu_view.findViewById(R.id.loginid);
		loginid.setText(SharedPreferencesUtil.GetOneString(this, "loginID"));
		// The from-keys match the map keys built in getData(), filling the title, subtitle and
		// icon of each row.
		SimpleAdapter adapter = new SimpleAdapter(this, getData(), R.layout.item,
				new String[] { "title", "text", "img" }, new int[] {
						R.id.tv_item, R.id.tv_item_small, R.id.tv_icon });
		lv_menu.setAdapter(adapter);
	}

	private void FindViewById() {
		iv_button = (Button) content_view.findViewById(R.id.iv_button);
		shuru = (TextView) content_view.findViewById(R.id.shuru);
		shuchu = (TextView) content_view.findViewById(R.id.shuchu);
		yiguolv = (TextView) content_view.findViewById(R.id.yiguolv);
		roundProgressBartextView = (TextView) content_view.findViewById(R.id.RoundProgressBartextid1);
		mRoundProgressBar1 = (RoundProgressBar) content_view.findViewById(R.id.roundProgressBar1);
		yiguolvlayout = (LinearLayout) content_view.findViewById(R.id.yiguolvlayout);
		open = (Switch) content_view.findViewById(R.id.open);
		lv_menu = (ListView) menu_view.findViewById(R.id.lv_menu);
	}

	private void OnClickListener() {
		iv_button.setOnClickListener(this);
		yiguolvlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(HomeActivity.this, ElementManagementActivity.class);
				startActivity(intent);
			}
		});
		// 开关的新状态决定发送待机还是取消待机，结果由广播带回
		open.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isChecked() already reflects the tap, so this reads the state the user asked
				// for. HomeReceiver later keeps that state or reverts it.
				if (open.isChecked()) {
					BroadUtil.sendHolding(HomeActivity.this);
				} else {
					BroadUtil.sendCancelHolding(HomeActivity.this);
				}
			}
		});
		lv_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				HomeActivity.this.Titleposition(position);
			}
		});
	}

	/**
	 * 进水TDS、出水TDS、已过滤总量和滤芯健康（最低的滤芯百分比）
	 */
	private void getFilterElement(String filter, String filter_after,
			String filter_total, String filter_health) {
		// Strings are shown as given and only filter_health is parsed. "85" shows 85% and fills
		// the ring to 85, while a null or non-integer value makes Integer.parseInt throw.
		shuru.setText(filter);
		shuchu.setText(filter_after);
		yiguolv.setText(filter_total);
		int health = Integer.parseInt(filter_health);
		roundProgressBartextView.setText(health + "%");
		mRoundProgressBar1.setProgress(health);
	}

	/**
	 * Keeps the switch's checked state and its label in step, both for the stored start state and
	 * for every standby broadcast.
	 */
	private void getHold(boolean on) {
		open.setChecked(on);
		open.setText(on ? "待机已开启" : "待机已取消");
	}

	/**
	 * 菜单三行：设备（name2/name3）、意见反馈、关于，顺序即Titleposition()的位置
	 */
	private List<Map<String, Object>> getData() {
		// Row 0 shows the stored name2 and name3 values, and rows 1 and 2 show fixed titles with
		// empty subtitles.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("title", SharedPreferencesUtil.GetOneString(this, "name2"));
		map.put("text", SharedPreferencesUtil.GetOneString(this, "name3"));
		map.put("img", R.drawable.left_lock);
		list.add(map);
		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("title", title[1]);
		map2.put("text", "");
		map2.put("img", R.drawable.left_recall);
		list.add(map2);
		Map<String, Object> map3 = new HashMap<String, Object>();
		map3.put("title", title[2]);
		map3.put("text", "");
		map3.put("img", R.drawable.left_about);
		list.add(map3);
		return list;
	}

	protected void Titleposition(int position) {
		myViewGroup.closeMenu();
		Intent intent = new Intent();
		if (position == 0) {
			intent.setClass(HomeActivity.this, ChanpinshouhouxinxiActivity.class);
		}
		if (position == 1) {
			intent.setClass(HomeActivity.this, YijianfankuiActivity.class);
		}
		if (position == 2) {
			intent.setClass(HomeActivity.this, GuanyuActivity.class);
			// Marks the About page as opened from this page with "1", where the unbound home page
			// passes "2".
			intent.putExtra("activityguanyu", "1");
		}
		startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Registered with MyApplication, whose exit() is called by the exit dialog's confirm
		// button.
		MyApplication.getInstance().addActivity(this);
		instance = this;
		InitView();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.lorverex.haierwater.usdkfilterelement");
		filter.addAction(AlarmService.HOLD_ON);
		filter.addAction(AlarmService.HOLD_OFF);
		filter.addAction(AlarmService.HOLDING_SUCCESS);
		filter.addAction(AlarmService.HOLDING_FAILED);
		filter.addAction(AlarmService.UNHOLDING_SUCCESS);
		filter.addAction(AlarmService.UNHOLDING_FAILED);
		// Registered after InitView() because onReceive writes into the views found there, and
		// unregistered in onDestroy().
		HomeActivity.this.registerReceiver(receiver, filter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press while the menu is open only closes the menu and returns without
		// calling super. Any other back press shows the exit dialog and is then passed to super.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0
				&& MyViewGroup.isMenuOpned) {
			myViewGroup.closeMenu();
			return false;
		} else {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				getdialog();
			}
			return super.onKeyDown(keyCode, event);
		}
	}

	private void getdialog() {
		myDialog = getExitDialog(this);
	}

	/**
	 * 退出对话框，两个已登录首页共用：确定时保存"update"，关闭页面并退出
	 */
	static AlertDialog getExitDialog(final Activity activity) {
		// Static so both logged-in home pages build the same dialog. show() comes before
		// setContentView() so the custom layout is not replaced by AlertDialog's own.
		final AlertDialog myDialog = new AlertDialog.Builder(activity).create();
		myDialog.show();
		myDialog.getWindow().setContentView(R.layout.mydialogzhuxiao);
		TextView mydialognobutton = (TextView) myDialog.getWindow()
				.findViewById(R.id.button_back_dialog);
		mydialognobutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});
		TextView textview1 = (TextView) myDialog.getWindow().findViewById(
				R.id.zhuxiaotitle1);
		textview1.setVisibility(View.GONE);
		TextView textview2 = (TextView) myDialog.getWindow().findViewById(
				R.id.zhuxiaotitle2);
		textview2.setText("是否确定退出？");
		TextView textview3 = (TextView) myDialog.getWindow().findViewById(
				R.id.zhuxiaotitle3);
		textview3.setVisibility(View.GONE);
		TextView mydialogyesbutton = (TextView) myDialog.getWindow()
				.findViewById(R.id.button_yes_dialog);
		mydialogyesbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On confirm, the "update" value is saved, the calling activity is finished and
				// MyApplication.getInstance().exit() is called.
				SharedPreferencesUtil.saveUpdate(activity, "update");
				activity.finish();
				MyApplication.getInstance().exit();
			}
		});
		return myDialog;
	}

	@Override
	public void onClick(View v) {
		if (v == iv_button) {
			// The flag is static on MyViewGroup, so it reflects the last open or close done on any
			// instance.
			if (MyViewGroup.isMenuOpned) {
				myViewGroup.closeMenu();
			} else {
				myViewGroup.showMenu();
			}
		}
	}

	// 注册广播接收器
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		HomeActivity.this.unregisterReceiver(receiver);
	}

	/**
	 * 滤芯信息更新各值；待机状态和待机、取消待机的结果更新开关，失败时开关回到原状态
	 */
	class HomeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Broadcasts for the filter action carry the four values as string extras under the
			// keys read below.
			if (action.equals("com.lorverex.haierwater.usdkfilterelement")) {
				getFilterElement(intent.getStringExtra("filter"),
						intent.getStringExtra("filterelement_after"),
						intent.getStringExtra("filter_total"),
						intent.getStringExtra("filter_health"));
			} else if (action.equals(AlarmService.HOLD_ON)
					|| action.equals(AlarmService.HOLDING_SUCCESS)
					|| action.equals(AlarmService.UNHOLDING_FAILED)) {
				// HOLD_ON, HOLDING_SUCCESS and UNHOLDING_FAILED turn the switch on. The remaining
				// registered actions, HOLD_OFF, HOLDING_FAILED and UNHOLDING_SUCCESS, turn it off.
				getHold(true);
			} else {
				getHold(false);
			}
		}
	}
}
