/*
 * Feeds a spinner the six pain-level icons, levels 0 to 5, with one icon row per level. The
 * dropdown and the closed spinner both go through getView, because BaseAdapter's dropdown view
 * defaults to it, so each shows just the icon.
 */
package com.dralavia.medichartconnect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dralavia.medichartconnect.R;

/**
 * Pain level choices, from none to worst. The spinner position is the stored pain level, and
 * iconPainArray gives each level's icon.
 */
public class PainSpinnerAdapter extends BaseAdapter {

    /**
     * getCount and getItem both read this array, so adding an icon adds a selectable level;
     * position 3 shows ic_pain_3.
     */
    public static int[] iconPainArray = {
            R.drawable.ic_pain_0,
            R.drawable.ic_pain_1,
            R.drawable.ic_pain_2,
            R.drawable.ic_pain_3,
            R.drawable.ic_pain_4,
            R.drawable.ic_pain_5};

    private final LayoutInflater mInflater;

    public PainSpinnerAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return iconPainArray.length;
    }

    @Override
    public Object getItem(int position) {
        // The item is the drawable resource id, not the level; the level is the position.
        return iconPainArray[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_pain_spinner, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.pain_icon)).setImageResource(iconPainArray[position]);
        return convertView;
    }
}
