/*
 * Lists current-affairs tab titles with a checkbox on each row that lets the user show or hide
 * that tab. Every toggle updates the model in the shared list, serializes the whole list into
 * shared preferences, refreshes the list, and then asks CurrentAffairsFragment to add or remove a
 * tab. The adapter works on the caller's list directly, so changes made here are seen by whoever
 * holds that list.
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
import com.weldalin.fragments.CurrentAffairsFragment;
import com.weldalin.paras.R;
import com.weldalin.utils.ObjectSerializer;
import com.weldalin.utils.Utilites;

import java.util.ArrayList;

public class CurrenAffairsShowHideFragAdapter extends BaseAdapter {
    Context context;
    ArrayList<StoreShowHideFragModal> modalArrayList;
    Utilites utilites;
    SharedPreferences prefs;
    /**
     * One editor is taken from the preferences in the constructor and reused for every checkbox
     * change.
     */
    SharedPreferences.Editor editor;

    public CurrenAffairsShowHideFragAdapter(Context context, ArrayList<StoreShowHideFragModal> modalArrayList)
    {
        this.context=context;
        this.modalArrayList=modalArrayList;
        utilites=new Utilites();
        prefs = utilites.getSharedPreferences(context);
        editor = prefs.edit();
    }

    @Override
    public int getCount() {
        return modalArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return modalArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        utilites=new Utilites();
        prefs=utilites.getSharedPreferences(context);
        LayoutInflater inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder viewHolder;
        if(convertView==null){
            convertView=inflater.inflate(R.layout.item_showhidelist, null);
            viewHolder=new ViewHolder();

            viewHolder.lst_Title= (TextView) convertView.findViewById(R.id.lst_Title);
            viewHolder.lst_Checked= (CheckBox) convertView.findViewById(R.id.lst_Checked);

            convertView.setTag(viewHolder);
        }
        else {
            viewHolder=(ViewHolder) convertView.getTag();
        }
        StoreShowHideFragModal storeShowHideFragModal=(StoreShowHideFragModal) getItem(position);

        String tabString=storeShowHideFragModal.getTabTitle();

        viewHolder.lst_Title.setText(tabString);

        // detach the recycled row's listener so restoring the state is not taken as a user change
        viewHolder.lst_Checked.setOnCheckedChangeListener(null);
        // Each bind restores the checkbox from the model, because recycled rows still show the
        // previous item's state.
        if(storeShowHideFragModal.getIsChecked()){
            viewHolder.lst_Checked.setChecked(true);
        }
        else {
            viewHolder.lst_Checked.setChecked(false);
        }

        // The listener captures this row's position, so a toggle updates the model at that index
        // in the shared list.
        viewHolder.lst_Checked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked) {
                    // The model is updated before serializing, so the stored copy includes the new
                    // state.
                    modalArrayList.get(position).setIsChecked(true);

                    // serialize and store the arraylist
                    try {
                        // The whole list, not just the changed entry, is stored under the
                        // currentaffairs_arraylist key. A serialization error is only logged, and
                        // the commit still runs.
                        editor.putString("currentaffairs_arraylist", ObjectSerializer.serialize(modalArrayList));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // commit writes synchronously, so the stored list is updated before the
                    // fragment's tab is added.
                    editor.commit();
                    notifyDataSetChanged();

                    // Checking an entry adds a tab through a static call on
                    // CurrentAffairsFragment, while unchecking calls removeTab instead.
                    CurrentAffairsFragment.addTab();
                } else {
                    modalArrayList.get(position).setIsChecked(false);
                    // serialize and store the arraylist
                    try {
                        editor.putString("currentaffairs_arraylist", ObjectSerializer.serialize(modalArrayList));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    editor.commit();

                    notifyDataSetChanged();

                    CurrentAffairsFragment.removeTab();
                }
            }
        });
        return convertView;
    }

    public class ViewHolder {
        TextView lst_Title;
        CheckBox lst_Checked;
    }

}
