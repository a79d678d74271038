/*
 * Binds NewsModal items into item_news rows with a featured image, title, formatted creation date
 * and content text. Each getView call reuses a recycled row through the ViewHolder in its tag and
 * loads the image with Picasso. It also reformats the created date, using Utilites.getMonthName
 * for the month part.
 */
package com.weldalin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldalin.beans.NewsModal;
import com.weldalin.paras.R;
import com.weldalin.utils.Utilites;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NewsAdapter extends BaseAdapter {

    Context context;
    ArrayList<NewsModal> modalArrayList;

     /**
      * Public, and replaced with a new Utilites instance on every getView call; only getMonthName
      * is used from it here.
      */
     public  Utilites utilites;

    public NewsAdapter(Context context,ArrayList<NewsModal> modalArrayList)
    {
        this.context=context;
        this.modalArrayList=modalArrayList;

    }

    @Override
    public int getCount() {
        return modalArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return modalArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        utilites=new Utilites();

        ViewHolder holder = null;

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if(convertView==null)
        {
            holder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.item_news, null);

            holder.lst_Image=(ImageView)convertView.findViewById(R.id.lst_Image);

            holder.txtPostTitle=(TextView)convertView.findViewById(R.id.txtPostTitle);

            holder.txtDateTime=(TextView)convertView.findViewById(R.id.txtDateTime);

            holder.txtContent=(TextView) convertView.findViewById(R.id.txtContent);

            holder.txtReadMore=(RelativeLayout) convertView.findViewById(R.id.txtReadMore);

            convertView.setTag(holder);


        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        final NewsModal modal = (NewsModal) getItem(position);


        // The load is issued on every bind, and it replaces any earlier request still targeting
        // this recycled ImageView.
        Picasso.with(context)
                .load(modal.getFeturedImage())
                .into(holder.lst_Image);


        holder.txtPostTitle.setText(modal.getPost_Title());

        // Created date is "yyyy-MM-dd ..."; shown as "dd Month yyyy"
        String[] date=modal.getCreatedDate().split(" ");

        // Trace: "YYYY-MM-DD hh:mm" splits on the space to "YYYY-MM-DD", then on dashes to [YYYY,
        // MM, DD]. The label then becomes "DD", the month name for "MM", and "YYYY". A first part
        // with fewer than three dash-separated fields throws ArrayIndexOutOfBoundsException.
        String[] date_id=date[0].split("-");

        String setDate=date_id[2]+" "+utilites.getMonthName(date_id[1])+" "+date_id[0];

        holder.txtDateTime.setText(setDate);

        holder.txtContent.setText(modal.getContent());

        return convertView;
    }


    public class ViewHolder
    {
        ImageView lst_Image;

        TextView txtPostTitle,txtDateTime,txtContent;

        RelativeLayout txtReadMore;

    }


}
