/*
 * Shows the residential communities matching the province code, city code and name passed in by
 * the city screen, then fetches the water quality of the one the user taps. onCreate binds an
 * empty list and sends the search through HaierWaterPurifierCommClient.Getcommname; CityListener
 * parses the "commList" reply, rebuilds the adapter and installs a click handler. A tap opens a
 * progress dialog and requests water quality for that community's id. CommListener either
 * broadcasts the result under WATER_QUALITY_BROADCAST and finishes, or dismisses the dialog with a
 * failure toast.
 */
package com.lorverex.haierwater;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.lorverex.http.HaierWaterPurifierAccordingToTheDistrictForResidentialWaterClient;
import com.lorverex.http.HaierWaterPurifierCommClient;
import com.lorverex.http.HaierWaterPurifierHTTPConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchJieguoActivity extends Activity {

	private ProgressBar progressbar;
	/**
	 * Progress dialog, created anew on each list tap in getdialog; the failure paths of
	 * CommListener dismiss the latest one.
	 */
	private AlertDialog mapdialog = null;
	private BaseAdapter mSimpleAdapter;
	private ListView lv;
	private Button fanhui;
	/**
	 * The action text must match the literal registered by SearchCityActivity, which finishes when
	 * it arrives.
	 */
	public static final String WATER_QUALITY_BROADCAST="water_quality_broaedcst";
	/**
	 * Replaced wholesale by each community reply; item clicks read the "id" entry by list
	 * position, which lines up because this list has no header.
	 */
	private List<Map<String, Object>> listItem;
	@Override
    protected void onResume() {
    	super.onResume();
    }
    
   
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchjieguo);
		progressbar = (ProgressBar) findViewById(R.id.SearchprogressBar);

		lv = (ListView) findViewById(R.id.lv);
		// Null arrays give an empty list, so the screen starts blank behind the spinner until the
		// reply arrives.
		listItem = getData(null, null, null);
		mSimpleAdapter = new SimpleAdapter(this, listItem,
				R.layout.searchjieguoitem, new String[] { "title", "info" },
				new int[] { R.id.title, R.id.info });

		lv.setAdapter(mSimpleAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}

		});
		
		fanhui = (Button)findViewById(R.id.fanhuibutton);
		fanhui.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();					
			}
		});
		
		//获取所有小区
		String proId = getIntent().getStringExtra("proCode");
		String cityCode = getIntent().getStringExtra("cityCode");
		String commName = getIntent().getStringExtra("commName");
		HaierWaterPurifierCommClient.Getcommname(SearchJieguoActivity.this,
				proId, cityCode, commName, new CityListener());

	}

	
	public void showToast(String string) {
		Toast toast = Toast.makeText(this, string, Toast.LENGTH_SHORT);
		toast.show();
	}


	/*
	 * 加载列表
	 */
	private List<Map<String, Object>> getData(String[] commIds,
			String[] commNames,String[] commAddrs) {
		// One map per community with "title", "info" and "id"; the three arrays must be parallel
		// and of equal length, and null commIds yields an empty list.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		if (commIds != null) {

			for (int i = 0; i < commIds.length; i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("title", commNames[i]);
				map.put("info", commAddrs[i]);
				map.put("id", commIds[i]);
				list.add(map);
			}
			return list;
		}
		return list;
	}
	
	/**
	 * 接收小区名称
	 * 
	 */

	class CityListener implements HaierWaterPurifierHTTPConnection.CallbackListener {
		/**
		 * Expects {"commList":[{"commId","commName","commAddr"}]}; a missing key or non-JSON reply
		 * hides the spinner, shows a toast and closes the screen. On success the count is toasted,
		 * e.g. three entries give "获取到3条小区信息", and a new SimpleAdapter over the fresh list
		 * replaces the old one.
		 */
		@Override
		public void callBack(String result, String Header) {
			try {
				progressbar.setVisibility(View.GONE);
				JSONObject jsonObject = new JSONObject(result);
				JSONArray commList = jsonObject.getJSONArray("commList");
				int len = commList.length();
				String[] commIds = new String[len];
				String[] commNames = new String[len];
				String[] commAddrs = new String[len];
				for (int i = 0; i < len; i++) {
					commIds[i] = commList.getJSONObject(i).getString("commId");
					commNames[i] = commList.getJSONObject(i).getString(
							"commName");
					commAddrs[i] = commList.getJSONObject(i).getString("commAddr");
				}
				listItem =getData(commIds, commNames,commAddrs);
				showToast("获取到" + listItem.size() + "条小区信息");
				// onCreate assigns mSimpleAdapter before the request is sent, so this branch runs
				// on every parsed reply.
				if (mSimpleAdapter != null) {
					mSimpleAdapter = new SimpleAdapter(SearchJieguoActivity.this,
							listItem, R.layout.searchjieguoitem, new String[] {
									"title", "info" },
							new int[] { R.id.title, R.id.info });

					lv.setAdapter(mSimpleAdapter);
					lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// The dialog is shown before the water-quality request. It is
							// dismissed on any failed reply, and the success path finishes the
							// activity.
							getdialog();
							String commId = listItem.get(position).get("id")
									.toString();
							
							// 发送小区id
							HaierWaterPurifierAccordingToTheDistrictForResidentialWaterClient
									.getWateQuality(SearchJieguoActivity.this,
											commId, new CommListener());
							

						}

						// The window content is set after show(), because an AlertDialog installs
						// its own layout when first shown and would overwrite one set earlier.
						protected void getdialog() {
							mapdialog = new AlertDialog.Builder(
									SearchJieguoActivity.this).create();
							// 弹出菊花
							
							mapdialog.show();
							mapdialog.getWindow().setContentView(
									R.layout.mydialogmap);

						}
					});
					mSimpleAdapter.notifyDataSetChanged();
				}

			} catch (JSONException e) {
				e.printStackTrace();
				progressbar.setVisibility(View.GONE);
				showToast("无法获取小区数据,请稍后再试");
				finish();
			}
		}
	}
	
	/**
	 * 接收小区WateQuality
	 * 
	 */

	class CommListener implements HaierWaterPurifierHTTPConnection.CallbackListener {
		@Override
		public void callBack(String result, String Header) {
			try {
				// A reply equal to "fail" is treated as failure without parsing; anything else is
				// parsed as JSON, and only retCode "00000" counts as success.
				if (!result.equals("fail")) {
					JSONObject jsonObject = new JSONObject(result);
					String retCode = jsonObject.get("retCode").toString();
					if (retCode.equals("00000")) {
						JSONArray tdsList = jsonObject.getJSONArray("tdsList");
						// Only the first tdsList entry is used. An empty list closes the dialog with a
						// toast.
						if (tdsList.length()>0) {
							JSONObject json = tdsList.getJSONObject(0);
							// 请求成功
							String commName = json.getString("poi_name");
							String commLongitude = json
									.getString("longitude");
							// The latitude is read from the "dimensionality" key and sent on as
							// "commLatitude".
							String commLatitude = json
									.getString("dimensionality");
							String tds = json
									.getString("tds");
							// 发给打开着的地图，搜索的几个界面随之关闭
							Intent intent = new Intent(WATER_QUALITY_BROADCAST);
							intent.putExtra("tds", tds);
							intent.putExtra("commName", commName);
							intent.putExtra("commLongitude",commLongitude);
							intent.putExtra("commLatitude", commLatitude);
							intent.putExtra("hasIntent", "true");
							// The broadcast carries tds, name, coordinates and a "hasIntent" flag
							// as the text "true"; receivers registered for this action, such as
							// SearchCityActivity's, act on it, and this screen then finishes.
							sendBroadcast(intent);
							finish();
						}else {
						mapdialog.dismiss();
						showToast("获取小区水质信息失败");
					}
					
					}else {
						mapdialog.dismiss();
						showToast("获取小区水质信息失败");
					}
			}else
				{
					mapdialog.dismiss();
					showToast("获取小区水质信息失败");
				}

			} catch (JSONException e) {
				// Malformed JSON or a missing key takes the same path as a failed reply: dismiss
				// the dialog and show the toast.
				e.printStackTrace();
				mapdialog.dismiss();
				showToast("获取小区水质信息失败");
			}
		}
	}
}
