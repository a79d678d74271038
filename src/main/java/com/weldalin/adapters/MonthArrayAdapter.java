/*
 * Lists the month names from a list of MonthArrayModal items, one row each from date_list_items.
 * Rows are reused through a ViewHolder held in each row's tag.
 */
package com.weldalin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldalin.beans.MonthArrayModal;
import com.weldalin.paras.R;

import java.util.ArrayList;

public class MonthArrayAdapter extends BaseAdapter
{
    Context mContext;
    ArrayList<MonthArrayModal> arrayList;
    public MonthArrayAdapter(Context c, ArrayList<MonthArrayModal> ary) {
        this.mContext=c;
        this.arrayList=ary;
    }

    @Override
    public int getCount() {
        return this.arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent means the layout params from the row XML's root are not
        // applied.
        if(convertView==null)
        {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.date_list_items, null);
            // The TextView id comes from com.onesignal.R rather than the app's own R class, so the
            // row layout's text view must carry that id.
            holder.text = ((TextView) convertView.findViewById(com.onesignal.R.id.text));
            convertView.setTag(holder);
        }
        else
        {
            holder=(ViewHolder) convertView.getTag();
        }

        // Rows show only getMonthName; the item id is just the position.
        MonthArrayModal modal=(MonthArrayModal)getItem(position);
        holder.text.setText(modal.getMonthName());
        return convertView;
    }

    public class ViewHolder
    {
        TextView text;
    }
}
