/*
 * Shows community water quality, weather and a TDS ring for a user who is logged in but has no
 * bound purifier, inside the same sliding-menu layout as the bound home page. The location values
 * arrive through the updateCurAreaTds, updateCity and updateTdsCount overrides of
 * LocationActivity, and weather text arrives through LoginIsNotBindingReceiver. Tapping the TDS
 * area or its frame opens MapActivity, two help buttons open image dialogs, and menu rows lead to
 * binding, feedback and about. The back key reuses HomeActivity's exit dialog.
 */
package com.lorverex.haierwater;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lorverex.http.HaierWaterPurifierGetWeatherClient;
import com.lorverex.util.ListOption;
import com.lorverex.util.MyApplication;
import com.lorverex.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已登录、未绑定净水器的首页：内容是未登录首页的小区水质和天气，菜单是未绑定（开始绑定）、意见反馈和关于。
 */
public class LoginIsNotBindingHomeActivity extends LocationActivity implements
		View.OnClickListener {
	public static LoginIsNotBindingHomeActivity instance = null;
	private MyViewGroup myViewGroup;
	private LayoutInflater layoutInflater;
	private View menu_view;
	private View content_view;
	private Button iv_button = null;
	private TextView wendu = null;
	private TextView shidu;
	private TextView shuru;
	private TextView weizhi;
	private TextView waterQualityView = null;
	private TextView communityView = null;
	private RelativeLayout backColor;
	private TextView roundProgressBartextView;
	private RoundProgressBar mRoundProgressBar1;
	private FrameLayout myframelayout = null;
	private LinearLayout TDS = null;
	private ListView lv_menu;
	private String[] title = new ListOption().titles;
	/**
	 * Holds the subtitles for the three menu rows, read at the same indices 0 to 2 as title.
	 */
	private String[] mListStr = new ListOption().subtitles;
	private AlertDialog myDialog = null;
	private LoginIsNotBindingReceiver receiver = new LoginIsNotBindingReceiver();

	/**
	 * Uses the same build order as the bound home page: menu before content, then views, then
	 * listeners. Unlike that page, it shows no one-time guide overlay.
	 */
	void InitView() {
		myViewGroup = (MyViewGroup) findViewById(R.id.vg_main);
		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		menu_view = layoutInflater.inflate(R.layout.menu, null);
		content_view = layoutInflater.inflate(R.layout.uncontent, null);
		myViewGroup.addView(menu_view);
		myViewGroup.addView(content_view);
		// 菜单宽度为屏幕宽度减去94像素
		myViewGroup.setDistance(getWindowManager().getDefaultDisplay().getWidth() - 94);
		FindViewById();
		OnClickListener();
		TextView loginid = (TextView) menu_view.findViewById(R.id.loginid);
		loginid.setText(SharedPreferencesUtil.GetOneString(this, "loginID"));
		SimpleAdapter adapter = new SimpleAdapter(this, getData(), R.layout.item,
				new String[] { "title", "text", "img" }, new int[] {
						R.id.tv_item, R.id.tv_item_small, R.id.tv_icon });
		lv_menu.setAdapter(adapter);
	}

	private void FindViewById() {
		iv_button = (Button) content_view.findViewById(R.id.iv_button);
		shidu = (TextView) content_view.findViewById(R.id.shidu);
		weizhi = (TextView) content_view.findViewById(R.id.weizhi);
		wendu = (TextView) content_view.findViewById(R.id.wendu);
		shuru = (TextView) content_view.findViewById(R.id.shuru);
		backColor = (RelativeLayout) content_view.findViewById(R.id.TheBackgroundColor);
		waterQualityView = (TextView) content_view.findViewById(R.id.water_quality);
		communityView = (TextView) content_view.findViewById(R.id.xiaoqumingcheng);
		roundProgressBartextView = (TextView) content_view.findViewById(R.id.RoundProgressBartextid);
		mRoundProgressBar1 = (RoundProgressBar) content_view.findViewById(R.id.roundProgressBar1);
		myframelayout = (FrameLayout) content_view.findViewById(R.id.FrameLayoutid);
		TDS = (LinearLayout) content_view.findViewById(R.id.TDSbutton);
		lv_menu = (ListView) menu_view.findViewById(R.id.lv_menu);
	}

	private void OnClickListener() {
		iv_button.setOnClickListener(this);
		// The frame and the TDS area both lead to the same map page.
		myframelayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openMap();
			}
		});
		TDS.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openMap();
			}
		});
		lv_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				LoginIsNotBindingHomeActivity.this.Titleposition(position);
			}
		});
		content_view.findViewById(R.id.wenhao).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getHelpDialog(R.layout.mydialogtds);
			}
		});
		content_view.findViewById(R.id.yongshuixiaotieshibutton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getHelpDialog(R.layout.mydialogxiaotieshi);
			}
		});
		// 分享要用分享SDK，已登录首页不显示分享按钮
		content_view.findViewById(R.id.fenxiangbutton).setVisibility(View.GONE);
	}

	// TDS说明和用水小贴士，点击关闭
	private void getHelpDialog(int layout) {
		// Each call builds a new dialog and stores it in myDialog. The layout passed in must
		// contain imageviewid1, which is wired as the close tap. Content is set after show() so
		// that AlertDialog's own layout does not replace it.
		myDialog = new AlertDialog.Builder(LoginIsNotBindingHomeActivity.this).create();
		myDialog.show();
		myDialog.getWindow().setContentView(layout);
		myDialog.getWindow().findViewById(R.id.imageviewid1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});
	}

	private void openMap() {
		Intent intent = new Intent();
		intent.setClass(LoginIsNotBindingHomeActivity.this, MapActivity.class);
		startActivity(intent);
	}

	@Override
	protected void updateCurAreaTds(String communityName, String tds) {
		// The raw string is shown as is, while the banding below uses its integer part.
		shuru.setText(tds);
		communityView.setText(communityName);
		// null counts as "0" and the cast truncates, so "123.7" becomes 123 and falls in the 100
		// to 299 band with rec_2.
		int _inTDS = (int) Double.parseDouble(tds == null ? "0" : tds);
		// The bands cover every integer above 0. A value of 0 or below matches none and leaves the
		// previous background and label in place. Values above 998 reuse rec_4 with the
		// failing-quality label.
		if (_inTDS > 0 && _inTDS <= 50) {
			backColor.setBackgroundResource(R.drawable.rec_0);
			waterQualityView.setText("很少");
		} else if (_inTDS > 50 && _inTDS <= 99) {
			backColor.setBackgroundResource(R.drawable.rec_1);
			waterQualityView.setText("少");
		} else if (_inTDS >= 100 && _inTDS <= 299) {
			backColor.setBackgroundResource(R.drawable.rec_2);
			waterQualityView.setText("较少");
		} else if (_inTDS >= 300 && _inTDS <= 599) {
			backColor.setBackgroundResource(R.drawable.rec_3);
			waterQualityView.setText("有点多");
		} else if (_inTDS >= 600 && _inTDS <= 998) {
			backColor.setBackgroundResource(R.drawable.rec_4);
			waterQualityView.setText("较多");
		} else if (_inTDS > 998) {
			backColor.setBackgroundResource(R.drawable.rec_4);
			waterQualityView.setText("水质不合格");
		}
	}

	@Override
	protected void updateCity(String cityName) {
		// Shows the location stored in the weather client's static field.
		weizhi.setText(HaierWaterPurifierGetWeatherClient.location);
	}

	@Override
	protected void updateTdsCount(int tdsCount) {
		// The same count drives both the label and the ring, and the ring width is set to 10 on
		// every update.
		roundProgressBartextView.setText(tdsCount + "%");
		mRoundProgressBar1.setProgress(tdsCount);
		mRoundProgressBar1.setRoundWidth(10);
	}

	/**
	 * 菜单三行：未绑定、意见反馈、关于，顺序即Titleposition()的位置
	 */
	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		// Unlike the bound page, all three rows use the ListOption arrays, so the order of those
		// arrays decides what each position opens.
		map.put("title", title[0]);
		map.put("text", mListStr[0]);
		map.put("img", R.drawable.left_lock);
		list.add(map);
		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("title", title[1]);
		map2.put("text", mListStr[1]);
		map2.put("img", R.drawable.left_recall);
		list.add(map2);
		Map<String, Object> map3 = new HashMap<String, Object>();
		map3.put("title", title[2]);
		map3.put("text", mListStr[2]);
		map3.put("img", R.drawable.left_about);
		list.add(map3);
		return list;
	}

	protected void Titleposition(int position) {
		// Positions match getData(): 0 is binding, 1 is feedback and 2 is about.
		myViewGroup.closeMenu();
		Intent intent = new Intent();
		if (position == 0) {
			// 绑定从ChushihuaActivity开始
			intent.setClass(LoginIsNotBindingHomeActivity.this, ChushihuaActivity.class);
		}
		if (position == 1) {
			intent.setClass(LoginIsNotBindingHomeActivity.this, YijianfankuiActivity.class);
		}
		if (position == 2) {
			intent.setClass(LoginIsNotBindingHomeActivity.this, GuanyuActivity.class);
			// Tags the About page with "2", where the bound home page passes "1".
			intent.putExtra("activityguanyu", "2");
		}
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		// Zeroed before super.onResume() runs, so anything the superclass does on resume sees the
		// count at 0.
		LocationActivity.locationCount = 0;
		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		MyApplication.getInstance().addActivity(this);
		instance = this;
		InitView();
		IntentFilter filter = new IntentFilter();
		// The receiver handles every intent it gets the same way, and this is the only action
		// registered.
		filter.addAction("com.lorverex.haierwater.weatherInfo");
		LoginIsNotBindingHomeActivity.this.registerReceiver(receiver, filter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// As on the bound page, a first back press with the menu open only closes the menu.
		// Otherwise the exit dialog is shown and the key is passed on to super.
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
		// Reuses the static dialog builder from HomeActivity, so confirming exit saves "update"
		// and exits the same way as on the bound page.
		myDialog = HomeActivity.getExitDialog(this);
	}

	@Override
	public void onClick(View v) {
		if (v == iv_button) {
			// isMenuOpned is static and shared with every MyViewGroup, including the bound page's.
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
		LoginIsNotBindingHomeActivity.this.unregisterReceiver(receiver);
	}

	/**
	 * 天气广播填入位置、天气和温度；空值保留原文字
	 */
	class LoginIsNotBindingReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The location comes from the client's static field, not from the intent.
			weizhi.setText(HaierWaterPurifierGetWeatherClient.location);
			String temp = intent.getStringExtra("temp");
			String weather = intent.getStringExtra("weather");
			// An empty extra keeps the current text, and a temperature of "21" shows as "21°C".
			if (weather.length() != 0) {
				shidu.setText(weather);
			}
			if (temp.length() != 0) {
				wendu.setText(temp + "°C");
			}
		}
	}
}
