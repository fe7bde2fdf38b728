/*
 * One adapter serves three kinds of offer lists. The type field chooses the verb used in each
 * row's state text, and every row also shows the title, the date range and a remaining/total
 * count. Rows are recycled through a Holder stored in the row's tag, and a tap passes the row
 * position to the handler.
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
import com.student.ijiaxiao_student.bean.PackageVo;
import com.student.ijiaxiao_student.util.TimeUtils;

import java.util.List;

/**
 * 速约礼包/商城/沙龙Adapter，type 1领取 2兑换 3参与；点击一行发送 what 0、arg1 为位置
 */
public class PackageAdapter extends BaseAdapter {
	private Context mContext;
	private List<PackageVo.PackageDetailVo> mData;
	private Handler handler;
	/**
	 * Compared as a string: "1" and "2" select their own verbs, and any other value, including
	 * null, falls through to 参与.
	 */
	private String type;
	private Holder holder;

	public PackageAdapter(Context context, List<PackageVo.PackageDetailVo> mData, Handler handler, String type) {
		this.mContext = context;
		this.mData = mData;
		this.handler = handler;
		this.type = type;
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
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.package_item, null);
			holder.package_item_title = (TextView) convertView.findViewById(R.id.package_item_title);
			holder.package_item_state = (TextView) convertView.findViewById(R.id.package_item_state);
			holder.package_item_time = (TextView) convertView.findViewById(R.id.package_item_time);
			holder.package_item_number = (TextView) convertView.findViewById(R.id.package_item_number);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		PackageVo.PackageDetailVo detail = mData.get(position);
		holder.package_item_title.setText(detail.getXthdbt());
		holder.package_item_time.setText(TimeUtils.DealDateNoWake(detail.getXtksrq()) + "~"
				+ TimeUtils.DealDateNoWake(detail.getXtjsrq()));
		// Example: xtsysl 5 and xtspsl 20 show as 剩余:5/20.
		holder.package_item_number.setText("剩余:" + detail.getXtsysl() + "/" + detail.getXtspsl());
		String action = "1".equals(type) ? "领取" : "2".equals(type) ? "兑换" : "参与";
		String state = detail.getXtcjzt();
		// Any state other than null, empty or "N" counts as done. For example, type "2" with state
		// "Y" shows 已兑换, and with "N" shows 未兑换.
		boolean joined = state != null && !state.equals("") && !state.equals("N");
		holder.package_item_state.setText(joined ? "已" + action : "未" + action);
		// The listener is replaced at every bind so that a recycled row reports its current
		// position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = Message.obtain();
				msg.what = 0;
				msg.arg1 = position;
				handler.sendMessage(msg);
			}
		});
		return convertView;
	}

	private class Holder {
		private TextView package_item_title;
		private TextView package_item_state;
		private TextView package_item_time;
		private TextView package_item_number;
	}
}
