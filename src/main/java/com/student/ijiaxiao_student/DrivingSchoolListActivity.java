/*
 * Shows a paged list of driving schools fetched over HTTP and filtered by city, area and sort
 * order. onRefresh and onLoad set CurrentPage and CurrentStart and then call getData. mHandler
 * reads CurrentStart to decide whether a response replaces schools or is appended to it. The area
 * popup is filled by getAreaData, and picking an entry sets AreaCode and refreshes. A "CityChang"
 * broadcast resets the city and area. When the adapter posts a row position to handler, the school
 * detail is fetched behind a loading dialog and then opened in
 * DrivingSchoolDetailFragmentActivity.
 */
package com.student.ijiaxiao_student;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.student.ijiaxiao_student.adapter.AreaAdapter;
import com.student.ijiaxiao_student.adapter.DrivingSchoolMessageAdapter;
import com.student.ijiaxiao_student.bean.CityArea;
import com.student.ijiaxiao_student.bean.DVSC;
import com.student.ijiaxiao_student.bean.DrivingSchoolMessage;
import com.student.ijiaxiao_student.util.ActivityUtil;
import com.student.ijiaxiao_student.util.HttpUtil;
import com.student.ijiaxiao_student.view.AutoListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 驾校列表
 */
public class DrivingSchoolListActivity extends FragmentActivity implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener{

