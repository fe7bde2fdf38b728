/*
 * Shows each item of the caller's list as a row with its title, activity code and a start~end date
 * range. Row views are recycled through a Holder stored in the row's tag. A tap anywhere on a row
 * hands its position to the handler, which looks the item up in the same list.
 */
package com.student.ijiaxiao_student.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.student.ijiaxiao_student.R;
import com.student.ijiaxiao_student.bean.MyPackageVo;
import com.student.ijiaxiao_student.util.TimeUtils;

import java.util.List;

/**
 * 我的速约Adapter；点击一行发送 what 0、arg1 为位置
 */
public class MyPackageAdapter extends BaseAdapter {
	private Context mContext;
	private List<MyPackageVo.MyPackageDetailVo> mData;
	private Handler handler;
	private Holder holder;

	public MyPackageAdapter(Context context, List<MyPackageVo.MyPackageDetailVo> mData, Handler handler) {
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
		// Inflation and view lookup run only for a new row; a recycled row reuses the Holder kept
		// in its tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.mypackage_item, null);
			holder.mypackage_item_title = (TextView) convertView.findViewById(R.id.mypackage_item_title);
			holder.mypackage_item_code = (TextView) convertView.findViewById(R.id.mypackage_item_code);
			holder.mypackage_item_time = (TextView) convertView.findViewById(R.id.mypackage_item_time);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		MyPackageVo.MyPackageDetailVo detail = mData.get(position);
		holder.mypackage_item_title.setText(detail.getXthdbt());
		holder.mypackage_item_code.setText("活动码:" + detail.getXtcjhm());
		// Both ends of the range are formatted the same way and joined by "~".
		holder.mypackage_item_time.setText(TimeUtils.DealDateNoWake(detail.getXtksrq()) + "~"
				+ TimeUtils.DealDateNoWake(detail.getXtjsrq()));
		// The listener is on the whole row and is replaced at every bind; otherwise a recycled row
		// would report the position it was first shown at.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = Message.obtain();
				msg.what = 0;
				// This is the index into mData at bind time. If the list changes without
				// notifyDataSetChanged, the handler may look up a different item.
				msg.arg1 = position;
				handler.sendMessage(msg);
			}
		});
		return convertView;
	}

	private class Holder {
		private TextView mypackage_item_title;
		private TextView mypackage_item_code;
		private TextView mypackage_item_time;
	}
}
