/*
 * Shows MultipleCategoryModal entries as item_statejobcategory rows, each with the first letter of
 * the category name as a badge beside the full name. getView reuses recycled rows through the
 * ViewHolder kept in the view tag and rebinds both texts for the position. getItem returns the
 * modal itself, and getItemId returns the position.
 */
package com.weldalin.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldalin.beans.MultipleCategoryModal;
import com.weldalin.paras.R;

import java.util.ArrayList;

public class MultipleCategoryAdapter extends BaseAdapter {

    Context context;

    ArrayList<MultipleCategoryModal> modalArrayList=null;

    public MultipleCategoryAdapter(Context context,
                                   ArrayList<MultipleCategoryModal> modalArrayList) {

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

        ViewHolder holder = null;

        // Fetched on every call rather than cached; it is only used when a new row has to be
        // inflated.
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if(convertView==null)
        {
            holder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.item_statejobcategory, null);

            holder.lst_txtAlfabet=(TextView)convertView.findViewById(R.id.lst_txtAlfabet);

            holder.lst_txtTtile=(TextView)convertView.findViewById(R.id.lst_txtTtile);

            holder.lst_imgNext=(ImageView)convertView.findViewById(R.id.lst_imgNext);

            convertView.setTag(holder);


        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        MultipleCategoryModal modal = (MultipleCategoryModal) getItem(position);

        // The badge is the first character after trimming, so "  Banking" gives "B". The name must
        // be non-null and contain a non-space character, or this line throws.
        String first_Character=String.valueOf(modal.getCategoryName().trim().charAt(0));

        Log.e("StateJobsAdapter","first_Character=========="+first_Character);

        holder.lst_txtAlfabet.setText(first_Character);

        holder.lst_txtTtile.setText(modal.getCategoryName());

        return convertView;
    }


    /**
     * Caches one row's child views; each instance lives in its row's tag for as long as that row
     * view exists.
     */
    public class ViewHolder
    {
        TextView lst_txtAlfabet,lst_txtTtile;

        ImageView lst_imgNext;

    }


}
