/*
 * Hosts three booking tabs (coach, practice, exam) in a FragmentTabHost backed by this fragment's
 * child fragment manager. It also shows the logged-in user's booked coach and exam progress. The
 * layout is built once, and later view creations return the cached view.
 */
package com.student.ijiaxiao_student;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.student.ijiaxiao_student.bean.User;

/**
 * 预约
 */
public class ReservationFragment extends Fragment  {

	// 定义FragmentTabHost对象
	private FragmentTabHost mTabHost;

	// 定义一个布局
	private LayoutInflater layoutInflater;

	// 定义数组来存放Fragment界面
	private Class fragmentArray[] = { ReservationCoachFragment.class,
			ReservationLianjuFragment.class, ReservationExamFragment.class };

	// Tab选项卡的文字
	private String mTextArray[] = { "预约教练", "预约练车","预约考试" };
	/**
	 * The cached view lets the tab host and its child fragments survive a re-creation of this
	 * fragment's view without being rebuilt.
	 */
	private View rootView;// 缓存Fragment view
	private TextView me_coach, me_projress;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (rootView == null) {
            rootView = inflater.inflate(R.layout.reservation_tab_layout, null);
            initView(rootView);
        }
 
        // The cached view is detached from any previous parent first, because a view cannot be
        // added to two parents.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
	}

	/**
	 * 给Tab按钮设置文字
	 */
	private View getTabItemView(int index) {
		// Inflates a fresh indicator view for each tab; index must be within mTextArray.
		View view = layoutInflater.inflate(R.layout.tab_item_view, null);

		TextView textView = (TextView) view.findViewById(R.id.textview);
		textView.setText(mTextArray[index]);

		return view;
	}

	/**
	 * 初始化组件
	 */
	private void initView(View view) {
		// 实例化布局对象
		layoutInflater = LayoutInflater.from(getActivity());

		// 实例化TabHost对象，得到TabHost
		mTabHost = (FragmentTabHost) view.findViewById(android.R.id.tabhost);
		// Using the child fragment manager nests the tab fragments inside this fragment, and they
		// are shown in the container with id tabcontent.
		mTabHost.setup(getActivity(), getChildFragmentManager(),
				R.id.tabcontent);

		// 得到fragment的个数
		int count = fragmentArray.length;

		// fragmentArray and mTextArray are paired by index. The loop runs over
		// fragmentArray.length, so mTextArray needs at least that many labels, and each label also
		// serves as the tab's tag.
		for (int i = 0; i < count; i++) {
			// 为每一个Tab按钮设置文字和内容
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextArray[i]).setIndicator(
					getTabItemView(i));
			// 将Tab按钮添加进Tab选项卡中
			mTabHost.addTab(tabSpec, fragmentArray[i], null);
			// 设置Tab按钮的背景
			mTabHost.getTabWidget().getChildAt(i).setBackgroundColor(getResources().getColor(R.color.tab_bg));

		}
		
		// The login user is dereferenced with no check, so this screen needs a logged-in user
		// object.
		User.UserDateil user = MyApplication.context().getLoginUser();
		me_projress = (TextView)	 view.findViewById(R.id.me_projress);
		me_coach = (TextView)  view.findViewById(R.id.me_coach);
		String projress=user.getXtkmbt();
		String coach=user.getXtjlmc();
		// A null or empty coach name, or a null or empty progress text, falls back to the "none"
		// text.
		if(coach!=null&&!"".equals(coach)){
			me_coach.setText("预约教练：" +coach);
		}else{
			me_coach.setText("预约教练：" + "暂无");
		}
		if(projress!=null&&!"".equals(projress)){
			me_projress.setText("考试进度：" +projress);
		}else{
			me_projress.setText("考试进度：" + "暂无");
		}
	}




}
