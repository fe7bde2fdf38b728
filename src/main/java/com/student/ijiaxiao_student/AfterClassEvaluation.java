/*
 * Lists the evaluations for one lesson record and lets the student post a new one. The lesson
 * record arrives as a serializable "detail" intent extra, and its xtlcid identifies the lesson in
 * both the list query and the save request sent to evaluation.do. List requests go through getData
 * and mHandler, where page and CurrentState tell the handler whether to replace the list after a
 * pull-to-refresh or append after loading more. A successful post sets RESULT_OK, scrolls to the
 * top and triggers a refresh, so the new entry is fetched again from page 0.
 */
package com.student.ijiaxiao_student;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.student.ijiaxiao_student.adapter.DrivingSchoolDetailReviewAdapter;
import com.student.ijiaxiao_student.bean.BaseVO;
import com.student.ijiaxiao_student.bean.HistoryResver;
import com.student.ijiaxiao_student.bean.ReviewMessage;
import com.student.ijiaxiao_student.util.ActivityUtil;
import com.student.ijiaxiao_student.util.HttpUtil;
import com.student.ijiaxiao_student.util.InputUtil;
import com.student.ijiaxiao_student.view.AutoListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class AfterClassEvaluation extends FragmentActivity implements
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
	public static String TAG = "AfterClassEvaluation";
	private TextView top_left;
	private EditText et_text;
	private Button btn;

	/**
	 * One loading dialog fragment is shared by the list and post handlers, and each handler sets
	 * its own message before showing it.
	 */
	private LoadingFragment loading = new LoadingFragment();

	private AutoListView listview;
	private DrivingSchoolDetailReviewAdapter adapter;
	/**
	 * Backing list owned by the adapter; the handlers change it in place and then call
	 * notifyDataSetChanged instead of replacing the reference.
	 */
	private List<ReviewMessage.ReviewDetailMessage> reviews = new ArrayList<ReviewMessage.ReviewDetailMessage>();

	/**
	 * Once the first list request sets this to true, nothing in this class clears it, so later
	 * list loads run without showing the dialog.
	 */
	private boolean dialogIsShow = false;

	/**
	 * 0 means the pending list request is a refresh that replaces rows, and 1 means a load-more
	 * that appends; onRefresh and onLoad set it before calling getData.
	 */
	private int CurrentState = 0;

	/**
	 * Page index sent with each list request; onLoad advances it and onFailure steps it back.
	 */
	private int page = 0;

	private TextView tip;

	private HistoryResver.HistoryDetail detail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActivityUtil.getInstance().addActivity(this);

		setContentView(R.layout.activity_afterclassevaluation);

		// Read before initView because getData, called at the end of initView, needs the lesson id
		// from detail.
		detail = (HistoryResver.HistoryDetail) getIntent().getSerializableExtra("detail");

		initView();
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		top_left = (TextView) findViewById(R.id.left);
		top_left.setText("课后评价");
		top_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		et_text = (EditText) findViewById(R.id.et_text);
		btn = (Button) findViewById(R.id.btn);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Trimmed so that whitespace-only input counts as empty and shows the prompt
				// instead of sending a request.
				String feedback = et_text.getText().toString().trim();
				if (TextUtils.isEmpty(feedback)) {
					Toast.makeText(AfterClassEvaluation.this, "请输入您的评价",
							Toast.LENGTH_SHORT).show();
				} else {
					Evaluation(feedback);
					InputUtil.closeInputMethod(AfterClassEvaluation.this);
				}
			}
		});

		listview = (AutoListView) findViewById(R.id.listview);
		adapter = new DrivingSchoolDetailReviewAdapter(this, reviews);
		listview.setAdapter(adapter);
		// Matches the count of 20 sent in getData.
		listview.setPageSize(20);
		listview.setOnLoadListener(this);
		listview.setOnRefreshListener(this);

		tip = (TextView) findViewById(R.id.tip);

		getData();
	}

	/**
	 * 获取课程评价列表
	 */
	public void getData() {
		RequestParams params = new RequestParams();
		params.put("action", "querypjmx");
		params.put("yhid", MyApplication.context().getLoginUid());
		params.put("xhid", detail.getXtlcid());
		// For example, after two onLoad calls page is 2, and the request still asks for 20 rows.
		params.put("page", page);
		params.put("count", 20);
		params.put("pjlx", 1);
		HttpUtil.get(AppConfig.HttpTop + "evaluation.do", params, mHandler);
	}

	TextHttpResponseHandler mHandler = new TextHttpResponseHandler() {
		@Override
		public void onStart() {
			if (!dialogIsShow) {
				dialogIsShow = true;
				loading.setLoadMessage("正在加载\n请稍候...");
				loading.show(getSupportFragmentManager(), TAG);
			}
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String response) {
			System.out.println(response);
			loading.dismiss();
			Gson gson = new Gson();
			ReviewMessage model = gson.fromJson(response, ReviewMessage.class);
			// A refresh clears the old rows before adding the new page; a load-more keeps them and
			// appends.
			if (CurrentState == 0) {
				listview.onRefreshComplete();
				reviews.clear();
			} else {
				listview.onLoadComplete();
			}

			List<ReviewMessage.ReviewDetailMessage> list = model.getJson();
			if (list != null) {
				reviews.addAll(list);
			}
			// Reports how many rows this response returned, or 0 when json is null, so the list
			// can tell a short or empty page.
			listview.setResultSize(model.getJson() == null ? 0 : model
					.getJson().size());

			adapter.notifyDataSetChanged();

			// The tip text depends on the error code: 0 shows a fixed no-evaluations message, 1
			// shows the server's info text, and any other code shows a generic error. In all three
			// cases the tip appears only when the list ends up empty.
			if (model.getError() == 0) {
				if (reviews == null || reviews.size() == 0) {
					listview.setVisibility(View.INVISIBLE);
					tip.setText("暂无评价");
					tip.setVisibility(View.VISIBLE);
				} else {
					listview.setVisibility(View.VISIBLE);
					tip.setVisibility(View.GONE);
				}
			} else if (model.getError() == 1) {
				if (reviews == null || reviews.size() == 0) {
					listview.setVisibility(View.INVISIBLE);
					tip.setText(model.getInfo());
					tip.setVisibility(View.VISIBLE);
				} else {
					listview.setVisibility(View.VISIBLE);
					tip.setVisibility(View.GONE);
				}
			} else {
				if (reviews == null || reviews.size() == 0) {
					listview.setVisibility(View.INVISIBLE);
					tip.setText("其他异常,请联系管理员");
					tip.setVisibility(View.VISIBLE);
				} else {
					listview.setVisibility(View.VISIBLE);
					tip.setVisibility(View.GONE);
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String response, Throwable throwable) {
			loading.dismiss();
			if (CurrentState == 0) {
				listview.onRefreshComplete();
			} else {
				listview.onLoadComplete();
			}
			listview.setResultSize(reviews.size());
			adapter.notifyDataSetChanged();
			Toast.makeText(AfterClassEvaluation.this, "获取失败，请重试",
					Toast.LENGTH_SHORT).show();
			// Undoes the increment from onLoad so the next load-more asks for the same page again;
			// a failed refresh leaves page at 0.
			if (page > 0)
				page--;
		}
	};

	/**
	 * 发表评价
	 */
	public void Evaluation(String suggest) {
		RequestParams params = new RequestParams();
		params.put("action", "savepjmx");
		params.put("yhid", MyApplication.context().getLoginUid());
		params.put("xhid", detail.getXtlcid());

		params.put("pjlx", 1);
		try {
			// If UTF-8 were unsupported, the suggest parameter would be left out and the request
			// would still be sent.
			params.put("suggest", URLEncoder.encode(suggest, "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		HttpUtil.get(AppConfig.HttpTop + "evaluation.do", params,
				EvaluationHandler);
	}

	TextHttpResponseHandler EvaluationHandler = new TextHttpResponseHandler() {
		@Override
		public void onStart() {
			loading.setLoadMessage("正在发表\n请稍候...");
			loading.show(getSupportFragmentManager(), TAG);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String response) {
			Gson gson = new Gson();
			// dismissAllowingStateLoss lets the dialog close even if the activity's state was
			// saved while the request was running.
			loading.dismissAllowingStateLoss();
			BaseVO model = gson.fromJson(response, BaseVO.class);

			if (model.getError() == 0) {
				// Tells the launching activity that a new evaluation was saved; this screen stays
				// open.
				setResult(RESULT_OK);
				listview.setSelection(0);
				// Goes back through this activity's onRefresh, which resets page and CurrentState
				// to 0 and requests page 0 again so the new entry appears.
				listview.onRefresh();
				// Cleared only on success, so a failed post keeps the typed text for another try.
				et_text.setText("");
			} else {
				Toast.makeText(AfterClassEvaluation.this, model.getInfo(),
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String response, Throwable throwable) {
			loading.dismissAllowingStateLoss();
			Toast.makeText(AfterClassEvaluation.this, "提交失败，请重试",
					Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	public void onRefresh() {
		// Reset before getData because the handler reads CurrentState to decide whether to clear
		// the list.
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
