/*
 * Binds a list of coach records to ListView rows that show an avatar, name, remaining count, pass
 * rate and star rating, with a reserve button and a clickable row area. Clicks are not handled
 * here. Each click is turned into a Handler message with the row position in arg1 and what set to
 * 0 for the reserve button or 1 for the row area, so the caller's Handler does the real work. One
 * adapter-wide flag, set through setIsResver, switches the button in every row to a disabled
 * reserved state. The list is kept by reference, so the caller's later changes show up on the next
 * bind.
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
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.student.ijiaxiao_student.R;
import com.student.ijiaxiao_student.bean.ReservationCoach;
import com.student.ijiaxiao_student.view.CircleImageView;

import java.util.List;

/**
 * 教练预约Adapter
 */
public class ResvervationCoachAdapter extends BaseAdapter {
    private Context mContext;
    private List<ReservationCoach.ReservationCoachDatail> mData;
    private Handler handler;
    /**
     * Holds the views of the row currently being bound. It is replaced on every getView call, so
     * it only has meaning inside that call.
     */
    private holder viewHolder;
    /**
     * A single flag for the whole list, not one per coach. Rows already on screen change only when
     * they are bound again after setIsResver is called.
     */
    private boolean IsResver = false;
    /**
     * Built once in the constructor and reused for every avatar request, so scrolling does not
     * rebuild the options.
     */
    private DisplayImageOptions options;


    public boolean isIsResver() {
        return IsResver;
    }

    public void setIsResver(boolean isResver) {
        IsResver = isResver;
    }

    /**
     * The handler and the list must both be non-null: every click sends a message to the handler,
     * and getCount reads the list's size.
     */
    public ResvervationCoachAdapter(Context context, List<ReservationCoach.ReservationCoachDatail> resvervationCoachDatail, Handler handler) {
        this.mContext = context;
        this.mData = resvervationCoachDatail;
        this.handler = handler;
        // 使用DisplayImageOption.Builder()创建DisplayImageOptions
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_tx) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.default_tx) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_tx) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .build();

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
        // The id is simply the position, so it does not follow a coach if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.coach_item, null);
            viewHolder.coach_item_img = (CircleImageView) convertView.findViewById(R.id.coach_item_img);
            viewHolder.coach_item_name = (TextView) convertView.findViewById(R.id.coach_item_name);
            viewHolder.coach_item_start = (RatingBar) convertView.findViewById(R.id.coach_item_start);
            viewHolder.coach_item_number = (TextView) convertView.findViewById(R.id.coach_item_number);
            viewHolder.coach_item_byrate = (TextView) convertView.findViewById(R.id.coach_item_byrate);
            viewHolder.coach_item_reservation = (Button) convertView.findViewById(R.id.coach_item_reservation);
            viewHolder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
            // The holder is stored as the tag so that a recycled row can skip the findViewById
            // lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (holder) convertView.getTag();
        }
        ReservationCoach.ReservationCoachDatail coach = mData.get(position);
        viewHolder.coach_item_name.setText(coach.getXtyhxm());
        viewHolder.coach_item_number.setText("剩余数：" + coach.getXtsysl());
        viewHolder.coach_item_byrate.setText("通过率:" + coach.getXttglv() + "%");
        viewHolder.coach_item_start.setRating(Float.valueOf(coach.getXtpjdj()));

        // The avatar field is a relative path appended to a fixed server base. The placeholder
        // drawable covers loading, an empty value and a failed load.
        ImageLoader.getInstance().displayImage("http://203.0.113.10/jx/"+ coach.getXtgxtx(), viewHolder.coach_item_img, options);

        // No listener is set in this branch. A recycled row may keep an older listener, but
        // because its button is disabled that listener does not fire.
        if (IsResver) {
            viewHolder.coach_item_reservation.setText("已预约");
            viewHolder.coach_item_reservation.setEnabled(false);
        } else {
            // A recycled row may come from a bind while IsResver was true.
            viewHolder.coach_item_reservation.setText("预约");
            viewHolder.coach_item_reservation.setEnabled(true);
            // The listener is replaced on each bind, so the final position it captures is always
            // the row's current one.
            viewHolder.coach_item_reservation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message msg = Message.obtain();
                    msg.arg1 = position;
                    msg.what = 0;
                    // what 0 tells the Handler that the reserve button in row arg1 was pressed.
                    handler.sendMessage(msg);
                }
            });
        }
        viewHolder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = Message.obtain();
                msg.arg1 = position;
                // what 1 marks a click on the row area, as opposed to the reserve button.
                msg.what = 1;
                handler.sendMessage(msg);
            }
        });

        return convertView;
    }

    /**
     * Caches the child views of one inflated coach_item row.
     */
    private class holder {
        private CircleImageView coach_item_img;
        private TextView coach_item_name;
        private RatingBar coach_item_start;
        private TextView coach_item_number;
        private TextView coach_item_byrate;
        private Button coach_item_reservation;
        private LinearLayout ll;
    }


}
