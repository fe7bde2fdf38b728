/*
 * Shows each MessageDetail in the caller's list as a row with its title, time and content. Row
 * views are recycled through a Holder stored in the row's tag. The values are shown exactly as
 * given, with no formatting, and the rows handle no clicks here.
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
import com.student.ijiaxiao_student.bean.MessageVo;

import java.util.List;

/**
 * 消息中心Adapter：标题、时间、内容
 */
public class MessageAdapter extends BaseAdapter {
	private Context mContext;
	private List<MessageVo.MessageDetail> mData;
	private Handler handler;
	private Holder holder;

	public MessageAdapter(Context context, List<MessageVo.MessageDetail> mData, Handler handler) {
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
		// Only a fresh row is inflated and has its views looked up; a recycled row supplies its
		// views from the tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.message_item, null);
			holder.message_item_title = (TextView) convertView.findViewById(R.id.message_item_title);
			holder.message_item_time = (TextView) convertView.findViewById(R.id.message_item_time);
			holder.message_item_content = (TextView) convertView.findViewById(R.id.message_item_content);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		MessageVo.MessageDetail detail = mData.get(position);
		// All three fields are reset on every bind, so a recycled row shows nothing of the message
		// it held before.
		holder.message_item_title.setText(detail.getTitle());
		holder.message_item_time.setText(detail.getTime());
		holder.message_item_content.setText(detail.getContent());
		return convertView;
	}

	private class Holder {
		private TextView message_item_title;
		private TextView message_item_time;
		private TextView message_item_content;
	}
}
