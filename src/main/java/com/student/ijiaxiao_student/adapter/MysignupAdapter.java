/*
 * Fills one row for each sign-up record in the caller's list, recycling row views through a Holder
 * stored in the row's tag. Each row shows the school name, and then the course, fee in yuan,
 * sign-up date and address, each after a label. Record values are joined to their labels as they
 * are, so a null field appears as the text "null" after its label. Rows take no clicks here.
 */
package com.student.ijiaxiao_student.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.student.ijiaxiao_student.R;
import com.student.ijiaxiao_student.bean.MySignup;
import com.student.ijiaxiao_student.util.TimeUtils;

import java.util.List;

/**
 * 我的报名Adapter：驾校、课程、费用、报名日期、驾校地址
 */
public class MysignupAdapter extends BaseAdapter {
	private Context mContext;
	private List<MySignup.MySignupDetail> mData;
	private Handler handler;
	private Holder holder;

	public MysignupAdapter(Context context, List<MySignup.MySignupDetail> mData, Handler handler) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflation and view lookup run only when there is no recycled row to reuse.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.mysignup_item, null);
			holder.mysignup_item_school = (TextView) convertView.findViewById(R.id.mysignup_item_school);
			holder.mysignup_item_course = (TextView) convertView.findViewById(R.id.mysignup_item_course);
			holder.mysignup_item_fee = (TextView) convertView.findViewById(R.id.mysignup_item_fee);
			holder.mysignup_item_date = (TextView) convertView.findViewById(R.id.mysignup_item_date);
			holder.mysignup_item_addr = (TextView) convertView.findViewById(R.id.mysignup_item_addr);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		MySignup.MySignupDetail detail = mData.get(position);
		holder.mysignup_item_school.setText(detail.getXtjxmc());
		holder.mysignup_item_course.setText("课程:" + detail.getXtjzbt());
		// Example: a fee value of 3000 shows as 费用:3000元.
		holder.mysignup_item_fee.setText("费用:" + detail.getXtjzfy() + "元");
		// The date is formatted by TimeUtils.DealDateNoWake before the label is added.
		holder.mysignup_item_date.setText("报名日期:" + TimeUtils.DealDateNoWake(detail.getXtbmrq()));
		holder.mysignup_item_addr.setText("地址:" + detail.getXtjxdz());
		return convertView;
	}

	private class Holder {
		private TextView mysignup_item_school;
		private TextView mysignup_item_course;
		private TextView mysignup_item_fee;
		private TextView mysignup_item_date;
		private TextView mysignup_item_addr;
	}
}
