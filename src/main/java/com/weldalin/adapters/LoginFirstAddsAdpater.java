/*
 * Pages a list of LoginFirstAddModal entries in a ViewPager, one full-width page each, inflated
 * from item_loginadds. Each page's image is set from the drawable resource id that getAddLogo
 * returns. Views double as page keys, and no pager state is saved or restored.
 */
package com.weldalin.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.weldalin.beans.LoginFirstAddModal;
import com.weldalin.paras.R;

import java.util.ArrayList;

public class LoginFirstAddsAdpater extends PagerAdapter {
    Activity activity;
    ArrayList<LoginFirstAddModal> ary;
    LayoutInflater inflater;

    /**
     * Refers to the image view of the latest page built and is replaced on every instantiateItem
     * call.
     */
    ImageView imgflag;

    public LoginFirstAddsAdpater(Activity act, ArrayList<LoginFirstAddModal> ary) {
        this.activity = act;
        this.ary = ary;
    }

    @Override
    public int getCount() {
        return ary.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((View) object);
    }

    @Override
    public float getPageWidth(int position) {
        return 1f;
    }

    /**
     * Unlike a remote image load, the resource id is applied at once, while the page is being
     * built.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = null;
        try {
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemView = inflater.inflate(R.layout.item_loginadds, container,
                    false);

            imgflag = (ImageView) itemView.findViewById(R.id.imgPager);
            imgflag.setImageResource(ary.get(position).getAddLogo());


        } catch (Exception e) {
            e.printStackTrace();
        }
        ((ViewPager) container).addView(itemView);

        return itemView;
    }

    /**
     * Removes the same view that instantiateItem returned as the page key.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    /**
     * Returning null means the pager keeps no adapter state across recreation.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }
}
