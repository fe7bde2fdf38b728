/*
 * Lists driving schools from DrivingSchoolMessage entries: name, two values shown as text, a
 * rating, a logo, and a label that appears only for some schools. The constructor keeps the
 * caller's list and Handler, fetches the ImageLoader singleton and builds the image options once.
 * getView reuses rows through a tag-stored Holder and binds the entry at the position. Tapping a
 * row's ll layout posts what 0 with arg1 set to the position, which the receiver can use to index
 * the same list.
 */
package com.student.ijiaxiao_student.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.student.ijiaxiao_student.R;
import com.student.ijiaxiao_student.bean.DrivingSchoolMessage;

import java.util.List;

public class DrivingSchoolMessageAdapter extends BaseAdapter {

	private Context mContext;
	private List<DrivingSchoolMessage.DrivingSchoolMessageDetail> mData;
	private DisplayImageOptions options;

	public DrivingSchoolMessageAdapter(Context context, List<DrivingSchoolMessage.DrivingSchoolMessageDetail> data,
									   Handler handler) {
		this.mContext = context;
		this.mData = data;
		// The icon drawable shows while loading, for an empty URI and on failure; loaded images
		// are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon)
				.showImageForEmptyUri(R.drawable.icon)
				.showImageOnFail(R.drawable.icon).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
		// Kept in a field so getView does not look up the singleton on every bind.
		imageLoader = ImageLoader.getInstance();
		this.handler = handler;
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
	private ImageLoader imageLoader;
	private android.os.Handler handler;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.drivingschool_item, null);
			holder.drivingschool_image = (ImageView) convertView.findViewById(R.id.drivingschool_image);
			holder.drivingschool_name = (TextView) convertView.findViewById(R.id.drivingschool_name);
			holder.drivingschool_number = (TextView) convertView.findViewById(R.id.drivingschool_number);
			holder.drivingschool_price = (TextView) convertView.findViewById(R.id.drivingschool_price);
			holder.drivingschool_people = (TextView) convertView.findViewById(R.id.drivingschool_people);
			holder.drivingschool_start = (RatingBar) convertView.findViewById(R.id.drivingschool_start);
			holder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		DrivingSchoolMessage.DrivingSchoolMessageDetail school = mData.get(position);
		holder.drivingschool_name.setText(school.getXtyhxm());
		// Appending "" turns the value into a String. If the getter returns an int, passing it
		// directly would select the setText overload that treats it as a string resource id.
		holder.drivingschool_number.setText(school.getXtxysl()+"");
		holder.drivingschool_price.setText(school.getXtbmfy()+"");
		// With the literal first, a null flag hides the label instead of throwing. Both branches
		// set the visibility, so a recycled row does not keep the previous school's state.
		if ("Y".equals(school.getXtyybz())) {
			holder.drivingschool_people.setVisibility(View.VISIBLE);
		} else {
			holder.drivingschool_people.setVisibility(View.GONE);
		}
		holder.drivingschool_start.setRating(Float.valueOf(school.getXtyhdj()));
		imageLoader.displayImage("http://203.0.113.10/jx/" + school.getXtgxtx(),holder.drivingschool_image, options);
		// A new listener replaces the old one on each bind, so a recycled row posts the position
		// it now shows.
		holder.ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = Message.obtain();
				msg.arg1 = position;
				msg.what = 0;
				handler.sendMessage(msg);
			}
		});
		return convertView;
	}

	private class Holder {
		private ImageView drivingschool_image;
		private TextView drivingschool_name;
		private TextView drivingschool_number;
		private TextView drivingschool_price;
		private TextView drivingschool_people;
		private RatingBar drivingschool_start;
		private LinearLayout ll;
	}

}
