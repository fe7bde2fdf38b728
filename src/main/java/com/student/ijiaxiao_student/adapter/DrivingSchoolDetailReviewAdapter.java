/*
 * Lists reviews from ReviewMessage.ReviewDetailMessage entries, showing the reviewer's name,
 * avatar, text and how long ago the review was posted. Rows are inflated once from
 * detailreview_item and reused through a Holder kept as the view tag. Each bind reads the entry at
 * the position and formats its stored date and time through TimeUtils. DateUtil.getInterval then
 * turns them into relative text. Avatars load asynchronously through the shared ImageLoader with
 * the options built in the constructor.
 */
package com.student.ijiaxiao_student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.student.ijiaxiao_student.R;
import com.student.ijiaxiao_student.bean.ReviewMessage;
import com.student.ijiaxiao_student.util.DateUtil;
import com.student.ijiaxiao_student.util.TimeUtils;

import java.util.List;

public class DrivingSchoolDetailReviewAdapter extends BaseAdapter {

	private Context mContext;
	private List<ReviewMessage.ReviewDetailMessage> mData;
	private DisplayImageOptions options;

	public DrivingSchoolDetailReviewAdapter(Context context,
											List<ReviewMessage.ReviewDetailMessage> data) {
		this.mContext = context;
		this.mData = data;
		// default_tx shows while loading, for an empty URI and on failure, and loaded avatars are
		// cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_tx)
				.showImageForEmptyUri(R.drawable.default_tx)
				.showImageOnFail(R.drawable.default_tx).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Shared by every getView call and overwritten on each one, so it only refers to the row
	 * currently being bound.
	 */
	private Holder holder;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.detailreview_item, null);
			holder.pj_image = (ImageView) convertView.findViewById(R.id.pj_image);
			holder.pj_dz_img = (CheckBox) convertView.findViewById(R.id.pj_dz_img);
			holder.pj_plsm_img = (CheckBox) convertView.findViewById(R.id.pj_plsm_img);
			holder.pj_name = (TextView) convertView.findViewById(R.id.pj_name);
			holder.pj_data = (TextView) convertView.findViewById(R.id.pj_data);
			holder.pj_nr = (TextView) convertView.findViewById(R.id.pj_nr);
			holder.pj_dz = (TextView) convertView.findViewById(R.id.pj_dz);
			holder.pj_plsm = (TextView) convertView.findViewById(R.id.pj_plsm);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		ReviewMessage.ReviewDetailMessage review = mData.get(position);
		// The date and time fields are formatted separately. They are then joined with a space,
		// and ":00" is appended as seconds, so a time rendered as 14:30 reaches
		// DateUtil.getInterval as the date followed by 14:30:00.
		String date = TimeUtils.DealDateNoWake(review.getPjfsrq());
		String time = TimeUtils.DealTime(review.getPjfssj());
		holder.pj_name.setText(review.getYhmc());
		holder.pj_data.setText(DateUtil.getInterval(date+" "+time+":00"));
		holder.pj_nr.setText(review.getPjjtnr());
		// The avatar address is a fixed server prefix followed by the stored path.
		ImageLoader.getInstance().displayImage("http://203.0.113.10/jx/" + review.getYhtx(), holder.pj_image, options);
		return convertView;
	}

	private class Holder {
		private ImageView pj_image;
		private CheckBox pj_dz_img;
		private CheckBox pj_plsm_img;
		private TextView pj_name;
		private TextView pj_data;
		private TextView pj_nr;
		private TextView pj_dz;
		private TextView pj_plsm;
	}

}
