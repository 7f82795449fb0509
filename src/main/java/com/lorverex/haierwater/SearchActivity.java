/*
 * Lists provinces read from the bundled province.json and opens SearchCityActivity for the one
 * tapped. onCreate parses the file with Gson, builds a name list in the same order as proList, and
 * binds it to the ListView, so a row position indexes both lists. The gpsCity extra received here
 * is passed on unchanged. A receiver registered for SearchJieguoActivity.WATER_QUALITY_BROADCAST
 * finishes this activity, and onDestroy unregisters it.
 */
package com.lorverex.haierwater;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.google.gson.GsonBuilder;
import com.lorverex.pojo.ProList;
import com.lorverex.pojo.Shengfen;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择省份。省份列表随应用发布（assets/province.json），选中一个省份后进入城市列表。
 */
public class SearchActivity extends Activity {
	private Button fanhui;
	private ProgressBar provinceprogressbar;
	private ListView lv;
	private List<Shengfen> proList = new ArrayList<Shengfen>();
	private String gpsCity = "";
	/**
	 * One receiver instance is kept so that onDestroy unregisters the same object that onCreate
	 * registered.
	 */
	private resultReceiver receiver = new resultReceiver();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchmap_activity);
		provinceprogressbar = (ProgressBar) findViewById(R.id.SearchProvinceprogressBar);
		fanhui = (Button) findViewById(R.id.fanhuibutton);
		fanhui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// This is null when the caller sent no extra, and it is forwarded as is.
		gpsCity = getIntent().getStringExtra("gpsCity");

		//读取省份
		try {
			InputStreamReader reader = new InputStreamReader(getAssets().open("province.json"), "UTF-8");
			// Only @Expose fields are filled, which for Shengfen are proCode and proName.
			proList = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
					.fromJson(reader, ProList.class).getProList();
			reader.close();
		} catch (IOException e) {
			// On a read failure proList stays the empty list it started as, so the list shows no
			// rows.
			e.printStackTrace();
		}
		List<String> names = new ArrayList<String>();
		for (Shengfen shengfen : proList) {
			names.add(shengfen.getProName());
		}
		// The file is read synchronously above, so the spinner is hidden once the names are ready.
		provinceprogressbar.setVisibility(View.GONE);

		lv = (ListView) findViewById(R.id.lv);
		lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(SearchActivity.this, SearchCityActivity.class);
				// names was built by iterating proList in order, so position picks the matching
				// province.
				intent.putExtra("proId", proList.get(position).getProCode());
				intent.putExtra("gpsCity", gpsCity);
				startActivity(intent);
			}
		});

		// 选中小区后和城市列表一起关闭
		registerReceiver(receiver, new IntentFilter(SearchJieguoActivity.WATER_QUALITY_BROADCAST));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	class resultReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			SearchActivity.this.finish();
		}
	}
}