	/**
	 * Also used as the fragment tag when the loading dialog is shown.
	 */
	public static String TAG = "DrivingSchoolListActivity";
	private View Filter_Condition;
	private AutoListView listview;
	private DrivingSchoolMessageAdapter adapter;
	/**
	 * Backing list shared with the adapter. A refresh clears it and then refills it, and a
	 * load-more appends to it.
	 */
	private List<DrivingSchoolMessage.DrivingSchoolMessageDetail> schools = new ArrayList<DrivingSchoolMessage.DrivingSchoolMessageDetail>();
	private TextView left;
	private LayoutInflater inflater;
	/**区域*/
	private int areaIndex = 0;
	private Button area;
	/**筛选*/
	private RadioGroup radio;
	private RadioButton popularity;
	private RadioButton lowestprice;
	/**查询条件*/
	private double CityCode = 108;
	private int AreaCode = 0;
	/**
	 * Sent as "filter_popularity": 1 while the popularity button is checked and 3 while the lowest
	 * price button is checked.
	 */
	private int Sequence = 1;
	/**
	 * Zero-based page sent to the server. CurrentStart is 0 for a refresh and 1 for a load-more,
	 * and the response handlers branch on it.
	 */
	private int CurrentPage = 0;
	private int CurrentStart = 0;
	/**popupwindow*/
	private PopupWindow popupWindow;
	private ListView areaListView;
	/**列表数据*/
	private List<CityArea.CityAreaDetail> AreaList = new ArrayList<CityArea.CityAreaDetail>();
	private AreaAdapter areaadapter;
	private View advertising;
	private LoadingFragment loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_1);
		ActivityUtil.getInstance().addActivity(this);
		initView();
	}

	private void initView() {
		loading = new LoadingFragment();
		loading.setCancelable(false);
		loading.setLoadMessage("正在加载\n请稍候...");
		listview = (AutoListView) findViewById(R.id.listview);
		adapter = new DrivingSchoolMessageAdapter(DrivingSchoolListActivity.this, schools, handler);
		inflater = LayoutInflater.from(this);
		left = (TextView) findViewById(R.id.left);
		left.setText("驾校");
		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listview.setAdapter(adapter);
		// The page size matches the "count" of 20 that getData sends.
		listview.setPageSize(20);
		listview.setOnRefreshListener(this);
		listview.setOnLoadListener(this);
		Filter_Condition = findViewById(R.id.filter_condition);
		initAreaPop();
		initFilter();
		// registerBroadcast runs before getData so the first request already uses the city from
		// the sticky broadcast.
		registerBroadcast();
		getData();
		getAreaData((long) CityCode);
	}

	/**初始化筛选条件*/
	private void initFilter() {
		area = (Button) Filter_Condition.findViewById(R.id.area);
		radio = (RadioGroup) Filter_Condition.findViewById(R.id.radio);
		popularity = (RadioButton) Filter_Condition.findViewById(R.id.popularity);
		lowestprice = (RadioButton) Filter_Condition.findViewById(R.id.lowestprice);

		area.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the popup. When it is hidden, it opens below the filter bar with the
				// current area highlighted; otherwise it is dismissed.
				if (popupWindow != null && !popupWindow.isShowing()) {
					areaadapter.setSelectedPos(areaIndex);
					areaadapter.notifyDataSetChanged();
					popupWindow.showAsDropDown(Filter_Condition);
				} else {
					popupWindow.dismiss();
				}
			}
		});
		radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
					case R.id.popularity:
						Sequence = 1;
						onRefresh();
						break;
					case R.id.lowestprice:
						Sequence = 3;
						onRefresh();
						break;
					default:
						break;
				}
			}
		});
	}

	/**初始化区域popupWindow*/
	private void initAreaPop() {
		if (popupWindow == null) {
			View arealist = inflater.inflate(R.layout.view_distance, null);
			int Width = getWindowManager().getDefaultDisplay().getWidth();
			int Height = getWindowManager().getDefaultDisplay().getHeight();
			// The popup spans the full screen width and a third of the screen height.
			popupWindow = new PopupWindow(arealist, Width, Height / 3);
			popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			areaListView = (ListView) arealist.findViewById(R.id.listView);
			// Position 0 is a "全部" entry with id 0, so the list has one entry before the area
			// request returns. areaHandler re-adds it after each reload.
			AreaList.add(new CityArea.CityAreaDetail("全部",0,""));
			areaadapter = new AreaAdapter(this, AreaList);
			areaListView.setAdapter(areaadapter);
			areaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					area.setText(AreaList.get(position).getJrdymc());
					areaIndex = position;
					popupWindow.dismiss();
					// For example, choosing the "全部" entry sets AreaCode to 0, and onRefresh then
					// asks again from page 0.
					AreaCode = (int) AreaList.get(position).getJrdyid();
					onRefresh();
				}
			});
		}
	}

	/**
	 * what 0 comes from the adapter, with arg1 holding the row position in schools.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0: // 展开详细内容
					// The row position in arg1 is used to look up the school id that the detail
					// request sends.
					getDetailData(schools.get(msg.arg1).getXtjxid());
					break;

				default:
					break;
			}
		};
	};

	/**
	 * Each call sends the current city, area, sort and page, so the fields must be set before it
	 * runs. mHandler applies the result.
	 */
	public void getData() {
		RequestParams params = new RequestParams();
		params.put("action", "drivingschool");
		params.put("page", CurrentPage);
		params.put("city", CityCode);
		params.put("filter_area",AreaCode);
		params.put("filter_popularity",Sequence);
		params.put("count", 20);
		HttpUtil.get("http://203.0.113.10/jx/phonelogin.do", params, mHandler);
	}

	public void getAreaData(long cityid) {
		RequestParams params = new RequestParams();
		params.put("action", "queryarea");
		params.put("cityid",cityid);
		HttpUtil.get("http://203.0.113.10/jx/phonelogin.do", params, areaHandler);
	}

	/**
	 * detailHandler shows the loading dialog when this request starts.
	 */
	public void getDetailData(String id) {
		RequestParams params = new RequestParams();
		params.put("action", "drivingschooldetail");
		params.put("drivingschoolid",id);
		HttpUtil.get("http://203.0.113.10/jx/phonelogin.do", params, detailHandler);
	}

	TextHttpResponseHandler mHandler = new TextHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			Gson gson = new Gson();
			DrivingSchoolMessage model = gson.fromJson(responseString,DrivingSchoolMessage.class);
			if (model.getError() == 0) {
				// On a refresh, the old rows are cleared only once a good response arrives, so the
				// list keeps its old content until then.
				if (CurrentStart == 0) {
					listview.onRefreshComplete();
					schools.clear();
				} else {
					listview.onLoadComplete();
				}
				schools.addAll(model.getDrivingschool());
			} else {
				// A refused page ends the refresh or load too; the next load asks for that page again.
				if (CurrentStart == 0) {
					listview.onRefreshComplete();
				} else {
					listview.onLoadComplete();
					CurrentPage--;
				}
				Toast.makeText(DrivingSchoolListActivity.this, model.getInfo(), Toast.LENGTH_SHORT).show();
			}
			// Reports how many rows this page returned. For example, 20 rows against the page size
			// of 20 differs from a short page of 7, and a refused page reports 0.
			listview.setResultSize(model.getDrivingschool() != null ? model.getDrivingschool().size() : 0);
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			// Steps the page back so the next onLoad asks for the same page again. For example,
			// onLoad raises it from 1 to 2, a failure lowers it to 1, and the next onLoad requests
			// 2 again. At page 0 it is not lowered.
			if (CurrentPage > 0)
				CurrentPage--;
			Toast.makeText(DrivingSchoolListActivity.this, "获取失败，请重试", Toast.LENGTH_SHORT).show();
			if (CurrentStart == 0) {
				listview.onRefreshComplete();
				// A failed refresh empties the list instead of keeping stale rows.
				schools.clear();
			} else {
				listview.onLoadComplete();
			}
			listview.setResultSize(schools.size());
			adapter.notifyDataSetChanged();
		}
	};
	TextHttpResponseHandler areaHandler = new TextHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers,String responseString) {
			System.out.println(responseString);
			Gson gson = new Gson();
			CityArea model = gson.fromJson(responseString,CityArea.class);
			if (model.getError() == 0) {
				// The areas are rebuilt with "全部" first, and the selection and button label are
				// reset, because the old area ids belong to the previous city.
				AreaList.clear();
				List<CityArea.CityAreaDetail> city_lists = model.getArea();
				areaIndex = 0;
				area.setText("全部");
				AreaList.add(new CityArea.CityAreaDetail("全部", 0,""));
				AreaList.addAll(city_lists);
				areaadapter.notifyDataSetChanged();
			} else {
				Toast.makeText(DrivingSchoolListActivity.this, model.getInfo(), Toast.LENGTH_SHORT).show();
			}
		}

		@SuppressLint("ShowToast")
		@Override
		public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
			Toast.makeText(DrivingSchoolListActivity.this, "获取失败，请重试", Toast.LENGTH_SHORT).show();
		}
	};
	TextHttpResponseHandler detailHandler = new TextHttpResponseHandler() {

		@Override
		public void onStart() {
			// Shown before the request runs; both onSuccess and onFailure dismiss it.
			loading.show(getSupportFragmentManager(), TAG);
		}
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			loading.dismiss();
			Gson gson = new Gson();
			DVSC detail = gson.fromJson(responseString,DVSC.class);
			Intent detailIntent = new Intent();
			detailIntent.setClass(DrivingSchoolListActivity.this, DrivingSchoolDetailFragmentActivity.class);
			Bundle bundle = new Bundle();
			// The detail screen receives the parsed DVSC object under the key "detail".
			bundle.putSerializable("detail", detail);
			detailIntent.putExtras(bundle);
			startActivity(detailIntent);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			loading.dismiss();
			Toast.makeText(DrivingSchoolListActivity.this, "获取失败，请重试", Toast.LENGTH_SHORT).show();
		}
	};
	@Override
	public void onLoad() {
		// Marks the request as an append and moves to the next page before asking for it.
		CurrentStart = 1;
		CurrentPage++;
		getData();
	}

	@Override
	public void onRefresh() {
		// Restarts from the first page as a replacing request. The sort buttons, the area popup
		// and a city change all come through here.
		CurrentPage = 0;
		CurrentStart = 0;
		getData();
	}

	/** 注册广播更新列表*/
	private BroadcastReceiver mbroadcast = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// On a city change, the city is stored, the area filter is reset to 0, the list is
			// refreshed and that city's areas are requested. The area label and index are reset
			// only once the areas arrive.
			if (intent.getAction().equals("CityChang")) {
				intent.getExtras().getString("cityname");
				long cityid = intent.getExtras().getLong("citycode");
				CityCode = cityid;
				AreaCode = 0;
				onRefresh();
				getAreaData(cityid);
			}
		}
	};

	/** 注册广播更新列表*/
	private void registerBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("CityChang");
		// The last city picked on the home tab (a sticky broadcast) is the one the list opens on.
		Intent city = registerReceiver(mbroadcast, filter);
		// Falls back to 108 when the sticky intent has no "citycode" extra.
		if (city != null) CityCode = city.getLongExtra("citycode", 108);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the registration made in registerBroadcast. The popup is dismissed so it does
		// not stay shown after the activity is destroyed.
		unregisterReceiver(mbroadcast);
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}
}
