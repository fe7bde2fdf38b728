/*
 * Feeds a list of CityArea.CityAreaDetail entries into a list view, one text row per entry, and
 * highlights the row whose index equals selectedPos. The caller supplies the list and sets the
 * selection through setSelectedPos. The list view pulls rows through getCount and getView, which
 * reuse recycled rows through a Holder stored as the view tag.
 */
package com.student.ijiaxiao_student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.student.ijiaxiao_student.R;
import com.student.ijiaxiao_student.bean.CityArea;

import java.util.List;

public class AreaAdapter extends BaseAdapter {
	private Context mContext;
	private List<CityArea.CityAreaDetail> mListData;

	/**
	 * -1 matches no row, since positions start at 0, so no row is highlighted until a selection is
	 * set.
	 */
	private int selectedPos = -1;

	public AreaAdapter(Context context, List<CityArea.CityAreaDetail> datas) {
		this.mContext = context;
		this.mListData = datas;
	}

	public int getSelectedPos() {
		return selectedPos;
	}

	/**
	 * Only stores the index; rows already on screen pick up the new background on their next
	 * getView call.
	 */
	public void setSelectedPos(int selectedPos) {
		this.selectedPos = selectedPos;
	}

	@Override
	public int getCount() {
		return mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.choose_item, null);
			holder.text = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.text.setText(mListData.get(position).getJrdymc());

		// Both branches set a background, so a recycled row that was highlighted does not carry
		// the highlight to another position.
		if (selectedPos == position) {
			holder.text.setBackgroundDrawable(mContext.getResources()
					.getDrawable(R.drawable.choose_item_right));
		} else {
			holder.text.setBackgroundDrawable(mContext.getResources()
					.getDrawable(R.drawable.choose_eara_item_selector));
		}
		return convertView;
	}

	public class Holder {
		private TextView text;
	}
}
