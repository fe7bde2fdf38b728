/*
 * Lists a user's past reservations from HistoryResver entries. Each row shows date, time range,
 * coach, vehicle type, subject, a check-in state and a 评价 button. Rows are inflated once from
 * meresver_item and reused through a Holder kept as the view tag, and every bind rewrites all
 * seven views from the entry at the position. The button is enabled only when the entry's check-in
 * flag is "Y", and a tap posts a message to the Handler passed to the constructor.
 */
package com.student.ijiaxiao_student.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.student.ijiaxiao_student.R;
import com.student.ijiaxiao_student.bean.HistoryResver;
import com.student.ijiaxiao_student.util.TimeUtils;

import java.util.List;

public class HistoryResverAdapter extends BaseAdapter {
	private Context mContext;
	private List<HistoryResver.HistoryDetail> mData;
	private Handler handler;

	public HistoryResverAdapter(Context context,
								List<HistoryResver.HistoryDetail> mData, Handler handler1) {
		this.mContext = context;
		this.mData = mData;
		this.handler = handler1;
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
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.meresver_item, null);
			holder.meresver_item_date = (TextView) convertView
					.findViewById(R.id.meresver_item_date);
			holder.meresver_item_resverstate = (TextView) convertView
					.findViewById(R.id.meresver_item_resverstate);
			holder.meresver_item_time = (TextView) convertView
					.findViewById(R.id.meresver_item_time);
			holder.meresver_item_coach = (TextView) convertView
					.findViewById(R.id.meresver_item_coach);
			holder.meresver_item_cartype = (TextView) convertView
					.findViewById(R.id.meresver_item_cartype);
			holder.meresver_item_subject = (TextView) convertView
					.findViewById(R.id.meresver_item_subject);
			holder.meresver_item_btn = (Button) convertView
					.findViewById(R.id.meresver_item_btn);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		HistoryResver.HistoryDetail hisResver = mData.get(position);
		holder.meresver_item_date.setText("日期:"
				+ TimeUtils.DealDate(hisResver.getXtlcrq()));
		// The start and end values are turned into strings with String.valueOf before
		// TimeUtils.DealTime formats each. The two results are joined with a hyphen, giving
		// "start-end".
		String time_rim=TimeUtils.DealTime(String.valueOf(hisResver.getXtkssj()))+"-"+TimeUtils.DealTime(String.valueOf(hisResver.getXtjssj()));
		holder.meresver_item_time.setText("时间:" +time_rim );
		holder.meresver_item_coach.setText("教练:" + hisResver.getXtjlmc());
		holder.meresver_item_cartype.setText("车型:"+hisResver.getXtjzbt());
		holder.meresver_item_subject.setText("科目:"+hisResver.getXtkmbt());
		// The check-in flag drives both the button's enabled state and the status label, so the
		// two always agree for a row. Calling equals on the getter's result requires the flag to
		// be non-null.
		boolean stateable = false;
		if (hisResver.getXtsfqd().equals("Y")) {
			stateable = true;
		} else {
			stateable = false;
		}
		// Setting the enabled state and text on every bind resets a recycled row that last showed
		// a different entry.
		holder.meresver_item_btn.setEnabled(stateable);
		holder.meresver_item_btn.setText(" 评 价 ");
		if (stateable) {
			holder.meresver_item_resverstate.setText("已签到");
		} else {
			holder.meresver_item_resverstate.setText("未签到");
		}
		// A new listener replaces the old one on each bind, so the posted position belongs to the
		// entry now shown. A disabled button does not deliver clicks.
		holder.meresver_item_btn
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The receiver reads what 0 and arg1 as an index into mData, the list
						// handed to the constructor.
						Message msg = Message.obtain();
						msg.what = 0;
						msg.arg1 = position;
						handler.sendMessage(msg);
					}
				});
		return convertView;
	}

	public class Holder {
		private TextView meresver_item_date;
		private TextView meresver_item_resverstate;
		private TextView meresver_item_time;
		private TextView meresver_item_coach;
		private TextView meresver_item_cartype;
		private TextView meresver_item_subject;
		private Button meresver_item_btn;
	}
}
