/*
 * Binds a school's fee packages to rows that show a title, a price, a description, an optional
 * rebate line and a sign-up button. The rebate line appears only when the rebate value parses to a
 * nonzero number. The usertype given at construction sets the button's state the same way for
 * every row. Every button click posts a Handler message with what 0 and the row position in arg1,
 * and the caller acts on it.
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
import com.student.ijiaxiao_student.bean.DVSC;

import java.util.List;

/**
 * 驾校详情--费用Adapter
 */

public class SynopsisFeeAdapter extends BaseAdapter {
    private Context mContext;
    private List<DVSC.fee> mData;
    /**
     * Holds the views of the row currently being bound; it is replaced on every getView call.
     */
    private Holder holder;
    private Handler handler;
    /**
     * Fixed for the adapter's lifetime and must not be null, because getView calls equals on it.
     */
    private String usertype;

    public SynopsisFeeAdapter(Context context, List<DVSC.fee> fees, Handler handler,String usertype) {
        this.mContext = context;
        this.mData = fees;
        this.handler = handler;
        this.usertype=usertype;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fee_item, null);
            holder.fee_item_title = (TextView) convertView.findViewById(R.id.fee_item_title);
            holder.fee_item_price = (TextView) convertView.findViewById(R.id.fee_item_price);
            holder.fee_item_btn = (Button) convertView.findViewById(R.id.fee_item_btn);
            holder.fee_item_content = (TextView) convertView.findViewById(R.id.fee_item_content);
            holder.fee_item_rebates=(TextView)convertView.findViewById(R.id.fee_item_rebates);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        DVSC.fee fee = mData.get(position);
        holder.fee_item_title.setText(fee.getXtjzbt());
        // The price is shown as it arrives, with 元 appended.
        holder.fee_item_price.setText(fee.getXtjzfy() + "元");
        holder.fee_item_content.setText(fee.getXtjznr());
        Double fl;
        // Any exception during parsing, including a missing or non-numeric value, falls back to
        // 0.0, which hides the rebate. For example, "abc" gives 0.0 and the line is hidden, while
        // "15" gives 15.0 and shows 返利：15元.
        try{
            fl= Double.valueOf(fee.getJxflbz());
        }catch (Exception e){
            fl=0.0;
        }
        if(fl==0.0){
            // INVISIBLE keeps the line's space in the layout, so rows with and without a rebate
            // have the same height.
            holder.fee_item_rebates.setVisibility(View.INVISIBLE);
        }else {
            holder.fee_item_rebates.setVisibility(View.VISIBLE);
            // The raw string is shown rather than the parsed number, so "15.00" appears as 15.00.
            holder.fee_item_rebates.setText("返利："+fee.getJxflbz()+"元");
        }

        // With "-1" the button is left exactly as the layout defines it. With "5" it becomes an
        // enabled sign-up button. Any other value disables it and labels it as already signed up.
        if(!usertype.equals("-1")){
            if(usertype.equals("5")){
                holder.fee_item_btn.setEnabled(true);
                holder.fee_item_btn.setText("立即报名");
            }else{
                holder.fee_item_btn.setEnabled(false);
                holder.fee_item_btn.setText("已报名");
            }

        }

        // The listener is set in every case. A disabled button does not deliver the click, so only
        // enabled rows send a message.
        holder.fee_item_btn.setOnClickListener(new View.OnClickListener() {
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

    /**
     * Caches the child views of one fee_item row.
     */
    private class Holder {
        private TextView fee_item_title;
        private TextView fee_item_price;
        private Button fee_item_btn;
        private TextView fee_item_content;
        private TextView fee_item_rebates;
    }
}
