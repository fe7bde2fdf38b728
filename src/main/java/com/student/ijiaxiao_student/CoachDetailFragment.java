/*
 * Displays one coach's photo, name, phone and description. The coach record comes from the hosting
 * CoachSchoolDetailFragmentActivity the first time the view is built, and the inflated view is
 * cached in rootView and reused on later onCreateView calls.
 */
package com.student.ijiaxiao_student;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.student.ijiaxiao_student.bean.ReservationCoach;

public class CoachDetailFragment extends Fragment {
	private View rootView;
	private DisplayImageOptions options;
	// 教练信息
	public ReservationCoach.ReservationCoachDatail detail;

	private ImageView image;
	private TextView name;
	private TextView phone;
	private TextView email;
	private TextView gxms;

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
			Bundle savedInstanceState) {
		// Inflates and binds only once; later calls return the same view with the data it was
		// first given.
		if (rootView == null) {
			rootView = layoutInflater.inflate(
					R.layout.activity_coachdetailnew_layout, null);
			initView(rootView);
		}

		// A view can have only one parent, so the cached view is detached from its previous
		// container before being returned.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	private void initView(View view) {
		// The host activity must be a CoachSchoolDetailFragmentActivity; any other host throws
		// ClassCastException.
		detail = ((CoachSchoolDetailFragmentActivity) getActivity())
				.getDetail();

		image = (ImageView) view.findViewById(R.id.image);
		name = (TextView) view.findViewById(R.id.name);
		phone = (TextView) view.findViewById(R.id.phone);
		email = (TextView) view.findViewById(R.id.email);
		gxms = (TextView) view.findViewById(R.id.gxms);

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon)
				.showImageForEmptyUri(R.drawable.icon)
				.showImageOnFail(R.drawable.icon).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();

		// The photo path from the record is appended to the server base prefix, and the icon
		// drawable is shown while loading, for an empty URI and on failure.
		ImageLoader.getInstance().displayImage(
				AppConfig.HttpTop + detail.getXtgxtx(), image,
				options);

		name.setText("名字:" + detail.getXtyhxm());
		phone.setText("电话:" + detail.getXtlxdh());
		email.setText("邮箱:");
		gxms.setText("个性描述:" + detail.getXtgxms());
	}
}
