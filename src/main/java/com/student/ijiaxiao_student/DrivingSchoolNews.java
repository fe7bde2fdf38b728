/*
 * Shows the news text of the school detail held by the hosting
 * DrivingSchoolDetailFragmentActivity. The view is inflated once and kept in rootView, and later
 * onCreateView calls detach it from its old parent and return it again.
 */
package com.student.ijiaxiao_student;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.student.ijiaxiao_student.bean.DVSC;

public class DrivingSchoolNews extends Fragment {

	private View rootView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_news, null);
			initView(rootView);
		}
		// A cached view still attached to its previous container must be removed before it is
		// returned, since a view can have only one parent.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}
	private void initView(View rootView) {
		DVSC detail = ((DrivingSchoolDetailFragmentActivity)getActivity()).getDetail();
		TextView tv = (TextView)rootView.findViewById(R.id.tv);
		if (detail != null) {
			tv.setText(detail.getNews());
		}
	}
}
