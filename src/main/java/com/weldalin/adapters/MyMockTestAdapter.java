/*
 * Renders StoreExamDataModal items as item_mymocktestlist rows showing a cover image, test name
 * and publisher. Recycled rows are reused through the ViewHolder stored in the view tag, and each
 * call rebinds only the name, the publisher and the image for its position. The adapter sets no
 * click handling and no price text.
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

public class MyMockTestAdapter extends BaseAdapter {

    Context context;
    ArrayList<StoreExamDataModal> arrayList;
    LayoutInflater inflater;
    /**
     * Shared by all getView calls and reassigned on each one, so it only refers to the row
     * currently being bound.
     */
    ViewHolder holder;
    public MyMockTestAdapter(ArrayList<StoreExamDataModal> arrayList, Context context)
    {
        this.arrayList = arrayList;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_mymocktestlist, null);
            holder.exam_img = (ImageView)convertView.findViewById(R.id.exam_img);
            holder.exam_name = (TextView) convertView.findViewById(R.id.exam_name);
            holder.txtOpen = (TextView) convertView.findViewById(R.id.txtOpen);
            holder.publisher_name = (TextView)convertView.findViewById(R.id.publisher_name);
            convertView.setTag(holder);
        }

        else {
            holder = (ViewHolder) convertView.getTag();
        }

        new StoreExamDataModal();
        StoreExamDataModal finalModal = arrayList.get(position);


        holder.exam_name.setText(finalModal.getTestName());
        holder.publisher_name.setText(finalModal.getPublisher());

        // A null image URL cancels any pending load for this recycled ImageView and then clears
        // it. This keeps the previous item's picture from staying in the row or arriving late.
        if(finalModal.getImage() != null) {
            Picasso.with(context).load(finalModal.getImage()).into(holder.exam_img);
        } else {
            Picasso.with(context).cancelRequest(holder.exam_img);
            holder.exam_img.setImageDrawable(null);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView exam_img;
        TextView exam_name,exam_price,publisher_name,txtOpen;
    }
}
