/*
 * Binds exam sessions to rows that show the date, the weather, the subject and the remaining
 * seats, with a cancel button and a reserve button. Each row's booking state comes from the item's
 * own flag, so rows can differ from one another. The adapter only reports button clicks: it posts
 * a Handler message with the row position in arg1 and what set to 0 for cancel or 1 for reserve.
 * The list is held by reference, so the caller's edits appear on the next bind.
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
import com.student.ijiaxiao_student.bean.ReservationExam;
import com.student.ijiaxiao_student.util.TimeUtils;

import java.util.List;

/**
 * 考试预约Adapter
 */
public class ResvervationExamAdapter extends BaseAdapter {
    private Context mContext;
    private List<ReservationExam.ReservationExamDateil> mData;
    private Handler handler;
    /**
     * Holds the views of the row currently being bound; it is overwritten on every getView call.
     */
    private holder viewHolder;

    public ResvervationExamAdapter(Context context, List<ReservationExam.ReservationExamDateil> reservationExamDateils, Handler handler) {
        this.mContext = context;
        this.mData = reservationExamDateils;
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

        // A null convertView means no row is available for recycling, so a new one is inflated and
        // its holder is attached as the tag.
        if (convertView == null) {
            viewHolder = new holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.exam_item, null);
            viewHolder.exam_date = (TextView) convertView.findViewById(R.id.exam_date);
            viewHolder.exam_weather = (TextView) convertView.findViewById(R.id.exam_weather);
            viewHolder.exam_subject = (TextView) convertView.findViewById(R.id.exam_subject);
            viewHolder.exam_number = (TextView) convertView.findViewById(R.id.exam_number);
            viewHolder.exam_cancel = (Button) convertView.findViewById(R.id.exam_cancel);
            viewHolder.exam_reservation = (Button) convertView.findViewById(R.id.exam_reservation);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (holder) convertView.getTag();
        }
        ReservationExam.ReservationExamDateil exam = mData.get(position);
        viewHolder.exam_date.setText(TimeUtils.DealDate(exam.getXtksrq()));
        // A null or empty weather value clears the text, so a recycled row does not keep the
        // previous session's weather.
        if(exam.getXttqms()!=null&&!"".equals(exam.getXttqms())){
            viewHolder.exam_weather.setText("天气:"+exam.getXttqms());
        }else {
            viewHolder.exam_weather.setText("");
        }
        viewHolder.exam_subject.setText(exam.getXtkmbt());
        viewHolder.exam_number.setText("剩余人数：" + exam.getXtksrs());
        //是否已经预约
        boolean isResver = exam.getXtksyy().equals("Y");
        // The flag must not be null, because equals is called on it. With "Y", cancel is enabled
        // and reserve is disabled; "N" or any other value gives the opposite.
        viewHolder.exam_cancel.setEnabled(isResver);
        viewHolder.exam_reservation.setEnabled(!isResver);
        // Both listeners are set again on every bind, so a recycled button reports the row it now
        // shows.
        viewHolder.exam_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = Message.obtain();
                msg.arg1 = position;
                // what 0 means cancel the booking for row arg1.
                msg.what = 0;
                handler.sendMessage(msg);
            }
        });
        viewHolder.exam_reservation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = Message.obtain();
                msg.arg1 = position;
                // what 1 means reserve row arg1.
                msg.what = 1;
                handler.sendMessage(msg);
            }
        });

        return convertView;
    }

    /**
     * Caches the child views of one exam_item row.
     */
    private class holder {
        private TextView exam_date;
        private TextView exam_weather;
        private TextView exam_subject;
        private TextView exam_number;
        private Button exam_cancel;
        private Button exam_reservation;
    }
}
