/*
 * Adapts a list of StoreExamDataModal items into rows with a cover image, name, publisher and
 * price label for an AdapterView. getView inflates more_ebooks_list_item only for a new row,
 * caches its views in a ViewHolder kept as the view tag, and rebinds every field for the current
 * position. The price label also acts as a button: when it reads "Open", a tap starts OpenPdf with
 * the item's ebook link in the "URL" extra.
 */
package com.weldalin.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldalin.beans.StoreExamDataModal;
import com.weldalin.paras.OpenPdf;
import com.weldalin.paras.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MoreMultipleUseAdapter extends BaseAdapter {

    Context context;
    ArrayList<StoreExamDataModal> arrayList;
    LayoutInflater inflater;
    /**
     * Shared by all getView calls and reassigned on each one, so it only refers to the row
     * currently being bound and means nothing after getView returns.
     */
    ViewHolder holder;
    public MoreMultipleUseAdapter(ArrayList<StoreExamDataModal> arrayList, Context context)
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            holder = new ViewHolder();
            // With a null parent the root layout params from the XML are not applied; the tag set
            // below lets later calls reuse this view without another findViewById pass.
            convertView = inflater.inflate(R.layout.more_ebooks_list_item, null);
            holder.exam_img = (ImageView)convertView.findViewById(R.id.exam_img);
            holder.exam_name = (TextView) convertView.findViewById(R.id.exam_name);
            holder.exam_price = (TextView) convertView.findViewById(R.id.exam_price);
            holder.publisher_name = (TextView)convertView.findViewById(R.id.publisher_name);
            convertView.setTag(holder);
        }

        else {
            holder = (ViewHolder) convertView.getTag();
        }

        new StoreExamDataModal();
        final StoreExamDataModal finalModal = arrayList.get(position);


        // Label rules: no price with an ebook link shows "Open", and no price without a link shows
        // empty text. The exact string "free" is shown as is, and any other price gets a prefix,
        // so "250" becomes "Rs.250". Every branch sets the text, so a recycled row never keeps the
        // previous item's label.
        if(finalModal.getPrice() == null)
        {
            if(finalModal.getEbookLink() !=null)
            {
                holder.exam_price.setText("Open");
            }
            else
            {
               holder.exam_price.setText("");
            }
        }
        else
        {
          if(finalModal.getPrice().equals("free"))
          {
              holder.exam_price.setText(finalModal.getPrice());
          }
          else
          {
              holder.exam_price.setText("Rs."+finalModal.getPrice());
          }
        }

        holder.exam_name.setText(finalModal.getTestName());
        holder.publisher_name.setText(finalModal.getPublisher());

        // Each bind gives the recycled row a new listener that captures finalModal, so a tap opens
        // the link of the item currently shown.
        holder.exam_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The clicked view is this row's price label
                if(((TextView) v).getText().equals("Open"))
                {
                    Intent intent = new Intent(context, OpenPdf.class);
                    intent.putExtra("URL", finalModal.getEbookLink());
                    context.startActivity(intent);
                }
            }
        });

        // Picasso does not load anything when the item has no image URL; the image is cleared instead.
        if(finalModal.getImage() != null) {
            Picasso.with(context).load(finalModal.getImage()).into(holder.exam_img);
        } else {
            // Cancelling stops a load still pending for the row's previous item from landing in
            // this row after it has been cleared.
            Picasso.with(context).cancelRequest(holder.exam_img);
            holder.exam_img.setImageDrawable(null);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView exam_img;
        TextView exam_name,exam_price,publisher_name;
    }
}
