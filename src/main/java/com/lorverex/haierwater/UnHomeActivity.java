/*
 * Runs the home screen for a user who is not logged in. A MyViewGroup holds a slide-in menu view
 * and a content view. The content view shows weather, location, the community water TDS value and
 * a circular progress value. onCreate sets the layout and may start a guide screen. It then calls
 * InitView to inflate the views and attach listeners, and registers a receiver for three broadcast
 * actions, which onDestroy unregisters. Values reach the views through the update hooks this class
 * overrides from LocationActivity and through that receiver. The menu opens from a button or a
 * horizontal drag, and both paths share the pixel distance measured before the first draw and the
 * static MyViewGroup.isMenuOpned flag.
 */
package com.lorverex.haierwater;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.lorverex.http.HaierWaterPurifierGetWeatherClient;
import com.lorverex.http.HaierWaterPurifierProductClient;
import com.lorverex.update.GetVersionCode;
import com.lorverex.update.UpdateManager;
import com.lorverex.util.ListOption;
import com.lorverex.util.MyApplication;
import com.lorverex.util.SharedGuiUtil;
import com.lorverex.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnHomeActivity extends LocationActivity implements View.OnClickListener,
		GestureDetector.OnGestureListener {
	/**
	 * Set to true by getVersion when the remote version code is higher than the installed one.
	 * getData reads it to pick the menu subtitles, which is why InitView calls getVersion before
	 * building the adapter.
	 */
	private boolean versionBoolean = false;
	/**
	 * Assigned in onCreate, so it refers to the most recently created instance of this screen.
	 */
	public static UnHomeActivity instance = null;
	public static final Color color = new Color();
	private MyViewGroup myViewGroup;
	private LayoutInflater layoutInflater;
	private View menu_view;
	private View content_view;
	private Button iv_button = null;
	private TextView wendu = null;
	private TextView shuchu = null;
	/** 下列3个UI组件是关于监测水质的 **/
	private TextView waterQualityView = null;
	private TextView communityView = null;
	private RelativeLayout backColor;
	private ListView lv_menu;
	private ViewTreeObserver viewTreeObserver;
	private int window_windth;
	private int iv_button_width;
	/**
	 * Menu width in pixels: the display width minus a fixed 94, measured in the first pre-draw
	 * pass. A scroll X of -distance means the menu is fully open. It is 0 until that first draw.
	 */
	private int distance;
	/**
	 * Makes the pre-draw listener in getMAX_WIDTH do its measuring only once, even though the
	 * listener runs before every draw.
	 */
	private boolean hasMeasured = false;
	private LinearLayout yiguolvlayout = null;
	private FrameLayout myframelayout = null;
	private LinearLayout TDS = null;
	private LinearLayout yongshuixiaotieshi = null;
	private GestureDetector gestureDetector;
	/**
	 * Set to true by onScroll while the group is being dragged. dispatchTouchEvent checks it on
	 * ACTION_UP to decide whether to settle the menu.
	 */
	private boolean isScrolling = false;
	private boolean direction = false;
	private String TAG = "jj";
	/**
	 * Both arrays are read at indices 0 to 2 only, one entry per menu row in getData.
	 */
	private String[] title = new ListOption().titles;
	private String[] mListStr = new ListOption().subtitles;
	private ArrayList<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	/**
	 * Holds the TDS text shown in shuru at the moment the tips button is clicked. That text is
	 * what gets posted.
	 */
	private String inTDS;
	private AlertDialog myDialog = null;
	private FrameLayout dialogImage = null;
	private TextView dialogText = null;
	private AlertDialog myDialogfenxiang = null;
	private LinearLayout dialogImagefenxiang = null;
	private View click_view;
	private LinearLayout Layout1 = null;
	/**
	 * Registered in onCreate after InitView and unregistered in onDestroy, so it only lives
	 * between those two calls.
	 */
	private UnHomeReceiver receiver = new UnHomeReceiver();
	private AlertDialog myDialogxinlanglogin = null;
	private ImageView dialogImagexinlang = null;
	private EditText password = null;
	private Button button = null;
	private AlertDialog myDialogxinlangfabu = null;
	private ImageView myDialogxinlangImageView = null;
	private EditText text = null;
	private Button buttonfabu = null;
	private AlertDialog myDialogbangding = null;
	private Button mydialogbangdingyesbutton = null;
	private Button mydialogbangdingnobutton = null;
	private EditText name;
	private RoundProgressBar mRoundProgressBar1;
	private TextView tianqi;
	private TextView shidu;
	private TextView shuru;
	private TextView weizhi;
	private TextView textviewbangding1;
	private TextView textviewbangding2;
	private TextView textviewbangding3;
	private int progress = 0;
	private TextView roundProgressBartextView;
	private UpdateManager mUpdateManager;
	private Switch open;
	private ImageView fenxiang;
	private TextView wenhao;

	/**
	 * Builds the whole screen, and the order of its steps matters. getVersion must run before
	 * getData so that versionBoolean is set. FindViewById must run before OnClickListener, which
	 * attaches listeners to the views it finds. getMAX_WIDTH only registers a listener, so
	 * distance stays 0 until the first draw.
	 */
	void InitView() {
		getVersion();
		// One-time overlay: the flag is saved before the dialog is built, and the dialog is shown
		// only when the stored value equals the compared string.
		if ((SharedGuiUtil.GetGuiString(UnHomeActivity.this,
				"UnHomeActivity")).equals("未显示")) {
			SharedGuiUtil.SaveGuiString(UnHomeActivity.this, "UnHomeActivity");
			myDialog = new AlertDialog.Builder(UnHomeActivity.this).create();
			Window window = myDialog.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			// An alpha of 0.5 makes the whole dialog window half transparent, so the screen behind
			// stays visible.
			lp.alpha = 0.5f;
			window.setAttributes(lp);
			myDialog.show();
			// The custom layout is set after show(), once the dialog window exists. It replaces
			// the dialog's default content, so the view lookups below must follow it.
			myDialog.getWindow().setContentView(R.layout.mydialogyindaoye1);
			dialogImage = (FrameLayout) myDialog.getWindow().findViewById(
					R.id.yindaoye1);
			dialogImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					myDialog.dismiss();
				}
			});
		}
		// Passing the activity makes onDown and onScroll below receive the gestures.
		// dispatchTouchEvent feeds this detector every event.
		gestureDetector = new GestureDetector(UnHomeActivity.this);
		myViewGroup = (MyViewGroup) findViewById(R.id.vg_main);
		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		menu_view = layoutInflater.inflate(R.layout.unmenu, null);
		content_view = layoutInflater.inflate(R.layout.uncontent, null);
		myViewGroup.addView(menu_view);
		FindViewByIdForMenu();
		OnClickListenerForMenu();
		myViewGroup.addView(content_view);
		SetRoundProgressBar();
		// The same view is looked up again in FindViewById, which runs further down.
		wenhao = (TextView) findViewById(R.id.wenhao);
		wenhao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getmyDialogTDS();
			}

			private void getmyDialogTDS() {
				myDialogfenxiang = new AlertDialog.Builder(UnHomeActivity.this)
						.create();
				myDialogfenxiang.show();
				myDialogfenxiang.getWindow().setContentView(R.layout.mydialogtds);
				dialogImagefenxiang = (LinearLayout) myDialogfenxiang.getWindow()
						.findViewById(R.id.imageviewid1);
				dialogImagefenxiang.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialogfenxiang.dismiss();
					}
				});
			}
		});
		// The frame and the TDS block below both open MapActivity through openMap.
		myframelayout = (FrameLayout) content_view.findViewById(R.id.FrameLayoutid);
		myframelayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openMap();
			}
		});
		TDS = (LinearLayout) content_view.findViewById(R.id.TDSbutton);
		TDS.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openMap();
			}
		});
		iv_button = (Button) findViewById(R.id.iv_button);
		FindViewById();
		OnClickListener();
		denglubutton = (TextView) menu_view.findViewById(R.id.loginbutton);
		denglubutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeMenu();
				Intent intent = new Intent();
				intent.setClass(UnHomeActivity.this, Zhuce1.class);
				startActivity(intent);
			}
		});
		lv_menu = (ListView) menu_view.findViewById(R.id.lv_menu);
		SimpleAdapter adapter = new SimpleAdapter(this, getData(), R.layout.item,
				new String[] { "title", "text", "img" }, new int[] {
						R.id.tv_item, R.id.tv_item_small, R.id.tv_icon });
		lv_menu.setAdapter(adapter);
		setListViewHeightBaseOnChildren(lv_menu);
		iv_button.setOnClickListener(this);
		getMAX_WIDTH();
		content_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The content view closes the menu only when the group is scrolled to -distance or
				// further, that is, when the menu is fully open.
				if (myViewGroup.getScrollX() <= -distance) {
					myViewGroup.closeMenu();
				}
			}
		});
		lv_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				UnHomeActivity.this.Titleposition(position);
			}
		});
	}

	private void openMap() {
		Intent intent = new Intent();
		intent.setClass(UnHomeActivity.this, MapActivity.class);
		startActivity(intent);
	}

	/**
	 * Parses the first entry of the stored system strings as the remote version code and compares
	 * it with the installed version code. UpdateManager runs only when the stored update flag
	 * equals "update", which getdialog saves on exit. versionBoolean, however, is set whenever the
	 * remote code is higher, whatever the flag says.
	 */
	private void getVersion() {
		int RemoteVersionCode = Integer
				.parseInt(SharedPreferencesUtil.GetSysString(this)[0]);
		int LocalVersionCode = GetVersionCode.getVersionCode(this);
		if (RemoteVersionCode > LocalVersionCode) {
			if ((SharedPreferencesUtil.getUpdate(UnHomeActivity.this))
					.equals("update")) {
				mUpdateManager = new UpdateManager(UnHomeActivity.this);
				mUpdateManager.checkUpdateInfo();
			}
			versionBoolean = true;
		}
	}

	protected void closeMenu() {
		myViewGroup.closeMenu();
	}

	/**
	 * Copies the cached weather and temperature strings into shidu and wendu. An empty cached
	 * string leaves that view's text as it was.
	 */
	private void getweather(Context context) {
		String tianqistr = SharedPreferencesUtil.GetOneString(context,
				"tianqi");
		String wendustr = SharedPreferencesUtil.GetOneString(context, "wendu");
		if (tianqistr.length() != 0) {
			shidu.setText(tianqistr);
		}
		if (wendustr.length() != 0) {
			wendu.setText(wendustr);
		}
	}

	// 捕捉到该事件后,显示在主界面中
	@Override
	protected void updateWeather(String cityName, String temperature,
			String weather, String humidity) {
		// The toast shows the weather parameter. The three text views are filled from the
		// inherited fields of the same names, so they show whatever LocationActivity last stored
		// there.
		Toast.makeText(getApplicationContext(), weather, Toast.LENGTH_SHORT)
				.show();

		tianqi.setText(this.weather);
		wendu.setText(this.temperature);
		shidu.setText(this.humidity);

	}

	/**
	 * 捕捉到该事件后,显示在主界面中
	 * 
	 * @param communityName
	 * @param tds
	 */
	@Override
	protected void updateCurAreaTds(String communityName, String tds) {

		shuru.setText(tds);
		communityView.setText(communityName);
		// A null value is treated as 0, and the parsed double is cut to an int. For example,
		// "123.7" becomes 123, which selects rec_2 and the third label. Values of 0 or below match
		// no branch and leave the previous background and label in place.
		int _inTDS = (int) Double.parseDouble(tds == null ? "0" : tds);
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

	/**
	 * 捕捉地理位置 ;
	 * 
	 * @param cityName
	 */
	@Override
	protected void updateCity(String cityName) {
		// Ignores cityName and shows the location held statically by the weather client.
		weizhi.setText(HaierWaterPurifierGetWeatherClient.location);

	}

	/**
	 * 捕捉到该事件后,显示在主界面中
	 * 
	 * @param tdsCount
	 */
	@Override
	protected void updateTdsCount(int tdsCount) {

		// Shows the count followed by a percent sign and sets the same number as the ring's
		// progress. The ring width is reset to 10 on every call.
		roundProgressBartextView.setText(tdsCount + "%");
		mRoundProgressBar1.setProgress(tdsCount);
		mRoundProgressBar1.setRoundWidth(10);
	}

	/**
	 * Builds the three menu rows in this order: lock, recall, about. Their positions are the ones
	 * Titleposition() handles. When a newer remote version exists, the subtitles come from
	 * subtitlesNewVersion.
	 */
	private List<Map<String, Object>> getData() {
		if (versionBoolean) {
			// This replaces the field itself, so any later use of mListStr also sees the
			// new-version subtitles.
			mListStr = new ListOption().subtitlesNewVersion;
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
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

	/**
	 * Rows 0 and 1 both open the login prompt. Row 2 closes the menu and opens GuanyuActivity with
	 * the extra "activityguanyu" set to "0". Any other position does nothing.
	 */
	protected void Titleposition(int position) {
		if (position == 0) {
			getdengluzhanghaoDialog();
		}
		if (position == 1) {
			getdengluzhanghaoDialog();
		}
		if (position == 2) {
			getcloseTheDrawer();
			Intent intent = new Intent();
			intent.setClass(UnHomeActivity.this, GuanyuActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("activityguanyu", "0");
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/**
	 * Stores the new dialog in the shared myDialog field, overwriting any earlier reference. The
	 * button listeners dismiss through that field, so they act on whichever dialog it refers to at
	 * click time.
	 */
	private void getdengluzhanghaoDialog() {
		myDialog = new AlertDialog.Builder(UnHomeActivity.this).create();
		myDialog.show();
		myDialog.getWindow().setContentView(R.layout.mydialogqingxiandenglu);
		TextView dialogquxiaobutton = (TextView) myDialog.getWindow()
				.findViewById(R.id.dialogquxiaobutton);
		dialogquxiaobutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});
		TextView dialogdenglubutton = (TextView) myDialog.getWindow()
				.findViewById(R.id.dialogdenglubutton);
		dialogdenglubutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The menu is closed before Zhuce1 starts, so it is no longer open when the user
				// comes back.
				closeMenu();
				myDialog.dismiss();
				Intent intent = new Intent();
				intent.setClass(UnHomeActivity.this, Zhuce1.class);
				startActivity(intent);
			}
		});
	}

	private void getcloseTheDrawer() {
		myViewGroup.closeMenu();
	}

	private void getAlertDialog(String string) {
		new AlertDialog.Builder(UnHomeActivity.this).setTitle("温馨提示")
				.setMessage(string).setPositiveButton("确定", null).show();
	}

	private void OnClickListenerForMenu() {
	}

	private void FindViewByIdForMenu() {
	}

	private void HideNavigation() {
		View decorView = getWindow().getDecorView();
		// Only the navigation-bar flag is set, which replaces any other system UI flags already on
		// the decor view.
		decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
	}

	@Override
	protected void onResume() {
		// The counter is reset before super.onResume runs, so the superclass code in onResume sees
		// 0.
		LocationActivity.locationCount = 0;
		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unmain);
		// Registers the activity with the application object, which is what exit() in getdialog
		// works through.
		MyApplication.getInstance().addActivity(this);
		instance = this;
		// When the stored guide flag equals the compared string, the flag is saved and
		// GuideActivity starts. InitView still runs, so this screen is built underneath the guide.
		String guideFlag = SharedGuiUtil.GetGuideString(UnHomeActivity.this);
		if (guideFlag.equals("未显示")) {
			SharedGuiUtil.SaveGuideString(UnHomeActivity.this);
			Intent intent = new Intent();
			intent.setClass(UnHomeActivity.this, GuideActivity.class);
			startActivity(intent);
		}
		InitView();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.lorverex.haierwater.weatherInfo");
		filter.addAction("com.lorverex.haierwater.communityinfo");
		filter.addAction("com.lorverex.haierwater.tdscount");
		// Registered only after InitView, so the views the receiver writes to exist before any
		// broadcast can arrive.
		UnHomeActivity.this.registerReceiver(receiver, filter);
	}

	private TextView denglubutton = null;

	/**
	 * Sets the label to 0% on the calling thread. A separate thread then sets the ring to red,
	 * progress 0 and width 10, and sleeps for 100 ms before it ends.
	 */
	private void SetRoundProgressBar() {
		roundProgressBartextView = (TextView) findViewById(R.id.RoundProgressBartextid);
		mRoundProgressBar1 = (RoundProgressBar) findViewById(R.id.roundProgressBar1);
		progress = 0;
		roundProgressBartextView.setText(progress + "%");
		new Thread(new Runnable() {
			@Override
			public void run() {
				mRoundProgressBar1.setCricleProgressColor(Color.RED);
				mRoundProgressBar1.setProgress(progress);
				mRoundProgressBar1.setRoundWidth(10);
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press while the menu is open only closes the menu and consumes the key by
		// returning false. Any other back press shows the exit dialog and still passes the key to
		// the superclass.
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

	/**
	 * Reuses the same layout with only the middle title visible and set to an exit question.
	 * Confirming saves the "update" flag, so getVersion will check for updates on the next launch.
	 * It then finishes this screen and asks the application object to exit.
	 */
	private void getdialog() {
		myDialog = new AlertDialog.Builder(UnHomeActivity.this).create();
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
				SharedPreferencesUtil.saveUpdate(UnHomeActivity.this, "update");
				finish();
				MyApplication.getInstance().exit();
			}
		});
	}

	/**
	 * Runs before each draw of the menu view, but measures only on the first pass. For example, a
	 * display 720 px wide gives a distance of 720 - 94 = 626. That value goes to the group and
	 * becomes the menu list's width. Returning true lets the draw go ahead.
	 */
	public void getMAX_WIDTH() {
		viewTreeObserver = menu_view.getViewTreeObserver();
		viewTreeObserver
				.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						if (!hasMeasured) {
							window_windth = getWindowManager()
									.getDefaultDisplay().getWidth();
							iv_button_width = 94;
							distance = window_windth - iv_button_width;
							myViewGroup.setDistance(distance);
							ViewGroup.LayoutParams layoutParams = lv_menu
									.getLayoutParams();
							layoutParams.width = distance;
							lv_menu.setLayoutParams(layoutParams);
							hasMeasured = true;
						}
						return true;
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Toggles the menu based on the static open flag, not on the current scroll position.
		if (v == iv_button) {
			if (MyViewGroup.isMenuOpned) {
				myViewGroup.closeMenu();
			} else {
				myViewGroup.showMenu();
			}
		}
	}

	public void setListViewHeightBaseOnChildren(ListView listView) {
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// The list height is set to the full display height, whatever its children are.
		params.height = getWindowManager().getDefaultDisplay().getHeight();
		listView.setLayoutParams(params);
	}

	/**
	 * On finger-up after a drag, the group is asked to settle the menu through slidingMenu. If it
	 * was scrolled away from 0 while not marked open, flag stays false, so the event never reaches
	 * the child views and no click fires on release. Every event also goes to the gesture detector
	 * first.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean flag = true;
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			if (isScrolling) {
				Log.d("haier", "enter scrolling;MyViewGroup.isMenuOpened is:"
						+ MyViewGroup.isMenuOpned + ";MyViewGroup.getScrollX is"
						+ myViewGroup.getScrollX());
				if (myViewGroup.getScrollX() != 0 && !MyViewGroup.isMenuOpned) {
					flag = false;
				}
				myViewGroup.slidingMenu();
			}
		}
		gestureDetector.onTouchEvent(ev);
		if (flag) {
			flag = super.dispatchTouchEvent(ev);
		}
		return flag;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Before each gesture, the menu is measured and laid out just off-screen to the left, from
		// -distance to 0 at full display height, and its list is scrolled back to the top.
		// Returning true keeps the detector delivering the scroll events.
		menu_view.measure(0, 0);
		menu_view
				.layout(-distance, 0, 0, getWindowManager().getDefaultDisplay()
						.getHeight());
		lv_menu.setSelection(0);
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		Log.v(TAG, "myViewGroup.getScrollX()=" + myViewGroup.getScrollX());
		// distanceX is the previous X minus the current X, so a negative value means the finger
		// moved right. A drag goes ahead when the menu is open or the finger is moving right.
		if (MyViewGroup.isMenuOpned || !(distanceX > 0)) {
			// Stops the drag when the menu is already fully open and the finger keeps moving
			// right.
			if (myViewGroup.getScrollX() == -distance
					&& MyViewGroup.isMenuOpned && distanceX < 0) {
				isScrolling = false;
			} else if (myViewGroup.getScrollX() >= -distance
					&& myViewGroup.getScrollX() <= 0) {
				isScrolling = true;
				myViewGroup.scrollBy((int) distanceX, 0);
			}
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	/**
	 * Attaches listeners to views found by FindViewById, so it must run after that method.
	 */
	private void OnClickListener() {
		yongshuixiaotieshi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inTDS = shuru.getText().toString();
				// The button is disabled for this click and enabled again at the end of
				// getmyDialog, so it is off only while this handler runs.
				yongshuixiaotieshi.setClickable(false);
				SharedPreferencesUtil
						.SaveProductAddr(UnHomeActivity.this, "");
				// The value is posted only when the shown text is not the literal "XXX".
				if (!inTDS.equals("XXX")) {
					HaierWaterPurifierProductClient.SignUpPost(
							getApplicationContext(), inTDS);
				}
				getmyDialog();
			}

			protected void getmyDialog() {
				myDialog = new AlertDialog.Builder(UnHomeActivity.this).create();
				myDialog.show();
				myDialog.getWindow().setContentView(R.layout.mydialogxiaotieshi);
				dialogImage = (FrameLayout) myDialog.getWindow().findViewById(
						R.id.imageviewid1);
				dialogImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
					}
				});
				dialogText = (TextView) myDialog.getWindow().findViewById(
						R.id.TextViewid1);
				// Underlines the dialog text. Clicking that text opens the fixed shop page with an
				// ACTION_VIEW intent.
				dialogText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				dialogText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String url = "http://m.shop.example/mobile/pages/shop/shopIndex.html?shopId=44";
						String urlnet = SharedPreferencesUtil
								.GetProductAddr(UnHomeActivity.this);
						if (urlnet.length() == 0) {
						}
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						Uri content_url = Uri.parse(url);
						intent.setData(content_url);
						startActivity(intent);
					}
				});
				yongshuixiaotieshi.setClickable(true);
			}
		});
		fenxiang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The share icon shows the same login prompt as menu rows 0 and 1.
				getdengluzhanghaoDialog();
			}
		});
	}

	/**
	 * Must run before OnClickListener and before any update hook or broadcast writes to these
	 * views, since each of them uses the references set here.
	 */
	private void FindViewById() {
		fenxiang = (ImageView) findViewById(R.id.fenxiangbutton);
		shidu = (TextView) findViewById(R.id.shidu);
		weizhi = (TextView) findViewById(R.id.weizhi);
		tianqi = (TextView) findViewById(R.id.tianqi);
		wendu = (TextView) findViewById(R.id.wendu);
		shuru = (TextView) findViewById(R.id.shuru);
		backColor = (RelativeLayout) findViewById(R.id.TheBackgroundColor);
		wenhao = (TextView) findViewById(R.id.wenhao);
		waterQualityView = (TextView) findViewById(R.id.water_quality);
		communityView = (TextView) findViewById(R.id.xiaoqumingcheng);
		yongshuixiaotieshi = (LinearLayout) findViewById(R.id.yongshuixiaotieshibutton);
	}

	// 注册广播接收器
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		UnHomeActivity.this.unregisterReceiver(receiver);
	}

	/**
	 * Only the weather action changes the screen: the static location goes into weizhi, the
	 * "weather" extra into shidu, and the "temp" extra plus °C into wendu. An empty string leaves
	 * that view as it was. The other two registered actions have no effect.
	 */
	class UnHomeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.lorverex.haierwater.weatherInfo")) {
				weizhi.setText(HaierWaterPurifierGetWeatherClient.location);
				String temp = intent.getStringExtra("temp");
				String weather = intent.getStringExtra("weather");
				if (weather.length() != 0) {
					shidu.setText(weather);
				}
				if (temp.length() != 0) {
					wendu.setText(temp + "°C");
				}
			} else if (action.equals("com.lorverex.haierwater.communityinfo")) {

			} else if (action.equals("com.lorverex.haierwater.tdscount")) {

			}
		}
	}
}
