/*
 * Binds cart entries to list rows that show an image loaded with Picasso, a test name, a publisher
 * and a price. Tapping a row's cross icon removes that entry from the in-memory list and from the
 * cart table, then refreshes the list. The adapter works on the caller's list directly, so a
 * removal here also changes that list. After each delete it calls the TextChangeListener so the
 * owner can react to the smaller cart.
 */
package com.weldalin.adapters;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldalin.beans.StoreExamDataModal;
import com.weldalin.database.CartItemDataSource;
import com.weldalin.paras.R;
import com.weldalin.utils.TextChangeListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Add_ToCartListviewAdapter extends BaseAdapter {

    String TAG = Add_ToCartListviewAdapter.class.getSimpleName();
    TextChangeListener listener;
    Context context;
    int idRow;
    ArrayList<StoreExamDataModal> modalArrayList;
    com.weldalin.database.CartItemDataSource weldaLinDataSource;
    public SQLiteDatabase database;

    public Add_ToCartListviewAdapter(Context context, ArrayList<StoreExamDataModal> modalArrayList, TextChangeListener listener) {
        this.context = context;
        this.modalArrayList = modalArrayList;
        // The data source is created once per adapter and is opened and closed around each delete
        // rather than held open.
        weldaLinDataSource = new CartItemDataSource(context);
        this.listener = listener;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final ViewHolder viewHolder;
        // Rows are recycled. A fresh row inflates the layout and caches its views in a ViewHolder
        // stored as the tag, while a recycled row reuses those cached views, so every field below
        // must be set again on each bind.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_addtocartlistview, null);

            viewHolder.lst_Image = (ImageView) convertView.findViewById(R.id.lst_Image);
            viewHolder.img_Cross = (ImageView) convertView.findViewById(R.id.img_Cross);
            viewHolder.txt1 = (TextView) convertView.findViewById(R.id.txt1);
            viewHolder.txt2 = (TextView) convertView.findViewById(R.id.txt2);
            viewHolder.txt3 = (TextView) convertView.findViewById(R.id.txt3);
            viewHolder.txt4 = (TextView) convertView.findViewById(R.id.txt4);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final StoreExamDataModal items = (StoreExamDataModal) getItem(position);

        Picasso.with(context).load(items.getImage()).into(viewHolder.lst_Image);
        viewHolder.img_Cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        viewHolder.txt1.setText(items.getTestName());
        viewHolder.txt2.setText(items.getPublisher());
        // The price is shown with a "Rs. " prefix, so a price of 250 displays as Rs. 250.
        viewHolder.txt4.setText("Rs. " + items.getPrice());

        viewHolder.img_Cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "Delete the Item From Cart", Toast.LENGTH_SHORT).show();
                // The position and item are captured when the row is bound; notifyDataSetChanged
                // below rebinds the visible rows, so their captured positions match the shortened
                // list.
                modalArrayList.remove(position);
                try {
                    // A failure to open is only logged, and the delete is still attempted.
                    weldaLinDataSource.DBSQLiteopen();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The database row is found by the item's own ID, not by its list position.
                weldaLinDataSource.deleteCartItemRow(items.getID());

                notifyDataSetChanged();
                weldaLinDataSource.DBSQLiteclose();
                // Called last, after the list, database and view are updated, so the listener sees
                // the cart without the removed item.
                listener.handleChange();
            }
        });
        return convertView;
    }

    public class ViewHolder {
        ImageView lst_Image, img_Cross;
        TextView txt1, txt2, txt3, txt4;
    }
}
