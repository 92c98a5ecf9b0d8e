package com.dralavia.medichartconnect.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.astuetz.PagerSlidingTabStrip;
import com.dralavia.medichartconnect.R;

/**
 * Pager of the seven profile tabs: profile, allergies, medications, diagnosis, doctors, insurance
 * and notes. The tab strip shows ICONS, and the page count is taken from it.
 */
public abstract class BasePagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.IconTabProvider {

    public static final int[] ICONS = {
            R.drawable.ic_tab_profile,
            R.drawable.ic_tab_allergies,
            R.drawable.ic_tab_medications,
            R.drawable.ic_tab_diagnosis,
            R.drawable.ic_tab_doctors,
            R.drawable.ic_tab_insurance,
            R.drawable.ic_tab_notes};

    public BasePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return ICONS.length;
    }

    @Override
    public int getPageIconResId(int position) {
        return ICONS[position];
    }
}
