/*
 * Shows the seven profile tabs read-only in a swipeable pager with an icon tab strip, opening on
 * the tab last chosen in either this screen or the editor. onCreate builds the pager, binds the
 * strip to it, restores the saved position and then starts saving each newly selected page through
 * MainApplication. The menu's edit action starts EditMainActivity on top of this screen, which
 * stays in the back stack.
 */
package com.dralavia.medichartconnect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.astuetz.PagerSlidingTabStrip;
import com.dralavia.medichartconnect.R;
import com.dralavia.medichartconnect.adapter.BasePagerAdapter;
import com.dralavia.medichartconnect.fragment.view_profile.AllergiesFragment;
import com.dralavia.medichartconnect.fragment.view_profile.DiagnosisFragment;
import com.dralavia.medichartconnect.fragment.view_profile.DoctorsFragment;
import com.dralavia.medichartconnect.fragment.view_profile.InsuranceFragment;
import com.dralavia.medichartconnect.fragment.view_profile.MedicationsFragment;
import com.dralavia.medichartconnect.fragment.view_profile.NoteFragment;
import com.dralavia.medichartconnect.fragment.view_profile.ProfilesFragment;
import com.dralavia.medichartconnect.utils.Utils;

/**
 * Tabbed profile viewer, the read-only side of EditMainActivity, in the same tab order. Its menu
 * opens the editor.
 */
public class ViewMainActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_main);
        setTitle(getString(R.string.app_name));

        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(new ViewSectionsPagerAdapter(getSupportFragmentManager()));
        // A limit equal to the page count keeps every tab's fragment alive once created, so
        // swiping back never rebuilds a page.
        viewPager.setOffscreenPageLimit(BasePagerAdapter.ICONS.length);

        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabs.setIndicatorHeight(Utils.dp2px(this, 5));
        // Binding the strip makes it the pager's page-change listener, so the saved-position
        // listener below is handed to the strip, which passes page events on.
        tabs.setViewPager(viewPager);
        // The last selected tab is shared with the editor through the application object.
        viewPager.setCurrentItem(((MainApplication) getApplication()).getTabPosition());
        // Attached only after the restore, so the jump to the saved tab does not pass through this
        // listener.
        tabs.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ((MainApplication) getApplication()).setTabPosition(position);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.view_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true marks the edit action as handled; any other item goes to the default
        // handling.
        if (item.getItemId() == R.id.action_edit) {
            startActivity(new Intent(this, EditMainActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public class ViewSectionsPagerAdapter extends BasePagerAdapter {

        public ViewSectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions follow BasePagerAdapter.ICONS: 0 is the profile through 5 for insurance,
            // and 6, the last, falls to the default notes page; a new page needs both a case here
            // and an icon there.
            switch (position) {
                case 0:
                    return new ProfilesFragment();
                case 1:
                    return AllergiesFragment.newInstance();
                case 2:
                    return MedicationsFragment.newInstance();
                case 3:
                    return DiagnosisFragment.newInstance();
                case 4:
                    return DoctorsFragment.newInstance();
                case 5:
                    return InsuranceFragment.newInstance();
                default:
                    return NoteFragment.newInstance();
            }
        }
    }
}
