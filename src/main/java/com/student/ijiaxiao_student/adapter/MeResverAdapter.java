/*
 * Binds each reservation in the caller's list to a reused row view. The date and the start-end
 * time are formatted through TimeUtils, and the row shows whether the reservation is signed in.
 * mData is the caller's list itself, not a copy, so any change to it must be followed by
 * notifyDataSetChanged. Sign-in happens outside this adapter: the handler's owner maps the
 * position in arg1 back into the same list.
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
import com.student.ijiaxiao_student.bean.MeResver;
import com.student.ijiaxiao_student.util.TimeUtils;

import java.util.List;

/**
 * 我的预约Adapter：未签到的预约可签到，按钮发送 what 0、arg1 为位置
 */
public class MeResverAdapter extends BaseAdapter {
	private Context mContext;
	private List<MeResver.MeResverDetail> mData;
	private Handler handler;
	/**
	 * Holds only the most recent row's views between calls; each getView reassigns it before using
	 * it.
	 */
	private Holder holder;

	public MeResverAdapter(Context context, List<MeResver.MeResverDetail> mData, Handler handler) {
		this.mContext = context;
		this.mData = mData;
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A row is inflated and its views looked up only when the ListView has no view to recycle;
		// a recycled row carries its Holder as its tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.meresver_sign_item, null);
			holder.sign_item_date = (TextView) convertView.findViewById(R.id.sign_item_date);
			holder.sign_item_state = (TextView) convertView.findViewById(R.id.sign_item_state);
			holder.sign_item_time = (TextView) convertView.findViewById(R.id.sign_item_time);
			holder.sign_item_coach = (TextView) convertView.findViewById(R.id.sign_item_coach);
			holder.sign_item_cartype = (TextView) convertView.findViewById(R.id.sign_item_cartype);
			holder.sign_item_subject = (TextView) convertView.findViewById(R.id.sign_item_subject);
			holder.sign_item_btn = (Button) convertView.findViewById(R.id.sign_item_btn);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		MeResver.MeResverDetail resver = mData.get(position);
		holder.sign_item_date.setText("日期:" + TimeUtils.DealDate(resver.getXtlcrq()));
		holder.sign_item_time.setText("时间:" + TimeUtils.DealTime(resver.getXtkssj()) + "-" + TimeUtils.DealTime(resver.getXtjssj()));
		holder.sign_item_coach.setText("教练:" + resver.getXtjlmc());
		holder.sign_item_cartype.setText("车型:" + resver.getXtjzbt());
		holder.sign_item_subject.setText("科目:" + resver.getXtkmbt());
		// Only exactly "Y" counts as signed. Null or any other value shows 未签到 and leaves the
		// button enabled.
		boolean signed = "Y".equals(resver.getXtsfqd());
		holder.sign_item_state.setText(signed ? "已签到" : "未签到");
		// Set on every bind, because a recycled row may still hold the previous reservation's
		// state.
		holder.sign_item_btn.setEnabled(!signed);
		// The listener is replaced on every bind so that a recycled button reports its current
		// position, not the one it was first built for.
		holder.sign_item_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = Message.obtain();
				msg.what = 0;
				// This is the index into mData at bind time.
				msg.arg1 = position;
				handler.sendMessage(msg);
			}
		});
		return convertView;
	}

	private class Holder {
		private TextView sign_item_date;
		private TextView sign_item_state;
		private TextView sign_item_time;
		private TextView sign_item_coach;
		private TextView sign_item_cartype;
		private TextView sign_item_subject;
		private Button sign_item_btn;
	}
}
