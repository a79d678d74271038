/*
 * Backs a list of tab titles with one check box each. Toggling a box flips the isChecked flag on
 * the matching StoreShowHideFragModal and stores the whole list, serialized, under
 * "jobs_array_list" in the shared preferences from Utilites. It then asks HomeFragment to add or
 * remove a tab. The adapter edits the caller's list in place, so any other holder of that list
 * sees the new flags. Rows are recycled through a ViewHolder kept in each row's tag.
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
import com.weldalin.fragments.HomeFragment;
import com.weldalin.paras.R;
import com.weldalin.utils.ObjectSerializer;
import com.weldalin.utils.Utilites;

import java.util.ArrayList;

public class GovtJShowHideFragmentAdapter extends BaseAdapter
{
    SharedPreferences prefs;
    /**
     * Created once in the constructor and reused for every toggle; getView replaces prefs on each
     * bind but never this editor.
     */
    SharedPreferences.Editor editor;
    Utilites utilites;
    public Context context;
    public ArrayList<StoreShowHideFragModal> modalArrayList;

    public GovtJShowHideFragmentAdapter(Context c, ArrayList<StoreShowHideFragModal> mModalArrayList) {
        this.context = c;
        this.modalArrayList = mModalArrayList;
        utilites=new Utilites();
        prefs=Utilites.getSharedPreferences(context);
        editor=prefs.edit();
    }

    @Override
    public int getCount() {
        return this.modalArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.modalArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * position is final because the check listener below captures it. The listener is replaced on
     * every bind, so a recycled row always writes to the item it currently shows.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        utilites=new Utilites();
        prefs=Utilites.getSharedPreferences(context);

        ViewHolder holder;
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(convertView==null)
        {
            convertView = inflater.inflate(R.layout.item_showhidelist, null);
            holder = new ViewHolder();
            holder.lst_Title=(TextView)convertView.findViewById(R.id.lst_Title);
            holder.lst_Checked=(CheckBox)convertView.findViewById(R.id.lst_Checked);
            convertView.setTag(holder);
        }
        else
        {
            holder=(ViewHolder) convertView.getTag();
        }
        StoreShowHideFragModal modal=(StoreShowHideFragModal)getItem(position);
        holder.lst_Title.setText(modal.getTabTitle());
        // The old listener is removed before setChecked. Otherwise, restoring a recycled row's
        // state would fire it, re-save the list and add or remove a tab.
        holder.lst_Checked.setOnCheckedChangeListener(null);
        if (modal.getIsChecked())
        {
            holder.lst_Checked.setChecked(true);
        }
        else
        {
            holder.lst_Checked.setChecked(false);
        }

        holder.lst_Checked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                {
                    modalArrayList.get(position).setIsChecked(true);

                    // If serialization throws, the stack trace is printed and commit still runs
                    // with no new string, so the stored value keeps its previous content.
                    try
                    {
                        editor.putString("jobs_array_list",ObjectSerializer.serialize(modalArrayList));
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    // commit writes synchronously before notifyDataSetChanged redraws the rows and
                    // before HomeFragment.addTab is called.
                    editor.commit();
                    notifyDataSetChanged();
                    HomeFragment.addTab();
                }
                else
                {
                    modalArrayList.get(position).setIsChecked(false);
                    try
                    {
                        editor.putString("jobs_array_list",ObjectSerializer.serialize(modalArrayList));
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    // Same order as the checked branch: save, redraw, then HomeFragment.removeTab.
                    editor.commit();
                    notifyDataSetChanged();
                    HomeFragment.removeTab();
                }
            }
        });

        return convertView;
    }

    public class ViewHolder
    {
        TextView lst_Title;
        CheckBox lst_Checked;
    }
}
