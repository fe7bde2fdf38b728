/*
 * Backs a list view of ReviewMessage.ReviewDetailMessage entries with rows inflated from
 * coachreview_item. getView inflates a row once and looks up its eight child views into a Holder
 * kept as the view tag. On later calls it reads the holder back from a recycled row instead of
 * searching the views again. The constructor builds the image options once, with one placeholder
 * for every image state and caching in memory and on disk.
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
import com.student.ijiaxiao_student.R;
import com.student.ijiaxiao_student.bean.ReviewMessage;

import java.util.List;

public class CoachReviewAdapter extends BaseAdapter {

	private Context mContext;
	private List<ReviewMessage.ReviewDetailMessage> mData;
	private DisplayImageOptions options;

	public CoachReviewAdapter(Context context, List<ReviewMessage.ReviewDetailMessage> data) {
		this.mContext = context;
		// The list is held by reference, not copied, so it must be non-null for getCount, and
		// later changes to it show once the adapter is told to refresh.
		this.mData = data;
		// empty_photo covers loading, a missing URI and a failed load, so each of those three
		// states shows the same image.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.empty_photo)
				.showImageForEmptyUri(R.drawable.empty_photo)
				.showImageOnFail(R.drawable.empty_photo).cacheInMemory(true)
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
	 * currently being handled.
	 */
	private Holder holder;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new Holder();
			// Inflating with a null parent means the layout's root layout_ attributes are not
			// applied to the row.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.coachreview_item, null);
			holder.coach_pj_image = (ImageView) convertView.findViewById(R.id.coach_pj_image);
			holder.coach_pj_dz_img = (CheckBox) convertView.findViewById(R.id.coach_pj_dz_img);
			holder.coach_pj_plsm_img = (CheckBox) convertView.findViewById(R.id.coach_pj_plsm_img);
			holder.coach_pj_name = (TextView) convertView.findViewById(R.id.coach_pj_name);
			holder.coach_pj_data = (TextView) convertView.findViewById(R.id.coach_pj_data);
			holder.coach_pj_nr = (TextView) convertView.findViewById(R.id.coach_pj_nr);
			holder.coach_pj_dz = (TextView) convertView.findViewById(R.id.coach_pj_dz);
			holder.coach_pj_plsm = (TextView) convertView.findViewById(R.id.coach_pj_plsm);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		return convertView;
	}

	private class Holder {
		private ImageView coach_pj_image;
		private CheckBox coach_pj_dz_img;
		private CheckBox coach_pj_plsm_img;
		private TextView coach_pj_name;
		private TextView coach_pj_data;
		private TextView coach_pj_nr;
		private TextView coach_pj_dz;
		private TextView coach_pj_plsm;
	}

}
