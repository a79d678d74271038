/*
 * Binds JobsModal items to current-affairs rows, showing the post title, a reformatted creation
 * date and the content text. The date string is split first on a space and then on hyphens, and
 * its numeric month is turned into a month name.
 */
package com.weldalin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldalin.beans.JobsModal;
import com.weldalin.paras.R;
import com.weldalin.utils.Utilites;

import java.util.ArrayList;

public class CurrentAffairAdapterNew extends BaseAdapter {
    public Context context;
    public ArrayList<JobsModal> modalList;
    Utilites utilites;

    public CurrentAffairAdapterNew(Context context, ArrayList<JobsModal> modalList){
        this.context=context;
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
        // A new Utilites is made on every bind, and it is used here only to turn the month number
        // into a name.
        utilites=new Utilites();
        LayoutInflater inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder viewHolder;
        // A recycled row reuses the ViewHolder cached in its tag, so the title, date and
        // description are set again on every bind.
        if(convertView==null){
            viewHolder=new ViewHolder();
            convertView= inflater.inflate(R.layout.item_currentaffairs,null);

            viewHolder.txtPostTitle=(TextView) convertView.findViewById(R.id.txtTopHeading);
            viewHolder.txtDateTime=(TextView) convertView.findViewById(R.id.txtDateTime);
            viewHolder.txtDescription=(TextView) convertView.findViewById(R.id.txtDescription);
            viewHolder.txtReadMore=(TextView) convertView.findViewById(R.id.txtReadMore);

            convertView.setTag(viewHolder);
        }
        else {
            viewHolder=(ViewHolder) convertView.getTag();
        }

        JobsModal affairsModal=(JobsModal) getItem(position);

        viewHolder.txtPostTitle.setText(affairsModal.getPost_Title());


        String dateAndTime=affairsModal.getCreatedDate();
        // getCreatedDate holds a date, optionally followed by a space and a time. Without a space,
        // the time is left empty.
        String dateTemp[]=dateAndTime.split(" ");

        String date=dateTemp[0];
        String time=dateTemp.length>1?dateTemp[1]:"";

        // The date part is read in year-month-day order, so yyyy, MM and dd become the text dd
        // Name yyyy, where Name comes from getMonthName(MM). A date with fewer than three
        // hyphen-separated parts throws.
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
        TextView txtPostTitle,txtDateTime,txtDescription,txtQualification,txtReadMore;
    }
}
