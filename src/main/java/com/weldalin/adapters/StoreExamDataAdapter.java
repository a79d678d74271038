/*
 * Shows store exams in a ListView with an image, a name and a price, limited to the first five
 * entries of the list. Rows are recycled through a ViewHolder kept in each row's tag, and Picasso
 * loads the exam image into the row's ImageView each time a row is bound.
 */
package com.weldalin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldalin.beans.StoreExamDataModal;
import com.weldalin.paras.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class StoreExamDataAdapter extends BaseAdapter {

	ArrayList<StoreExamDataModal> arrayList;
	Context context;
	LayoutInflater inflater;
	ViewHolder holder;

	public StoreExamDataAdapter(
			ArrayList<StoreExamDataModal> serieshesArrayList, Context context) {
		this.arrayList = serieshesArrayList;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		// Caps the row count at five: a list of 8 exams shows 5 rows and a list of 3 shows 3, so
		// getView is asked only for positions 0 to 4 of a longer list.
		if (arrayList.size() > 5)
			return 5;
		else
			return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.store_exam_data_listitem, null);

			holder.exam_img = (ImageView) convertView.findViewById(R.id.exam_img);
			holder.exam_name = (TextView) convertView.findViewById(R.id.exam_name);
			holder.exam_price = (TextView) convertView.findViewById(R.id.exam_price);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		StoreExamDataModal modal = new StoreExamDataModal();
		modal = arrayList.get(position);

		holder.exam_name.setText(modal.getTestName());
		// Only the exact, case-sensitive value "free" is shown as is; any other price gets the
		// "Rs. " prefix, so "250" becomes "Rs. 250" and "Free" becomes "Rs. Free".
		if(modal.getPrice().equals("free")){
			holder.exam_price.setText("free");
		}else{
			holder.exam_price.setText("Rs. "+modal.getPrice());
		}

		// The image is requested again on every bind, including for recycled rows, so the
		// ImageView always gets the image of the entry it now shows.
		Picasso.with(context).load(modal.getImage()).into(holder.exam_img);

		return convertView;
	}

	class ViewHolder {
		ImageView exam_img;
		TextView exam_name, exam_price;

	}

}
