/*
 * Lets the user choose a city inside a province and type a residential community name, then opens
 * SearchJieguoActivity with the province code, the chosen city code and the name. The province
 * code arrives as the "proId" extra and is passed to HaierWaterPurifierCityClient.obtainCities.
 * Its reply reaches CityListener, which parses the city list, builds pinyin-tagged SortModel
 * entries, sorts them and hands them to SortAdapter. The search icon stays disabled until that
 * reply arrives. A letter side bar jumps the list to the first city of a letter, and a receiver
 * closes the screen once a water-quality result is broadcast or updates the current-city label on
 * a location change.
 */
package com.lorverex.haierwater;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lorverex.http.HaierWaterPurifierCityClient;
import com.lorverex.http.HaierWaterPurifierHTTPConnection;
import com.lorverex.util.CharacterParser;
import com.lorverex.util.PinyinComparator;
import com.lorverex.util.SideBar;
import com.lorverex.util.SortAdapter;
import com.lorverex.util.SortModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
	 * 以小区名称的形式进行选择
	 */
	public class SearchCityActivity extends Activity{
		private Button fanhui;
		
		private ProgressBar cityprogressbar;
		private TextView curCityView; //当前城市	
		private ListView sortListView; //展示的列表
		private SideBar sideBar; //右则字符表的view
		private SortAdapter adapter; //城市列表的适配器
		private EditText searchInput; //搜索栏
		private ImageView chazhaoxiaoqu;//查找小区

		/**
		 * Turns Chinese names into pinyin; used for each city's index letter and for pinyin-prefix
		 * filtering.
		 */
		private CharacterParser characterParser; //把因为的名称转变程ABCD的类
		private PinyinComparator pinyinComparator; //排序的类;
		/**
		 * City passed in as the "gpsCity" extra; when non-empty it fills the list header and the
		 * current-city label.
		 */
		private String gpsCity = "";
		private String curCity = "";
		/**
		 * Province code from the "proId" extra, or "" when absent; sent with the city request and
		 * forwarded as "proCode" to the result screen.
		 */
		private String proCode = "";
		
		/**
		 * Sorted and cleaned in initViews and used as the source in filterData; city replies go to
		 * the adapter through updateListView rather than into this list.
		 */
		private List<SortModel> SourceDateList =new ArrayList<SortModel>(); //存储的是所有的城市的数据
		
		private resultReceiver receiver = new resultReceiver();
		
	    @Override
		protected void onResume() {
	    	super.onResume();
	    	
		}
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.searchcitymap_activity);
			cityprogressbar =(ProgressBar)findViewById(R.id.SearchCityprogressBar);
			fanhui = (Button)findViewById(R.id.fanhuibutton);
			fanhui.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();					
				}
			});
			
			
			chazhaoxiaoqu = (ImageView)findViewById(R.id.searchxiaoqu);
			// Disabled until CityListener receives the city reply, so a search cannot start before
			// the city list exists.
			chazhaoxiaoqu.setEnabled(false);
			chazhaoxiaoqu.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// 判断用户选项
					String commNameStr = searchInput.getText().toString();
					String cityCodeStr = adapter.getChoosedCityCode();
					// Four cases on the two inputs: both filled starts the search, otherwise a
					// toast names what is missing. Example: name "A" with no city chosen gives
					// "请选择小区所在城市".
					if (commNameStr.length() != 0 && cityCodeStr.length() != 0) {
					
					Intent intent = new Intent();
					intent.setClass(SearchCityActivity.this, SearchJieguoActivity.class);
					intent.putExtra("proCode", proCode);
					intent.putExtra("cityCode", cityCodeStr);
					intent.putExtra("commName", commNameStr);
					startActivity(intent);
					}
					
					else if (commNameStr.length() == 0 && cityCodeStr.length() != 0) {
						showToast("请输入小区名称");
					
					}
					
					else if (commNameStr.length() != 0 && cityCodeStr.length() == 0) {
			showToast("请选择小区所在城市");
					
					}
					else if (commNameStr.length() == 0 && cityCodeStr.length() == 0) {
						showToast("请输入小区名称并选择小区所在城市");
					
					}
				}
			});

			
		
			// 初始化view
			initViews();
			
			proCode = getIntent().getStringExtra("proId") != null ? getIntent().getStringExtra("proId") : "";
			//获取市
			HaierWaterPurifierCityClient.obtainCities(SearchCityActivity.this, new CityListener(), proCode);
			
			IntentFilter filter = new IntentFilter();
			filter.addAction("water_quality_broaedcst");
			// The first action above is the same text as
			// SearchJieguoActivity.WATER_QUALITY_BROADCAST, so a successful water-quality lookup
			// also closes this screen.
			filter.addAction("com.lorverex.haierwater.locationchanged");
			registerReceiver(receiver, filter);
		}

		/**
		 * 初始化view，并绑定数据
		 */
		private void initViews() {
			searchInput = (EditText) findViewById(R.id.search_input);
			//实例化汉字转拼音
			characterParser = CharacterParser.getInstance();
			pinyinComparator = new PinyinComparator();
			sideBar = (SideBar) findViewById(R.id.sidrbar);
			curCityView = (TextView) findViewById(R.id.cur_city);
			//点击右侧字母时跳到对应位置
			sideBar. setOnTouchingLetterChangedListener( new SideBar.OnTouchingLetterChangedListener() {
				@Override
				public void onTouchingLetterChanged(String s) {
					//该字母首次出现的位置
					int position = adapter.getPositionForSection(s.charAt( 0));
					// getPositionForSection returns -1 when no city carries the touched letter;
					// the list then stays where it is.
					if (position != -1) {
						sortListView.setSelection(position);
					}
				}
			});
			
			LayoutInflater layoutInflater =getLayoutInflater();
			View listviewhead = layoutInflater.inflate(R.layout.listviewhead,null);
			

			TextView gpscityname =(TextView) listviewhead.findViewById(R.id.textviewid);
			Intent intent = getIntent();
			gpsCity =intent.getExtras().getString("gpsCity");
			if (gpsCity != null && !gpsCity.isEmpty()) {
				gpscityname.setText(gpsCity);
				curCity=gpsCity;
				curCityView.setText(curCity);
			}
				
			
			sortListView = (ListView) findViewById(R.id.country_lvcountry);
			// The header holding the GPS city is added as not selectable.
			sortListView.addHeaderView(listviewhead,null,false);
			sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				}
			});
			//排序
			Collections.sort(SourceDateList, pinyinComparator);
			// Sorting runs before the "#" characters are removed here, so the "#热门城市" tag from
			// filledData still takes part in the comparator's order; afterwards names and tags are
			// shown without it.
			for (int i = 0; i < SourceDateList.size(); i++) {
				
				String cityname =SourceDateList.get(i).getName();
				String sortLettersname=SourceDateList.get(i).getSortLetters();
				SourceDateList.get(i).setSortLetters(sortLettersname.replace("#", ""));
				SourceDateList.get(i).setName(cityname.replace("#", ""));
			}
			
			adapter = new SortAdapter( this, SourceDateList,1);
			sortListView.setAdapter(adapter);
		}
		
		public void showToast(String string)
		{
			Toast toast = Toast.makeText(this, string,
					Toast.LENGTH_SHORT);
			toast.show();
		}
		
		/**
		 * 为ListView填充数据
		 * 
		 * @param name
		 * @param cityCode
		 * @return
		 */
		private List<SortModel> filledData( String[] name,String[] cityCode) {
			List<SortModel> mSortList = new ArrayList<SortModel>();
			
			for (int i = 0; i < name.length; i++) {
				SortModel sortModel = new SortModel();
				sortModel. setName(name[i]);
				sortModel.setCode(cityCode[i]);
				//汉字转换成拼音
				String pinyin = characterParser.getSelling(name[i]);
				String sortString = pinyin.substring( 0, 1).toUpperCase();
				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches( "[A-Z]")) {
					sortModel.setSortLetters(sortString.toUpperCase());
				} else {
					sortModel.setSortLetters( "#"+"热门城市");
				}	
				mSortList.add(sortModel);
			}
			
			return mSortList;

		}

		/**
		 * 根据输入框中的值来过滤数据并更新ListView
		 * 
		 * @param filterStr
		 */
		private void filterData(String filterStr) {
			List<SortModel> filterDateList = new ArrayList<SortModel>();
			if (TextUtils.isEmpty(filterStr)) {
				filterDateList = SourceDateList;
			} else {
				filterDateList.clear();
				for (SortModel sortModel : SourceDateList) {
					String name = sortModel.getName();
					if (name. indexOf(filterStr.toString()) != -1
							|| characterParser. getSelling(name).startsWith(
									filterStr.toString())) {
						filterDateList.add(sortModel);
					}
				}
			}

			// 根据a-z进行排序
			Collections.sort(filterDateList, pinyinComparator);
			adapter.updateListView(filterDateList);
		}
	
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		this.unregisterReceiver(receiver);
	}
	
	/**
	 * ListView添加数据
	 * 
	 * @param cityCode
	 * @param name
	 */
	private void updateListView(String[] cityCode,String[] name) {
		List<SortModel> filterDateList = filledData(name,cityCode);
		Collections.sort(filterDateList, pinyinComparator);
		adapter.updateListView(filterDateList);
	}
	/**
	 * 接收市的json
	 */
	class CityListener implements HaierWaterPurifierHTTPConnection.CallbackListener {

		@Override
		public void callBack(String result, String Header) {
			
			try {
				chazhaoxiaoqu.setEnabled(true);
				cityprogressbar.setVisibility(View.GONE);
				JSONObject  jsonObject = new JSONObject(result);
				JSONArray cityList = jsonObject.getJSONArray("cityList");
				int len = cityList.length();
				String[] cityCodes = new String[len];
				String[] names = new String[len];
				for (int i = 0; i < len; i++) {
					cityCodes[i] = cityList.getJSONObject(i).getString("cityCode");
					names[i] = cityList.getJSONObject(i).getString("cityName");
				}
				updateListView(cityCodes, names);
			} catch (JSONException e) {
				cityprogressbar.setVisibility(View.GONE);
				showToast("无法获取城市数据,请稍后再试");
				finish();
				e.printStackTrace();
			}
		}	
	}



	/**
	 * Handles the two actions registered in onCreate: the water-quality broadcast finishes this
	 * screen, and a location change writes the "location" extra into the current-city label.
	 */
	class resultReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String action=	 intent.getAction();
			if (action.equals("water_quality_broaedcst")) {
				SearchCityActivity.this.finish();
			}else if (action.equals("com.lorverex.haierwater.locationchanged")) {
				String location = intent.getStringExtra("location");
				curCityView.setText(location);//显示当前城市
			}
		}
		
	}
	
}
