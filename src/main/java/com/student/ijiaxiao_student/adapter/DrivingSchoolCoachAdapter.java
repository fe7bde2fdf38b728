/*
 * Shows coaches from a ReservationCoach list, each row with a round photo, name, pass rate and
 * star rating, and reports taps back to the owner through a Handler. The constructor keeps the
 * caller's list and Handler and builds the image options once. getView reuses rows through a
 * tag-stored holder, fills them from the entry at the position and starts an asynchronous image
 * load through the shared ImageLoader. It also wires the row's ll_coach layout to post a message
 * with what 0 and arg1 set to the tapped position, which indexes the same list.
 */
package com.student.ijiaxiao_student.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.student.ijiaxiao_student.AppConfig;
import com.student.ijiaxiao_student.R;
import com.student.ijiaxiao_student.bean.ReservationCoach;
import com.student.ijiaxiao_student.view.CircleImageView;

import java.util.List;

public class DrivingSchoolCoachAdapter extends BaseAdapter {

	private Context mContext;
	private List<ReservationCoach.ReservationCoachDatail> mData;
	private DisplayImageOptions options;
	private Handler mHandler;

	public DrivingSchoolCoachAdapter(Context context,
			List<ReservationCoach.ReservationCoachDatail> mData,Handler handler) {
		this.mContext = context;
		this.mData = mData;
		this.mHandler = handler;
		// default_tx shows while loading, for an empty URI and on failure; loaded images are
		// cached in memory and on disk so scrolling back does not fetch them again.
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
	private holder holder;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new holder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.drivingschoolcoach_item, null);
			holder.drivingschoolcoach_item_img = (CircleImageView) convertView
					.findViewById(R.id.drivingschoolcoach_item_img);
			holder.drivingschoolcoach_item_name = (TextView) convertView
					.findViewById(R.id.drivingschoolcoach_item_name);
			holder.drivingschoolcoach_item_start = (RatingBar) convertView
					.findViewById(R.id.drivingschoolcoach_item_start);
			holder.drivingschoolcoach_item_byrate = (TextView) convertView
					.findViewById(R.id.drivingschoolcoach_item_byrate);
			holder.ll_coach = (LinearLayout) convertView
					.findViewById(R.id.ll_coach);
			convertView.setTag(holder);
		} else {
			holder = (holder) convertView.getTag();
		}

		ReservationCoach.ReservationCoachDatail coach = mData.get(position);
		holder.drivingschoolcoach_item_name.setText(coach.getXtyhxm());
		// The rate is shown as given with "%" appended, so a value of 85 reads 通过率：85%.
		holder.drivingschoolcoach_item_byrate.setText("通过率：" + coach.getXttglv()+"%");
		holder.drivingschoolcoach_item_start.setRating(Float.valueOf(coach
				.getXtpjdj()));
		// The full image address is AppConfig.HttpTop followed by the stored path.
		ImageLoader.getInstance().displayImage(AppConfig.HttpTop + coach.getXtgxtx(), holder.drivingschoolcoach_item_img,
				options);
		// A new listener replaces the previous one each time the row is bound, so a recycled row
		// reports its current position, captured through the final parameter.
		holder.ll_coach.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Message.obtain takes a message from the global pool instead of allocating a new
				// one.
				Message msg = Message.obtain();
				msg.what = 0;
				msg.arg1 = position;
				mHandler.sendMessage(msg);
			}
		});
		return convertView;
	}

	private class holder {
		private CircleImageView drivingschoolcoach_item_img;
		private TextView drivingschoolcoach_item_name;
		private RatingBar drivingschoolcoach_item_start;
		private TextView drivingschoolcoach_item_byrate;
		private LinearLayout ll_coach;
	}

}
