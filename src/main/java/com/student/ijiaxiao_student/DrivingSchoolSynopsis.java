/*
 * Fragment that shows one driving school's fees, synopsis, score and environment photos, all read
 * from the `DVSC` object held by the hosting `DrivingSchoolDetailFragmentActivity`. `onCreateView`
 * inflates the layout once and caches it. `initView` finds the widgets, sets their click listeners
 * and then calls `getData`, which copies the data into the lists and widgets. `Fee_Show` is the
 * list the fee adapter draws, so the expand/collapse toggle only changes its contents and notifies
 * the adapter. The adapter reports a fee tap through `handler`, which opens sign-up or login.
 */
package com.student.ijiaxiao_student;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.student.ijiaxiao_student.adapter.SynopsisFeeAdapter;
import com.student.ijiaxiao_student.bean.DVSC;
import com.student.ijiaxiao_student.drivingschool.environment.DrivingSchoolLookImageActivity;
import com.student.ijiaxiao_student.drivingschool.environment.ImageDetailsActivity;
import com.student.ijiaxiao_student.view.NoScrollListview;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 驾校简介页面
 * 
 */
public class DrivingSchoolSynopsis extends Fragment {

	public static String TAG = "ReservationExamFragment";
	private View rootView;

	private DVSC detail;
	/**
	 * Holds every fee from `detail` in server order; `Fee_Show` holds either all of them or the
	 * first two.
	 */
	private List<DVSC.fee> Fee_All = new ArrayList<DVSC.fee>();
	private List<DVSC.fee> Fee_Show = new ArrayList<DVSC.fee>();
	private List<DVSC.environment> Image = new ArrayList<DVSC.environment>();
	private SynopsisFeeAdapter list_adapter;
	private NoScrollListview synopsis_listview_fee;
	private LinearLayout synopsis_lookfeeall;
	private TextView synopsis_lookfeeall_text;
	private TextView synopsis_introduction;
	private TextView synopsis_look_img_all;
	private ImageView image1;
	private ImageView image2;
	private ImageView image3;
	private TextView imagesize;
	private TextView score;
	private RatingBar drivingschool_start;
	private TextView tv_synopsis;
	private LoadingFragment loading;
	private DisplayImageOptions options;
	/**
	 * Format string for the fee-count label. With 5 fees it becomes 全部5个课程费用, and the click
	 * listener prefixes 查看 or 关闭.
	 */
	private String Fee_Show_ALl = "全部%s个课程费用";
	/**
	 * Stays "-1" when nobody is logged in; otherwise it takes the login type before the adapter is
	 * built.
	 */
	private String usertype = "-1";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// `initView`, and therefore `getData`, runs only on the first inflation. A recreated view
		// reuses the cached tree instead of appending the fees to `Fee_All` again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_synopsis, null);
			initView(rootView);
		}
		// 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除
		ViewGroup parent = (ViewGroup) rootView.getParent();
		// A view that still has a parent cannot be added to a new container without an exception,
		// so the cached view is detached first.
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	private void initView(View view) {
		if (MyApplication.context().isLogin()) {
			usertype = MyApplication.context().getLoginType();
		}
		// This fragment must be hosted by `DrivingSchoolDetailFragmentActivity`; any other host
		// makes this cast throw.
		detail = ((DrivingSchoolDetailFragmentActivity)getActivity()).getDetail();
		loading = new LoadingFragment();
		loading.setCancelable(false);
		loading.setLoadMessage("正在加载\n请稍候...");
		// 显示图片的配置
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
		// `handler` is a field initializer, so it is already set when the adapter receives it
		// here.
		list_adapter = new SynopsisFeeAdapter(getActivity(), Fee_Show,
				handler, usertype);
		synopsis_listview_fee = (NoScrollListview) view.findViewById(R.id.synopsis_listview_fee);
		synopsis_listview_fee.setAdapter(list_adapter);
		synopsis_lookfeeall = (LinearLayout) view.findViewById(R.id.synopsis_lookfeeall);
		synopsis_lookfeeall_text = (TextView) view.findViewById(R.id.synopsis_lookfeeall_text);
		image1 = (ImageView) view.findViewById(R.id.image1);
		image2 = (ImageView) view.findViewById(R.id.image2);
		image3 = (ImageView) view.findViewById(R.id.image3);
		score = (TextView) view.findViewById(R.id.score);
		imagesize = (TextView) view.findViewById(R.id.imagesize);
		drivingschool_start = (RatingBar) view.findViewById(R.id.drivingschool_start);
		tv_synopsis = (TextView) view.findViewById(R.id.tv_synopsis);
		final String feeCountText = String.format(Fee_Show_ALl, detail.getFee().size());
		synopsis_lookfeeall_text.setText("查看" + feeCountText);
		synopsis_lookfeeall.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A size of exactly two marks the collapsed state. With 5 fees, one click fills
				// the list to 5 and the label reads 关闭全部5个课程费用; the next click cuts it back to 2.
				if (Fee_Show.size() == 2) {
					Fee_Show.clear();
					Fee_Show.addAll(Fee_All);
					list_adapter.notifyDataSetChanged();
					synopsis_lookfeeall_text.setText("关闭" + feeCountText);
				} else {
					Fee_Show.clear();
					Fee_Show.addAll(Fee_All.subList(0, 2));
					list_adapter.notifyDataSetChanged();
					synopsis_lookfeeall_text.setText("查看" + feeCountText);
				}
			}
		});
		// 查看全部图片
		synopsis_look_img_all = (TextView) view.findViewById(R.id.synopsis_look_img_all);
		synopsis_look_img_all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), DrivingSchoolLookImageActivity.class);
				Bundle bundle = new Bundle();
				// Passes the whole environment list assigned in `getData`, not only the three
				// thumbnails.
				bundle.putSerializable("image", (Serializable) Image);
				bundle.putString("name", detail.getXtyhxm());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		synopsis_introduction = (TextView) view.findViewById(R.id.synopsis_introduction);
		synopsis_introduction.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), DrivingSchoolSynoActivity.class);
				intent.putExtra("text", detail.getSynopsis());
				intent.putExtra("name", detail.getXtyhxm());
				startActivity(intent);
			}
		});
		// 获取数据
		getData();
	}

	// 获取数据
	public void getData() {
		if (detail != null) {
			int error = detail.getError();
			if (error == 0) {
				// `Fee_All` keeps the order of `detail.getFee()`, and `Fee_Show` is always a
				// prefix of it. A row position in the adapter therefore matches the index that
				// `handler` reads from `detail.getFee()`.
				Fee_All.addAll(detail.getFee());
				if (Fee_All.size() > 2) {
					Fee_Show.addAll(Fee_All.subList(0, 2));
					// The expand link is made visible only when there are more than two fees.
					synopsis_lookfeeall.setVisibility(View.VISIBLE);
				} else {
					Fee_Show.addAll(Fee_All);
				}
				list_adapter.notifyDataSetChanged();
				tv_synopsis.setText(detail.getSynopsis());
				// The same score feeds the star bar, parsed as a float, and the text label with 分
				// appended.
				drivingschool_start.setRating(Float.valueOf(detail.getScore()));
				score.setText(detail.getScore() + "分");
				// Replaces the empty list with the detail's own environment list, which the click
				// listeners pass on.
				Image = detail.getEnvironment();
				// Each of the three thumbnails is filled only when that many photos exist. Its
				// listener opens the viewer at the thumbnail's own index (0, 1 or 2).
				if (Image.size() > 0) {
					ImageLoader.getInstance().displayImage("http://203.0.113.10/jx/" + Image.get(0).getXtljdz(), image1, options);
					image1.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(), ImageDetailsActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("image", (Serializable) Image);
							bundle.putInt("image_position", 0);
							intent.putExtras(bundle);
							startActivity(intent);
						}
					});
				}
				if (Image.size() > 1) {
					ImageLoader.getInstance().displayImage("http://203.0.113.10/jx/" + Image.get(1).getXtljdz(), image2, options);
					image2.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(), ImageDetailsActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("image", (Serializable) Image);
							bundle.putInt("image_position", 1);
							intent.putExtras(bundle);
							startActivity(intent);
						}
					});
				}
				if (Image.size() > 2) {
					ImageLoader.getInstance().displayImage("http://203.0.113.10/jx/" + Image.get(2).getXtljdz(), image3, options);
					image3.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(), ImageDetailsActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("image", (Serializable) Image);
							bundle.putInt("image_position", 2);
							intent.putExtras(bundle);
							startActivity(intent);
						}
					});
				}
				// The view-all link appears only when some photos have no thumbnail, meaning four
				// or more.
				if (Image.size() > 3) {
					synopsis_look_img_all.setVisibility(View.VISIBLE);
				}
				imagesize.setText("共" + (Image != null ? Image.size() : 0) + "张照片");
			} 
		}
	}

	/**
	 * `msg.arg1` is the tapped fee's index into `detail.getFee()`. A logged-out user is sent to
	 * login with `CLEAR_TOP`. Otherwise sign-up opens with both the chosen fee and the whole
	 * detail object.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (!MyApplication.context().isLogin()) {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else {
				Intent intent = new Intent(getActivity(), SignupActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("fee", detail.getFee().get(msg.arg1));
				bundle.putSerializable("model", detail);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		};
	};
}
