/*
 * Shows a driving school's address, phone, contact and picture above three nested tabs for the
 * school's synopsis, coaches and news. The school record comes from the getDetail method of the
 * host DrivingSchoolDetailFragmentActivity when the view is first built. The tabs run on the child
 * fragment manager, so their fragments belong to this fragment rather than to the activity.
 */
package com.student.ijiaxiao_student;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.student.ijiaxiao_student.bean.DVSC;

public class DrivingSchoolDetailFragment extends Fragment{
	private LayoutInflater layoutInflater;
	/**
	 * fragmentArray and mTextArray share indices; each label is both the tab's text and its tag.
	 */
	private Class fragmentArray[] = { DrivingSchoolSynopsis.class,
			DrivingSchoolCoach.class, DrivingSchoolNews.class };
	private String mTextArray[] = { "驾校详情", "师资力量", "最新资讯"	};
	private FragmentTabHost mTabHost;
	private TextView addr, phone, phonename;
	private ImageView image;
	private View rootView;
	private DVSC model;
	private DisplayImageOptions options;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initView runs only on first inflation; the cached view keeps its tabs and texts across
		// later onCreateView calls.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_detail, null);
			initView(rootView);
		}
		// 缓存的rootView需要判断是否已经被加过parent，
		// 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	/**
	 * @param index
	 * @return TabHost获取View
	 */
	private View getTabItemView(int index) {
		View view = layoutInflater.inflate(R.layout.tab_item_view, null);
		TextView textview = (TextView) view.findViewById(R.id.textview);
		textview.setText(mTextArray[index]);
		return view;
	}

	/**
	 * 初始化组件
	 */
	private void initView(View view) {
		model = ((DrivingSchoolDetailFragmentActivity)getActivity()).getDetail();
		addr = (TextView) view.findViewById(R.id.addr);
		phone = (TextView) view.findViewById(R.id.phone);
		phonename = (TextView) view.findViewById(R.id.phonename);
		image = (ImageView) view.findViewById(R.id.image);
		// 实例化布局对象
		layoutInflater = LayoutInflater.from(getActivity());

		// 实例化TabHost对象，得到TabHost
		mTabHost = (FragmentTabHost) view.findViewById(android.R.id.tabhost);
		// getChildFragmentManager is used because this tab host sits inside a fragment, not
		// directly in the activity.
		mTabHost.setup(getActivity(), getChildFragmentManager(), R.id.tabcontent);

		int count = fragmentArray.length;

		for (int i = 0; i < count; i++) {
			// 为每一个Tab按钮设置文字和内容
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextArray[i])
					.setIndicator(getTabItemView(i));
			// 将Tab按钮添加进Tab选项卡中
			mTabHost.addTab(tabSpec, fragmentArray[i], null);
			// 设置Tab按钮的背景
			mTabHost.getTabWidget().getChildAt(i)
					.setBackgroundColor(getResources().getColor(R.color.tab_bg));
		}
		
		// Each field is appended as returned to a fixed label prefix; a null field would show as
		// the text null through Java string concatenation.
		addr.setText("地    址："+model.getXtdzmc());
		phone.setText("电    话："+model.getXtlxdh());
		phonename.setText("联系人："+model.getXtlcmc());
		// The icon shows while loading, when the URI is empty and on failure; images are cached in
		// memory and on disk and drawn with rounded corners of radius 10.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon)
				.showImageForEmptyUri(R.drawable.icon)
				.showImageOnFail(R.drawable.icon).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(10)).build();
		// The picture path from getXtgxtx is appended to the server's base path to form the image
		// URL.
		ImageLoader.getInstance().displayImage(
				"http://203.0.113.10/jx/" + model.getXtgxtx(), image, options);
	}

}
