/*
 * Lists the news tab choices as rows with a title and a checkbox, and turns each checkbox change
 * into saved state plus a live tab change. On each change the item's flag is flipped in the list
 * passed to the constructor, and the whole list is serialized with ObjectSerializer into shared
 * preferences under "news_array_list". The preferences are then committed, the rows refreshed, and
 * NewsFragment.addTab or removeTab called. The caller's list is changed in place, so it sees the
 * new flags as well.
 */
package com.weldalin.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.weldalin.beans.StoreShowHideFragModal;
import com.weldalin.fragments.NewsFragment;
import com.weldalin.paras.R;
import com.weldalin.utils.ObjectSerializer;
import com.weldalin.utils.Utilites;

import java.util.ArrayList;

public class NewsShowHideFragAdapter extends BaseAdapter {

    Utilites utilites;
    Context context;
    ArrayList<StoreShowHideFragModal> modalArrayList=null;
    SharedPreferences prefs;
    /**
     * Created once from the constructor's preferences and used by every listener; getView reloads
     * prefs but keeps this editor.
     */
    SharedPreferences.Editor editor;

    public NewsShowHideFragAdapter(Context context, ArrayList<StoreShowHideFragModal> modalArrayList) {
        this.context=context;
        this.modalArrayList=modalArrayList;
        utilites = new Utilites();
        prefs =   Utilites.getSharedPreferences(context);
        editor = prefs.edit();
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

        utilites = new Utilites();

        prefs =   Utilites.getSharedPreferences(context);

        ViewHolder holder = null;

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if(convertView==null)
        {
            convertView = mInflater.inflate(R.layout.item_showhidelist, null);

            holder = new ViewHolder();

            holder.lst_Title=(TextView)convertView.findViewById(R.id.lst_Title);

            holder.lst_Checked=(CheckBox)convertView.findViewById(R.id.lst_Checked);

            convertView.setTag(holder);

        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        final StoreShowHideFragModal modal = (StoreShowHideFragModal) getItem(position);

        holder.lst_Title.setText(modal.getTabTitle());

        // Detach the listener of a recycled row so setting the state does not fire it for another position
        holder.lst_Checked.setOnCheckedChangeListener(null);
        // The box is set from the model on every bind, so a recycled row shows this position's
        // state rather than its previous one.
        if(modal.getIsChecked())
        {
            holder.lst_Checked.setChecked(true);
        }
        else
        {
            holder.lst_Checked.setChecked(false);
        }

        // Persist the tab selection and add or remove the news tab
        holder.lst_Checked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked){

                    // The flag is set before serializing, so the stored list already includes this
                    // change.
                    modalArrayList.get(position).setIsChecked(true);

                    try {
                        // If serialization throws, the trace is printed and nothing is put. The
                        // commit then stores no change, while the in-memory flag and the tab still
                        // change.
                        editor.putString("news_array_list",ObjectSerializer.serialize(modalArrayList));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // commit writes synchronously on the calling thread; notifyDataSetChanged then
                    // rebinds the visible rows from the updated flags.
                    editor.commit();
                    notifyDataSetChanged();

                    NewsFragment.addTab();

                }
                else {

                    // Mirrors the checked branch; only the flag value and the final NewsFragment
                    // call differ.
                    modalArrayList.get(position).setIsChecked(false);

                    try {
                        editor.putString("news_array_list",ObjectSerializer.serialize(modalArrayList));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    editor.commit();
                    notifyDataSetChanged();

                    NewsFragment.removeTab();
                }


            }
        });

        return convertView;

    }


    public class ViewHolder
    {
        TextView  lst_Title;
        CheckBox lst_Checked;

    }
}
