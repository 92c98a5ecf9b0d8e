/*
 * Shows note images one per page in a ViewPager, each page an ImageFragment built from one
 * NoteImage. initialize decodes the list before attaching the adapter, because getCount and
 * getItem read noteImages, and then moves to the requested page.
 */
package com.dralavia.medichartconnect.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dralavia.medichartconnect.R;
import com.dralavia.medichartconnect.dao.NoteImage;
import com.dralavia.medichartconnect.fragment.ImageFragment;
import com.dralavia.medichartconnect.utils.MyConstant;

import java.util.List;

/**
 * Pages through full-size note images. The list arrives as JSON in LIST_IMAGE_NOTE, and the start
 * index in POSITION, which defaults to 0.
 */
public class FullImageActivity extends FragmentActivity {

    ViewPager mPager;
    private int position;

    private List<NoteImage> noteImages;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_full_image);
        initView();

        initialize();
    }

    protected void initView() {
        mPager = (ViewPager) findViewById(R.id.pager);
    }

    protected void initialize() {

        // The TypeToken supplies the generic List<NoteImage> type that Gson needs to rebuild each
        // element as a NoteImage.
        noteImages = new Gson().fromJson(getIntent().getStringExtra(MyConstant.LIST_IMAGE_NOTE),
                new TypeToken<List<NoteImage>>(){}.getType());
        this.position = getIntent().getIntExtra(MyConstant.POSITION,0);
        ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(pagerAdapter);
        mPager.setCurrentItem(position);

    }

    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public ImagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return ImageFragment.newInstance(noteImages.get(position));
        }

        @Override
        public int getCount() {
            return noteImages.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page whenever the adapter is
            // notified of a change.
            return PagerAdapter.POSITION_NONE;
        }
    }
}
