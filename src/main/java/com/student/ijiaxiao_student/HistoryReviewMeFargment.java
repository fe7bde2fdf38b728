/*
 * Shows the logged-in user's reservation history as a paged list: twenty rows per page, with
 * pull-to-refresh and load-more. `onRefresh` and `onLoad` set the page and the mode
 * (`CurrentStart`), then call `getData`, whose single response handler uses that mode to replace
 * or append rows and to close the matching list indicator. The adapter shares the `reservations`
 * list and posts a message with a row index to `handler`, which opens the evaluation screen for
 * that row. When that screen returns `RESULT_OK`, the list is asked to refresh.
 */
package com.student.ijiaxiao_student;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.student.ijiaxiao_student.adapter.HistoryResverAdapter;
import com.student.ijiaxiao_student.bean.HistoryResver;
import com.student.ijiaxiao_student.util.HttpUtil;
import com.student.ijiaxiao_student.view.AutoListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class HistoryReviewMeFargment extends Fragment implements AutoListView.OnRefreshListener,
		AutoListView.OnLoadListener {


	/**
	 * Request code that `onActivityResult` matches to recognise the evaluation screen's answer.
	 */
	private static final int requestCode_Evaluation = 17;
	public static String TAG = "MeReviewAboutMeFargment";
	private  View rootView;
	private AutoListView listview_mereviewaboutme;
	private List<HistoryResver.HistoryDetail> reservations=new ArrayList<HistoryResver.HistoryDetail>();
	private HistoryResverAdapter adapter;
	private LoadingFragment loading = new LoadingFragment();
	/**
	 * Set to true at the first request start and never cleared here, so the loading dialog is
	 * shown only for the first request of this fragment instance.
	 */
	private boolean dialogIsShow = false;
	private TextView tip;
	/**
	 * Zero-based page sent with each request; `onLoad` advances it and `onRefresh` resets it to 0.
	 */
	private int CurrentPage = 0;
	/**
	 * Mode of the request in flight: 0 means refresh (replace rows), 1 means load more (append
	 * rows).
	 */
	private int CurrentStart = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated only once; later view creations reuse the same view tree and so keep the rows
		// already shown.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_mereviewaboutme, null);
		} 
		// 缓存的rootView需要判断是否已经被加过parent，
		// 如果有parent需要从parent删除，
		// 要不然会发生这个rootview已经有parent的错误.  
		ViewGroup mParent = (ViewGroup) rootView.getParent();
        if (mParent != null) {
            mParent.removeView(rootView);
        }
		return rootView;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The views are looked up through the host activity, so their ids must be reachable from
		// the activity's view hierarchy by now.
		listview_mereviewaboutme = (AutoListView) getActivity().findViewById(R.id.listview_mereviewaboutme);
		tip = (TextView) getActivity().findViewById(R.id.tip);
		// The adapter holds the same `reservations` list that the handlers change in place, so
		// `notifyDataSetChanged` alone redraws it.
		adapter = new HistoryResverAdapter(getActivity(),reservations,handler);
		listview_mereviewaboutme.setAdapter(adapter);
		// Matches the count of 20 that `getData` asks for.
		listview_mereviewaboutme.setPageSize(20);
		listview_mereviewaboutme.setOnRefreshListener(this);
		listview_mereviewaboutme.setOnLoadListener(this);
		// Also runs when the tab host re-attaches the tab: from page 0, replacing the rows.
		onRefresh();
	}
	
	/**
	 * Callers must set `CurrentPage` and `CurrentStart` first; the answer arrives in `mHandler`,
	 * which reads both.
	 */
	public void getData(){
		RequestParams params = new RequestParams();
		params.put("action", "historyresver");
		params.put("count", 20);
		params.put("page", CurrentPage);
		params.put("yhid",MyApplication.context().getLoginUid());
		HttpUtil.get("http://203.0.113.10/jx/phonelogin.do", params, mHandler);
	}
	
	
	TextHttpResponseHandler mHandler = new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				if (getActivity() == null) return; // the screen was left before the request started
				if (!dialogIsShow) {
					dialogIsShow = true;
					loading.setLoadMessage("正在加载\n请稍候...");
					loading.show(getChildFragmentManager(), TAG);
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				if (getActivity() == null) return; // the screen was left before the answer
				Gson gson = new Gson();
				// Allowing state loss lets the dialog close even when the answer arrives after the
				// fragment's state was saved.
				loading.dismissAllowingStateLoss();
				HistoryResver model = gson.fromJson(responseString,
						HistoryResver.class);
				if(model.getError()==0){
					// 0.刷新 1.加载
					if (CurrentStart == 0) {
						listview_mereviewaboutme.onRefreshComplete();
						reservations.clear();
					} else {
						listview_mereviewaboutme.onLoadComplete();
					}
					// For example, a refresh clears the list and adds page 0; loading page 2 then
					// appends after the rows of pages 0 and 1.
					reservations.addAll(model.getHistoryresver());
				}else{
					// A refused page ends the refresh or load too; the next load asks for that page again.
					if (CurrentStart == 0) {
						listview_mereviewaboutme.onRefreshComplete();
					} else {
						listview_mereviewaboutme.onLoadComplete();
						CurrentPage--;
					}
					Toast.makeText(getActivity(), model.getInfo(), Toast.LENGTH_SHORT).show();
				}
				// Reports only this page's row count, or 0 when the answer has no row list, as on
				// a refusal.
				listview_mereviewaboutme.setResultSize(model.getHistoryresver() != null ? model
						.getHistoryresver().size() : 0);
				adapter.notifyDataSetChanged();
				tip.setVisibility(View.GONE);
			}

		

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable error) {
				if (getActivity() == null) return; // the screen was left before the answer
				loading.dismissAllowingStateLoss();
				// Undoes the advance made by `onLoad`: a failed page 3 sets the page back to 2, so
				// the next load asks for 3 again. A refresh stays at 0.
				if (CurrentPage > 0)
					--CurrentPage;

				Toast.makeText(getActivity(), "获取失败，请重试", Toast.LENGTH_SHORT)
						.show();

				// 0.刷新 1.加载 (the rows shown stay)
				if (CurrentStart == 0) {
					listview_mereviewaboutme.onRefreshComplete();
				} else {
					listview_mereviewaboutme.onLoadComplete();
				}

				// Here the size reported is the whole list, not a page.
				listview_mereviewaboutme
						.setResultSize(reservations.size());
				adapter.notifyDataSetChanged();

				if (reservations.size() == 0) {
					tip.setText("暂无数据");
					tip.setVisibility(View.VISIBLE);
					listview_mereviewaboutme
							.setVisibility(View.VISIBLE); // under the tip, so that a pull asks again
				} else {
					tip.setVisibility(View.GONE);
					listview_mereviewaboutme
							.setVisibility(View.VISIBLE);
				}
			}
		};

	@Override
	public void onLoad() {
		// The mode and page must change before `getData`, because the request and its handler read
		// them.
		CurrentStart = 1;
		CurrentPage++;
		getData();
	}


	@Override
	public void onRefresh() {
		CurrentPage = 0;
		CurrentStart = 0;
		getData();
	}
	
	/**
	 * Message 0 carries in `arg1` an index into `reservations`; that row is passed to the
	 * evaluation screen as `"detail"`, so the index must still be valid for the current list.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				Intent intent = new Intent();
				intent.setClass(getActivity(), AfterClassEvaluation.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("detail", reservations.get(msg.arg1));
				intent.putExtras(bundle);
				startActivityForResult(intent, requestCode_Evaluation);
				break;
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// 课后评价返回
		case requestCode_Evaluation:
			if (resultCode == Activity.RESULT_OK) {
				// Goes through the list view rather than calling `getData` directly.
				listview_mereviewaboutme.onRefresh();
			}
			break;
		}
	}
	
}
