/*
 * Shows the titles of a list of InterveiwSubCatListModal items, one TextView row each. Rows are
 * inflated from item_interviewsubcatelist and reused through a ViewHolder stored in each row's
 * tag.
 */
package com.weldalin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldalin.beans.InterveiwSubCatListModal;
import com.weldalin.paras.R;

import java.util.ArrayList;

public class InterviewSubCatAdapter extends BaseAdapter
{
    Context context;
    ArrayList<InterveiwSubCatListModal> modalList;
    public InterviewSubCatAdapter(Context c, ArrayList<InterveiwSubCatListModal> mList) {
        this.context = c;
        this.modalList=mList;
    }

    @Override
    public int getCount() {
        return this.modalList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.modalList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new row is inflated and its TextView looked up only once. Recycled rows get the holder
        // back from their tag, so findViewById is not repeated while scrolling.
        if(convertView==null)
        {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_interviewsubcatelist, null);
            holder.txtTitleT=(TextView)convertView.findViewById(R.id.txtTitleT);
            convertView.setTag(holder);
        }
        else {
            holder=(ViewHolder) convertView.getTag();
        }

        // getItem returns Object, hence the cast; position must be below the list size, or
        // ArrayList.get throws.
        InterveiwSubCatListModal modal=(InterveiwSubCatListModal)getItem(position);
        holder.txtTitleT.setText(modal.getTitle());

        return convertView;
    }

    public class ViewHolder
    {
        TextView txtTitleT;
    }
}
