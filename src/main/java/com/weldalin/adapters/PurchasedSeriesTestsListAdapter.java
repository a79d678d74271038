/*
 * Binds a list of purchased series tests to ListView rows, each showing its row number, the test
 * name and an action label. getView inflates a row only when no recycled view is given, caches its
 * three TextViews in a ViewHolder stored as the row's tag, and then fills them from the model at
 * that position. The holder field is reassigned on every getView call, so it refers only to the
 * row currently being bound.
 */
package com.weldalin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldalin.beans.PurchasedSeriesTestListModal;
import com.weldalin.paras.R;

import java.util.ArrayList;

public class PurchasedSeriesTestsListAdapter extends BaseAdapter {

	ArrayList<PurchasedSeriesTestListModal> arrayList;
	Context context;
	LayoutInflater inflater;
	ViewHolder holder;

	public PurchasedSeriesTestsListAdapter(
			ArrayList<PurchasedSeriesTestListModal> arrayList, Context context) {
		this.arrayList = arrayList;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself is the id, so the first row has id 0.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A null convertView means there is no recycled row, so a new one is inflated and its
		// views are looked up once and kept in the tag; recycled rows skip the findViewById
		// lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.item_purchasedseriestest_listview, null);

			holder.testNo = (TextView) convertView.findViewById(R.id.testNo);
			holder.testname = (TextView) convertView.findViewById(R.id.testname);
			holder.img_Next = (TextView) convertView
					.findViewById(R.id.img_Next);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PurchasedSeriesTestListModal modal = new PurchasedSeriesTestListModal();
		// The row is always filled from the list entry at this position, so a recycled row shows
		// the new entry's values.
		modal = arrayList.get(position);

		// A test status of "0" takes priority over the resume/result flags. Otherwise "See Result"
		// needs isResume 0 with isResult 1, and "Resume" needs the reverse. Any other flag pair
		// clears the label text.
		if (modal.getTestStatus().equals("0")) {
			holder.img_Next.setText("Start Test");
		} else if ((arrayList.get(position).getIsResume() == 0) && (arrayList.get(position).getIsResult() == 1)) {
            holder.img_Next.setText("See Result");
        } else if ((arrayList.get(position).getIsResume() == 1) && (arrayList.get(position).getIsResult() == 0)) {
            holder.img_Next.setText("Resume");
        } else {
            holder.img_Next.setText("");
        }
		holder.testname.setText(modal.getTestName());

		// Row numbers are 1-based: position 0 shows "1" and position 4 shows "5".
		holder.testNo.setText((position + 1) + "");

		return convertView;
	}

	class ViewHolder {
		TextView testNo, testname, img_Next;
	}

}
