/*
 * Shows one flat list in which date header rows and time-slot rows are mixed. Each item's IsTitle
 * flag chooses the row type: "Y" gives header type 0, and anything else gives slot type 1.
 * Declaring two view types makes ListView recycle a view only into a row of the same type, so a
 * reused convertView always carries a holder with the right fields filled in. Headers show the
 * date and the weather. Slots show the time range, the remaining count and cancel/reserve buttons
 * that follow the item's booking flag. Slot clicks post Handler messages with arg1 set to the row
 * position and what set to 0 for cancel or 1 for reserve.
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
import com.student.ijiaxiao_student.bean.ReservationLianjuTwo;
import com.student.ijiaxiao_student.util.TimeUtils;

import java.util.List;

/**
 * 联局预约Adapter（ListView）
 */
public class ResvervationLianjuAdapter extends BaseAdapter {
    /**
     * Headers and slots are interleaved in this one list, and every position indexes directly into
     * it.
     */
    private List<ReservationLianjuTwo.ReservationLianjuDetail> mData;
    /**
     * The inflater is created once here instead of on every getView call.
     */
    private LayoutInflater mInflater;
    private Context mContext;
    private Handler handler;

    public ResvervationLianjuAdapter(Context context, List<ReservationLianjuTwo.ReservationLianjuDetail> reservationLianjuDetails, Handler handler) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = reservationLianjuDetails;
        this.mContext = context;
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
    public int getViewTypeCount() {
        // This must match the number of distinct values getItemViewType returns, which are 0 and
        // 1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        ReservationLianjuTwo.ReservationLianjuDetail detail = mData.get(position);
        // IsTitle must be non-null, since equals is called on it. For example, "Y" gives header
        // type 0, and "N" gives slot type 1.
        return detail.getIsTitle().equals("Y") ? 0 : 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        ReservationLianjuTwo.ReservationLianjuDetail detail = mData.get(position);
        //一开始parent里面少，convertView为null 当滑动时多
        if (convertView == null) {
            holder = new ViewHolder();
            // The type decides the layout. A header holder fills only the group fields, and a slot
            // holder fills only the child fields.
            int type = getItemViewType(position);
            //列表分类显示
            switch (type) {
                //组标记
                case 0:
                    // Passing the parent with attachToRoot set to false gives the row its layout
                    // parameters without attaching it; ListView adds the row itself.
                    convertView = mInflater.inflate(R.layout.lianju_group_item, parent, false);
                    holder = new ViewHolder();
                    holder.exam_group_date = (TextView) convertView.findViewById(R.id.exam_group_date);
                    holder.exam_group_weather = (TextView) convertView.findViewById(R.id.exam_group_weather);
                    convertView.setTag(holder);
                    // Padding is set only when the view is created. Recycling returns views of the
                    // same type, so each type keeps its own padding.
                    convertView.setPadding(0, 0, 0, 0);
                    break;
                case 1:
                    convertView = mInflater.inflate(R.layout.lianju_child_item, parent, false);
                    holder = new ViewHolder();
                    holder.exam_child_time = (TextView) convertView.findViewById(R.id.exam_child_time);
                    holder.exam_child_number = (TextView) convertView.findViewById(R.id.exam_child_number);
                    holder.exam_child_cancel = (Button) convertView.findViewById(R.id.exam_child_cancel);
                    holder.exam_child_reservation = (Button) convertView.findViewById(R.id.exam_child_reservation);
                    convertView.setTag(holder);
                    // Slot rows get 20 pixels of top padding to separate them from the row above;
                    // headers get none.
                    convertView.setPadding(0, 20, 0, 0);
                    break;
            }
        } else {
            //只存ViewHolder 可以减少View的创建频率，使convertView的重用率更高
            holder = (ViewHolder) convertView.getTag();
        }
        //设置View的内容
        if (getItemViewType(position) == 0) {
            holder.exam_group_date.setText(TimeUtils.DealDate(detail.getXtlcrq()));
            // A null or empty weather value clears the text, so a recycled header does not keep an
            // older date's weather.
            if(detail.getXttqms()!=null&&!"".equals(detail.getXttqms())){
                holder.exam_group_weather.setText("天气:"+detail.getXttqms());
            }else {
                holder.exam_group_weather.setText("");
            }

        } else {
            // Appending "" turns each time value into a String for DealTime, and the two formatted
            // results are joined with "-" to form the start-end range.
            String time = TimeUtils.DealTime(detail.getXtkssj() + "") + "-" + TimeUtils.DealTime(detail.getXtjssj() + "");
            holder.exam_child_time.setText(time);
            holder.exam_child_number.setText("剩余人数:" + detail.getXtyyrs());
            //是否已经预约
            boolean isReservation = detail.getXtyybj().equals("Y");
            // The booking flag must not be null. "Y" enables cancel and disables reserve; any
            // other value does the reverse.
            holder.exam_child_cancel.setEnabled(isReservation);
            holder.exam_child_reservation.setEnabled(!isReservation);
            holder.exam_child_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message msg = Message.obtain();
                    // arg1 is the position in the full flat list, header rows included, so the
                    // Handler must index into that same list.
                    msg.arg1 = position;
                    msg.what = 0;
                    handler.sendMessage(msg);
                }
            });
            holder.exam_child_reservation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message msg = Message.obtain();
                    msg.arg1 = position;
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            });
        }

        return convertView;
    }

    /**
     * One holder type serves both layouts, and only the fields for its row's type are set.
     */
    class ViewHolder {
        private TextView exam_group_date;
        private TextView exam_group_weather;
        private TextView exam_child_time;
        private TextView exam_child_number;
        private Button exam_child_cancel;
        private Button exam_child_reservation;
    }
}
