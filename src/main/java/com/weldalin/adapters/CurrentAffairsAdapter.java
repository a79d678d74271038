/*
 * Binds CurrentAffairsModal items to the current-affairs row layout, showing title, content, and
 * the creation date rewritten as day, month name and year. Each creation date is expected to start
 * with a year-month-day date, optionally followed by a space and more text.
 */
package com.weldalin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldalin.beans.CurrentAffairsModal;
import com.weldalin.paras.R;
import com.weldalin.utils.Utilites;

import java.util.ArrayList;

public class CurrentAffairsAdapter extends BaseAdapter {

    public Context context;
    public ArrayList<CurrentAffairsModal> modalList;
    public Utilites utilites;

    public CurrentAffairsAdapter(Context context, ArrayList<CurrentAffairsModal> modalList) {
        this.context = context;
        this.modalList=modalList;
    }

    @Override
    public int getCount() {
        return modalList.size();
    }

    @Override
    public Object getItem(int i) {
        return modalList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // A new Utilites is created on every bind and is used only for the month-name lookup
        // below.
        utilites=new Utilites();
        LayoutInflater inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder viewHolder;
        // A recycled row reuses its cached ViewHolder, so every shown field is set again on each
        // bind.
        if(convertView==null){
            viewHolder=new ViewHolder();
            convertView= inflater.inflate(R.layout.item_currentaffairs,null);

            viewHolder.txtTopHeading=(TextView) convertView.findViewById(R.id.txtTopHeading);
            viewHolder.txtDateTime=(TextView) convertView.findViewById(R.id.txtDateTime);
            viewHolder.txtDescription=(TextView) convertView.findViewById(R.id.txtDescription);
            viewHolder.txtReadMore=(TextView) convertView.findViewById(R.id.txtReadMore);

            convertView.setTag(viewHolder);
        }
        else {
            viewHolder=(ViewHolder) convertView.getTag();
        }

        CurrentAffairsModal affairsModal=(CurrentAffairsModal) getItem(position);

        viewHolder.txtTopHeading.setText(affairsModal.getPost_Title());
        String dateAndTime=affairsModal.getCreatedDate();
        // Anything after the first space is dropped. Splitting always yields at least one element,
        // so index 0 exists even when there is no space.
        String dateTemp[]=dateAndTime.split(" ");
        String date=dateTemp[0];
        // The date must have three hyphen-separated parts in year-month-day order, or indexing
        // throws. They are shown reordered as day, month name, year, so yyyy-MM-dd becomes dd Name
        // yyyy.
        String[] dateArray=date.split("-");
        String year=dateArray[0];
        String month=dateArray[1];
        String day=dateArray[2];

        month=utilites.getMonthName(month);
        String dateAndMonthYear=day+" "+month+" "+year;

        viewHolder.txtDateTime.setText(dateAndMonthYear);
        viewHolder.txtDescription.setText(affairsModal.getContent());
        return convertView;
    }

    public class ViewHolder{
        TextView txtTopHeading,txtDateTime,txtDescription,txtReadMore;
    }
}
