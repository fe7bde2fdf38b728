/*
 * Lists cities fetched from the server and returns the tapped one to the caller as an activity
 * result. onCreate binds the list view to Names through an ArrayAdapter, then getData sends a
 * querycity request. mHandler shows the loading dialog when the request starts, fills CityList and
 * Names on success, and shows a toast on failure.
 */
package com.student.ijiaxiao_student;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.student.ijiaxiao_student.bean.City;
import com.student.ijiaxiao_student.util.ActivityUtil;
import com.student.ijiaxiao_student.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 选择城市：返回 cityname 与 citycode
 */
public class SelectCityActivity extends FragmentActivity {

	public static String TAG = "SelectCityActivity";
	private TextView left;
	private ListView listview;
	private List<City.CityDetail> CityList = new ArrayList<City.CityDetail>();
	private List<String> Names = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	/**
	 * One loading dialog is reused for every request; its show ignores a second call while it is
	 * already up.
	 */
	private LoadingFragment loading = new LoadingFragment();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityUtil.getInstance().addActivity(this);
		setContentView(R.layout.activity_selectcity);
		left = (TextView) findViewById(R.id.left);
		left.setText("选择城市");
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listview = (ListView) findViewById(R.id.listview);
		// The adapter holds Names itself, so changes to that list appear once notifyDataSetChanged
		// is called.
		adapter = new ArrayAdapter<String>(this, R.layout.city_item, Names);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				// The row position indexes CityList directly. This matches the tapped name only
				// because Names is built from CityList in the same order.
				data.putExtra("cityname", CityList.get(position).getJrdymc());
				data.putExtra("citycode", CityList.get(position).getJrdyid());
				setResult(RESULT_OK, data);
				finish();
			}
		});
		getData();
	}

	public void getData() {
		RequestParams params = new RequestParams();
		params.put("action", "querycity");
		HttpUtil.get("http://203.0.113.10/jx/phonelogin.do", params, mHandler);
	}

	TextHttpResponseHandler mHandler = new TextHttpResponseHandler() {

		@Override
		public void onStart() {
			loading.setLoadMessage("正在加载\n请稍候...");
			loading.show(getSupportFragmentManager(), TAG);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			loading.dismissAllowingStateLoss();
			Gson gson = new Gson();
			City model = gson.fromJson(responseString, City.class);
			// Error 0 is success; any other value shows the server's info text and leaves the
			// current list as it is.
			if (model.getError() == 0) {
				// Both lists are cleared before refilling, so a repeated load replaces the rows
				// instead of appending to them.
				CityList.clear();
				Names.clear();
				CityList.addAll(model.getCity());
				for (City.CityDetail city : CityList) {
					Names.add(city.getJrdymc());
				}
				adapter.notifyDataSetChanged();
			} else {
				Toast.makeText(SelectCityActivity.this, model.getInfo(), Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			// The dialog is dismissed on failure as well, so it does not stay up once the request
			// has ended.
			loading.dismissAllowingStateLoss();
			Toast.makeText(SelectCityActivity.this, "获取失败，请重试", Toast.LENGTH_SHORT).show();
		}
	};
}
