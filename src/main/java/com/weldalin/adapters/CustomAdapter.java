/*
 * Supplies grid cells for an AdapterView from a list of GridItems, each cell showing a title on a
 * background colour taken from the item. Inflated cells are reused through a ViewHolder stored in
 * the view's tag.
 */
package com.weldalin.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldalin.beans.GridItems;
import com.weldalin.paras.R;

import java.util.ArrayList;

public class CustomAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, so changes to the caller's list appear once the grid is refreshed.
     */
    ArrayList<GridItems> items;

//Constructor to initialize values
    public CustomAdapter(Context context, ArrayList<GridItems> items) {

        this.mContext = context;
        this.items=items;


    }

    @Override
    public int getCount() {

// Number of times getView method call depends upon items.size()
        return items.size();

    }

    @Override
    public Object getItem(int position) {

        return items.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The position itself serves as the id, so ids shift when items are inserted or removed.
        return position;
    }

    public class ViewHolder {
        TextView textView;
        TextView grid_icon_txt;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        View view = convertView;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A null convertView means there is nothing to recycle, so the cell is inflated and its
        // TextView is cached in the tag. Later calls then skip findViewById.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.gridview_grid_items, null);

            // Locate the TextViews in gridview_grid_items
            viewHolder.textView = (TextView) view.findViewById(R.id.grid_txt);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // getColors must return a string that Color.parseColor accepts, such as "#RRGGBB";
        // otherwise the colour call below throws IllegalArgumentException.
        GridItems gridViewList = (GridItems) getItem(position);

        // Capture position and set to the TextViews
        view.setBackgroundColor(Color.parseColor(gridViewList.getColors()));
        viewHolder.textView.setText(gridViewList.getTitles());

        return view;
    }

}
