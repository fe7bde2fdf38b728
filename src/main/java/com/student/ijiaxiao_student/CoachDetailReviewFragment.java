/*
 * Shows the review list for one coach and lets a logged-in user whose Xtjlid matches the coach's
 * Xtyhid post a review, both through GET requests to the evaluation endpoint. onActivityCreated
 * takes the coach record from the host CoachSchoolDetailFragmentActivity, wires the list, the
 * button and the input row, then calls getData. onRefresh and onLoad set page and CurrentState
 * before calling getData, and mHandler reads CurrentState to decide whether to replace or append
 * the results. A successful post calls onRefresh, so the list reloads from page 0.
 */
package com.student.ijiaxiao_student;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.student.ijiaxiao_student.adapter.DrivingSchoolDetailReviewAdapter;
import com.student.ijiaxiao_student.bean.BaseVO;
import com.student.ijiaxiao_student.bean.ReservationCoach;
import com.student.ijiaxiao_student.bean.ReviewMessage;
import com.student.ijiaxiao_student.bean.User;
import com.student.ijiaxiao_student.util.HttpUtil;
import com.student.ijiaxiao_student.util.InputUtil;
import com.student.ijiaxiao_student.view.AutoListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class CoachDetailReviewFragment extends Fragment implements
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
	private View rootView;
	public static String TAG = "AfterClassEvaluation";
	private LoadingFragment loading = new LoadingFragment();
	/**
	 * Set on the first onStart and not cleared in this class, so only the first list request shows
	 * the loading dialog.
	 */
	private boolean dialogIsShow = false;
	private AutoListView listview_coachpj;
	private DrivingSchoolDetailReviewAdapter adapter;
	/**
	 * 0 means the pending list request is a refresh of page 0, and 1 means it loads the next page;
	 * the callbacks read it to clear or append and to call the matching completion method on the
	 * list.
	 */
	private int CurrentState = 0;
	/**
	 * Same instance handed to the adapter in onActivityCreated; clear and addAll keep that link,
	 * while assigning a new list would leave the adapter showing the old one.
	 */
	private List<ReviewMessage.ReviewDetailMessage> reviews = new ArrayList<ReviewMessage.ReviewDetailMessage>();
	/**
	 * Zero-based page index, sent with a fixed page size of 20.
	 */
	private int page = 0;
	private EditText et_text;
	private TextView tip;
	private Button btn;
	private LinearLayout ll_input;
	public ReservationCoach.ReservationCoachDatail detail;

	/**
	 * 评价列表请求回调
	 */
	TextHttpResponseHandler mHandler = new TextHttpResponseHandler() {
		@Override
		public void onStart() {
			if (getActivity() == null) return; // the screen was left before the request started
			if (!dialogIsShow) {
				dialogIsShow = true;
				loading.setLoadMessage("正在加载\n请稍候...");
				loading.show(getChildFragmentManager(), TAG);
			}
		};

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			System.out.println(responseString);
			loading.dismiss();
			Gson gson = new Gson();
			ReviewMessage model = gson.fromJson(responseString,
					ReviewMessage.class);
			// A refresh replaces the list, and the clear comes before the error check, so a
			// refresh that returns an error leaves the list empty and the tip shows instead.
			if (CurrentState == 0)
				reviews.clear();
			if (model.getError() == 0) {
				reviews.addAll(model.getJson());
			}
			if (CurrentState == 0) {
				listview_coachpj.onRefreshComplete();
			} else {
				listview_coachpj.onLoadComplete();
			}
			// Passes the size of this batch only, not the running total; a null json counts as 0.
			listview_coachpj
					.setResultSize(model.getJson() == null ? 0 : model
							.getJson().size());
			adapter.notifyDataSetChanged();
			// Error 0 with no rows shows a fixed empty message, error 1 shows the server's info
			// text, and any other code shows a generic message; in each case the tip appears only
			// when reviews is empty, so a failed next page keeps the rows already loaded.
			if (model.getError() == 0) {
				if (reviews != null && reviews.size() != 0) {
					listview_coachpj.setVisibility(View.VISIBLE);
					tip.setVisibility(View.GONE);
				} else {
					listview_coachpj.setVisibility(View.GONE);
					tip.setText("暂无评价");
					tip.setVisibility(View.VISIBLE);
				}
			} else if (model.getError() == 1) {
				if (reviews != null && reviews.size() != 0) {
					listview_coachpj.setVisibility(View.VISIBLE);
					tip.setVisibility(View.GONE);
				} else {
					listview_coachpj.setVisibility(View.GONE);
					tip.setText(model.getInfo());
					tip.setVisibility(View.VISIBLE);
				}
			} else {
				if (reviews != null && reviews.size() != 0) {
					listview_coachpj.setVisibility(View.VISIBLE);
					tip.setVisibility(View.GONE);
				} else {
					listview_coachpj.setVisibility(View.GONE);
					tip.setText("其他异常,请联系管理员");
					tip.setVisibility(View.VISIBLE);
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			if (getActivity() == null) return; // the screen was left before the answer
			loading.dismiss();
			if (CurrentState == 0) {
				listview_coachpj.onRefreshComplete();
			} else {
				listview_coachpj.onLoadComplete();
			}
			// Failure keeps the existing rows and reports their count.
			listview_coachpj.setResultSize(reviews.size());
			adapter.notifyDataSetChanged();
			Toast.makeText(getActivity(), "获取失败，请重试", Toast.LENGTH_SHORT)
					.show();
			// Undoes the increment made by onLoad so the same page is requested again: at page 3 a
			// failed load sets page back to 2, and the next onLoad asks for 3 again. On a refresh
			// page is already 0 and stays there.
			if (page > 0) {
				page--;
			}
		}
	};

	/**
	 * 发表评价请求回调
	 */
	TextHttpResponseHandler EvaluationHandler = new TextHttpResponseHandler() {
		@Override
		public void onStart() {
			if (getActivity() == null) return; // the screen was left before the request started
			loading.setLoadMessage("正在发表\n请稍候...");
			loading.show(getChildFragmentManager(), TAG);
		};

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			if (getActivity() == null) return; // the screen was left before the answer
			Gson gson = new Gson();
			loading.dismissAllowingStateLoss();
			BaseVO model = gson.fromJson(responseString, BaseVO.class);
			if (model.getError() == 0) {
				// Scrolls to the top and calls onRefresh directly, which resets page to 0 and
				// reloads so the new review is fetched; the input is cleared only on success, so a
				// failed post keeps the typed text.
				listview_coachpj.setSelection(0);
				listview_coachpj.onRefresh();
				et_text.setText("");
			} else {
				Toast.makeText(getActivity(), model.getInfo(),
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			if (getActivity() == null) return; // the screen was left before the answer
			loading.dismissAllowingStateLoss();
			Toast.makeText(getActivity(), "提交失败，请重试", Toast.LENGTH_SHORT)
					.show();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and kept across tab switches, but the fields in
		// onActivityCreated are still looked up again each time.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_coacheview, null);
		}
		// 缓存的rootView需要判断是否已经被加过parent，
		// 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		detail  = ((CoachSchoolDetailFragmentActivity) getActivity()).getDetail();
		// Views are found through the activity, so this needs the fragment's layout already
		// attached to the activity's view tree when onActivityCreated runs.
		listview_coachpj = (AutoListView) getActivity().findViewById(
				R.id.listview_coachpj);
		adapter = new DrivingSchoolDetailReviewAdapter(getActivity(), reviews);
		listview_coachpj.setAdapter(adapter);
		listview_coachpj.setOnRefreshListener(this);
		listview_coachpj.setOnLoadListener(this);
		tip = (TextView) getActivity().findViewById(R.id.tip);
		et_text = (EditText) getActivity().findViewById(R.id.et_text);
		btn = (Button) getActivity().findViewById(R.id.btn);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String feedback = et_text.getText().toString().trim();
				// The text is trimmed first, so input made only of spaces counts as empty and
				// nothing is sent.
				if (TextUtils.isEmpty(feedback)) {
					Toast.makeText(getActivity(), "请输入您的评价",
							Toast.LENGTH_SHORT).show();
				} else {
					Evaluation(feedback);
					InputUtil.closeInputMethod(getActivity());
				}
			}
		});
		ll_input = (LinearLayout) getActivity().findViewById(R.id.ll_input);
		// The input row is made visible only when a logged-in user's Xtjlid equals this coach's
		// Xtyhid; otherwise it keeps the visibility set in the layout.
		if (MyApplication.context().isLogin()) {
			User.UserDateil user = MyApplication.context().getLoginUser();
			if (user.getXtjlid() != null) {
				if (detail.getXtyhid().equals(user.getXtjlid())) {
					ll_input.setVisibility(View.VISIBLE);
				}
			}
		}
		getData();
	}

	public void getData() {
		RequestParams params = new RequestParams();
		params.put("action", "querypjmx");
		params.put("yhid", MyApplication.context().getLoginUid());
		params.put("xhid", detail.getXtyhid());
		params.put("page", page);// 页码
		params.put("count", 20);// 每页数量
		// Evaluation sends the same pjlx value, so listing and posting refer to the same kind of
		// review.
		params.put("pjlx", 2);
		HttpUtil.get("http://203.0.113.10/jx/evaluation.do", params, mHandler);
	}

	/**
	 * 评价接口，评价action是： savepjmx
	 * 
	 * @param suggest
	 *            评价意见
	 */
	public void Evaluation(String suggest) {
		RequestParams params = new RequestParams();
		params.put("action", "savepjmx");
		params.put("yhid", MyApplication.context().getLoginUid());
		params.put("xhid", detail.getXtyhid());
		params.put("pjlx", 2);
		try {
			// If encoding throws, suggest is left out and the request is still sent without it.
			params.put("suggest", URLEncoder.encode(suggest, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpUtil.get("http://203.0.113.10/jx/evaluation.do", params, EvaluationHandler);
	}

	@Override
	public void onRefresh() {
		page = 0;
		CurrentState = 0;
		getData();
	}

	@Override
	public void onLoad() {
		// Advances the page before fetching; onFailure steps it back if the request fails.
		++page;
		CurrentState = 1;
		getData();
	}
}
