/*
 * Lists paged reviews of the driving school held by the host activity, and lets a logged-in user
 * whose own school id matches post a new review. getData sends a query for the current page, and
 * mHandler parses the reply into the shared reviews list, either replacing it (refresh) or
 * appending to it (load more). The adapter displays that list. Evaluation submits text, and on
 * success EvaluationHandler calls onRefresh to reload from page 0. page and CurrentState are
 * shared between the list listeners and the handlers, and are set before each request.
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
import com.student.ijiaxiao_student.bean.DVSC;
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

public class DrivingSchoolDetailReviewFragment extends Fragment implements
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
	public static String TAG = "AfterClassEvaluation";
	private DVSC model;
	private View rootView;
	private DrivingSchoolDetailReviewAdapter adapter;
	private AutoListView listview_pj;
	private TextView tip;
	private LoadingFragment loading = new LoadingFragment();
	private List<ReviewMessage.ReviewDetailMessage> reviews = new ArrayList<ReviewMessage.ReviewDetailMessage>();
	/**
	 * Set to true on the first list request and never reset, so only that first request shows the
	 * loading dialog.
	 */
	private boolean dialogIsShow = false;
	/**
	 * 0 means a refresh, which replaces the list; 1 means load more, which appends to it. mHandler
	 * reads it when the reply arrives.
	 */
	private int CurrentState = 0;
	/**
	 * Zero-based page index sent with each query. onFailure steps it back so that a failed
	 * load-more can be retried.
	 */
	private int page = 0;

	private EditText et_text;
	private Button btn;
	private LinearLayout ll_input;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// rootView is kept across view recreations, and it is detached from any old parent because
		// a view can have only one parent when it is returned again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_detailreview, null);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The host must be DrivingSchoolDetailFragmentActivity, or the cast fails. Views are then
		// looked up through the activity, so they must already be in its hierarchy.
		model = ((DrivingSchoolDetailFragmentActivity) getActivity())
				.getDetail();
		listview_pj = (AutoListView) getActivity().findViewById(
				R.id.listview_pj);
		// The adapter is given the reviews list, and the handlers change that same list in place
		// before calling notifyDataSetChanged.
		adapter = new DrivingSchoolDetailReviewAdapter(getActivity(), reviews);
		listview_pj.setAdapter(adapter);
		listview_pj.setOnRefreshListener(this);
		listview_pj.setOnLoadListener(this);
		tip = (TextView) getActivity().findViewById(R.id.tip);
		et_text = (EditText) getActivity().findViewById(R.id.et_text);
		btn = (Button) getActivity().findViewById(R.id.btn);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The text is trimmed, so whitespace-only input counts as empty and only shows the
				// toast.
				String feedback = et_text.getText().toString().trim();
				if (TextUtils.isEmpty(feedback)) {
					Toast.makeText(getActivity(), "请输入您的评价",
							Toast.LENGTH_SHORT).show();
					return;
				} else {
					Evaluation(feedback);
					InputUtil.closeInputMethod(getActivity());
				}

			}
		});

		ll_input = (LinearLayout) getActivity().findViewById(R.id.ll_input);

		// The input row is made visible only when the logged-in user's school id equals this
		// school's id.
		if (MyApplication.context().isLogin()) {
			User.UserDateil user = MyApplication.context().getLoginUser();
			if (user.getXtjxid() != null) {

				if (model.getXtjxid().equals(user.getXtjxid())) {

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
		params.put("xhid", model.getXtjxid());
		params.put("page", page);
		// Each request asks for 20 reviews of the given zero-based page.
		params.put("count", 20);
		params.put("pjlx", 3);
		HttpUtil.get("http://203.0.113.10/jx/evaluation.do", params, mHandler);
	}

	public void Evaluation(String suggest) {
		RequestParams params = new RequestParams();
		params.put("action", "savepjmx");
		params.put("yhid", MyApplication.context().getLoginUid());
		params.put("xhid", model.getXtjxid());
		params.put("pjlx", 3);
		try {
			// The text is URL-encoded as UTF-8 before it is handed to RequestParams. If encoding
			// throws, the suggest parameter is left out.
			params.put("suggest", URLEncoder.encode(suggest, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpUtil.get("http://203.0.113.10/jx/evaluation.do", params, EvaluationHandler);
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
			System.out.println(responseString);
			loading.dismiss();

			Gson gson = new Gson();
			ReviewMessage model = gson.fromJson(responseString,
					ReviewMessage.class);
			// For example, a refresh clears the list and then adds page 0, while a load-more of
			// page 2 keeps the list and appends to it. Items are added only when error is 0.
			if (CurrentState == 0)
				reviews.clear();
			if (model.getError() == 0)
				reviews.addAll(model.getJson());
			if (CurrentState == 0) {
				listview_pj.onRefreshComplete();
			} else {
				listview_pj.onLoadComplete();
			}
			// Reports how many items this reply carried, or 0 when json is null, rather than the
			// total size of the list.
			listview_pj.setResultSize(model.getJson() == null ? 0 : model
					.getJson().size());
			adapter.notifyDataSetChanged();
			// The tip replaces the list only when the list is empty. Error 0 gives a fixed empty
			// message, error 1 shows the server's info, and any other code shows a generic
			// message.
			if (model.getError() == 0) {
				if (reviews == null || reviews.size() == 0) {
					listview_pj.setVisibility(View.GONE);
					tip.setText("暂无评价");
					tip.setVisibility(View.VISIBLE);
				} else {
					listview_pj.setVisibility(View.VISIBLE);
					tip.setVisibility(View.GONE);
				}
			} else if (model.getError() == 1) {
				if (reviews == null || reviews.size() == 0) {
					listview_pj.setVisibility(View.GONE);
					tip.setText(model.getInfo());
					tip.setVisibility(View.VISIBLE);
				} else {
					listview_pj.setVisibility(View.VISIBLE);
					tip.setVisibility(View.GONE);
				}
			} else {
				if (reviews == null || reviews.size() == 0) {
					listview_pj.setVisibility(View.GONE);
					tip.setText("其他异常,请联系管理员");
					tip.setVisibility(View.VISIBLE);
				} else {
					listview_pj.setVisibility(View.VISIBLE);
					tip.setVisibility(View.GONE);
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			if (getActivity() == null) return; // the screen was left before the answer
			loading.dismiss();
			if (CurrentState == 0) {
				listview_pj.onRefreshComplete();
			} else {
				listview_pj.onLoadComplete();
			}
			// Unlike onSuccess, this reports the size of the whole list, because the reply carried
			// no items.
			listview_pj.setResultSize(reviews.size());
			adapter.notifyDataSetChanged();
			Toast.makeText(getActivity(), "获取失败，请重试", Toast.LENGTH_SHORT)
					.show();
			// For example, if onLoad moved page from 1 to 2 and the request fails, page returns to
			// 1, so the next load asks for page 2 again. The guard keeps a failed refresh at 0.
			if (page > 0)
				page--;
		}
	};

	TextHttpResponseHandler EvaluationHandler = new TextHttpResponseHandler() {
		@Override
		public void onStart() {
			if (getActivity() == null) return; // the screen was left before the request started
			loading.setLoadMessage("正在发表\n请稍候...");
			loading.show(getChildFragmentManager(), TAG);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			if (getActivity() == null) return; // the screen was left before the answer
			Gson gson = new Gson();
			loading.dismissAllowingStateLoss();
			BaseVO model = gson.fromJson(responseString, BaseVO.class);
			if (model.getError() == 0) {
				listview_pj.setSelection(0);
				// After scrolling to the top, onRefresh resets page and CurrentState and
				// re-queries, so the new review shows up. The input is then cleared.
				listview_pj.onRefresh();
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
	public void onRefresh() {
		// Both fields are set before getData because the handler reads CurrentState only when the
		// reply arrives.
		page = 0;
		CurrentState = 0;
		getData();
	}

	@Override
	public void onLoad() {
		page++;
		CurrentState = 1;
		getData();
	}
}
