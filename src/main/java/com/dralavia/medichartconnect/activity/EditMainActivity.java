/*
 * Hosts the profile edit fragments in a ViewPager under a tab strip and reports the outcome of a
 * save. The save action only broadcasts ACTION_SAVE_INFO; validation and success replies come back
 * as broadcasts to mReceiver, which is registered in onResume and unregistered in onPause. The
 * selected tab is read from and written back to the MainApplication object, so the pager reopens
 * on the last tab used. Pressing back always asks for confirmation before leaving, and nothing is
 * saved on that path.
 */
package com.dralavia.medichartconnect.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.astuetz.PagerSlidingTabStrip;
import com.dralavia.medichartconnect.R;
import com.dralavia.medichartconnect.adapter.BasePagerAdapter;
import com.dralavia.medichartconnect.fragment.edit_profile.AllergiesEditFragment;
import com.dralavia.medichartconnect.fragment.edit_profile.BaseEditFragment;
import com.dralavia.medichartconnect.fragment.edit_profile.DiagnosisEditFragment;
import com.dralavia.medichartconnect.fragment.edit_profile.DoctorsEditFragment;
import com.dralavia.medichartconnect.fragment.edit_profile.InsuranceEditFragment;
import com.dralavia.medichartconnect.fragment.edit_profile.MedicationsEditFragment;
import com.dralavia.medichartconnect.fragment.edit_profile.NoteEditFragment;
import com.dralavia.medichartconnect.fragment.edit_profile.ProfilesEditFragment;
import com.dralavia.medichartconnect.utils.MyAction;
import com.dralavia.medichartconnect.utils.Utils;

public class EditMainActivity extends ActionBarActivity {

    private EditSectionsPagerAdapter mEditSectionsPagerAdapter;
    private ViewPager mViewPager;
    private Context mContext;
    private PagerSlidingTabStrip tabs;

    /**
     * Only the actions registered in onResume arrive, so these toasts show only while the screen
     * is in front. ACTION_PROFILE_SUCCESS also closes the screen.
     */
    protected BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (MyAction.ACTION_PROFILE_PASSWORD_NOT_MATCH.equals(action)) {
                Toast.makeText(context, "Password confirm not match !", Toast.LENGTH_SHORT).show();
            } else if (MyAction.ACTION_PROFILE_ENTER_PHONE_NUMBER.equals(action)) {
                Toast.makeText(context, "Please enter phone number", Toast.LENGTH_SHORT).show();
            } else if (MyAction.ACTION_PROFILE_ENTER_CONTACT_NAME.equals(action)){
                Toast.makeText(context, "Please enter contact name", Toast.LENGTH_SHORT).show();
            } else if (MyAction.ACTION_PROFILE_SUCCESS.equals(action)) {
                Toast.makeText(mContext, "Success !", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_main);
        setTitle(getString(R.string.app_name));

        // Set before any broadcast can arrive, since the receiver that uses it is registered only
        // in onResume, which runs after onCreate.
        mContext = this;
        setupLayout();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.edit_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        if (item.getItemId() == R.id.action_save){
            onSave();
        } else if (item.getItemId() == R.id.action_add_journal){
            // Opens AddNoteActivity without the EDIT_NOTE extra, so it creates a new note.
            startActivity(new Intent(this,AddNoteActivity.class));
        } else {
            ret = super.onOptionsItemSelected(item);
        }

        return ret;
    }

    private void setupLayout() {
        mEditSectionsPagerAdapter = new EditSectionsPagerAdapter(getSupportFragmentManager());

        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(mEditSectionsPagerAdapter);

        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabs.setIndicatorHeight(Utils.dp2px(this, 5));
        tabs.setViewPager(mViewPager);
        // The starting tab comes from the application object, which onPageSelected below updates,
        // so the choice outlives this activity.
        mViewPager.setCurrentItem(((MainApplication) getApplication()).getTabPosition());
        // Pages up to ICONS.length positions away from the current one stay created instead of
        // being destroyed when scrolled away.
        mViewPager.setOffscreenPageLimit(BasePagerAdapter.ICONS.length);

        // The listener goes on the tab strip, which forwards the pager's page events to it.
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                ((MainApplication) getApplication()).setTabPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    
    /**
     * Show alert Dialog
     */
    private void DiscardAlert() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage("Do you want discard profile info?");
        dialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        dialog.setNegativeButton("NO", null);
        dialog.create().show();
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly. Only YES in the dialog finishes it, and that path
        // sends no ACTION_SAVE_INFO.
        DiscardAlert();
    }

    /**
     * Nothing is written here. The ACTION_SAVE_INFO broadcast asks the edit fragments to save,
     * and the outcome returns through mReceiver.
     */
    private void onSave() {
        Intent intent = new Intent(MyAction.ACTION_SAVE_INFO);
        sendBroadcast(intent);
    }

    public class EditSectionsPagerAdapter extends BasePagerAdapter {

        public EditSectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each call builds a new fragment: positions 0 to 6 map to the seven edit fragment
            // classes in order, and any other position falls back to DoctorsEditFragment.
            BaseEditFragment f;
            switch (position) {
                case 0:
                    f = ProfilesEditFragment.newInstance();
                    break;

                case 1:
                    f = AllergiesEditFragment.newInstance();
                    break;

                case 2:
                    f = MedicationsEditFragment.newInstance();
                    break;

                case 3:
                    f = DiagnosisEditFragment.newInstance();
                    break;

                case 4:
                    f = DoctorsEditFragment.newInstance();
                    break;

                case 5:
                    f = InsuranceEditFragment.newInstance();
                    break;

                case 6:
                    f = NoteEditFragment.newInstance();
                    break;

                default:
                    f = DoctorsEditFragment.newInstance();
                    break;
            }
            return f;
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Only the four result actions are filtered; ACTION_SAVE_INFO is not, so this screen does
        // not receive its own save request.
        IntentFilter filter = new IntentFilter();
        filter.addAction(MyAction.ACTION_PROFILE_PASSWORD_NOT_MATCH);
        filter.addAction(MyAction.ACTION_PROFILE_ENTER_PHONE_NUMBER);
        filter.addAction(MyAction.ACTION_PROFILE_SUCCESS);
        filter.addAction(MyAction.ACTION_PROFILE_ENTER_CONTACT_NAME);
        registerReceiver(mReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must pair with the registration in onResume, because unregistering a receiver that is
        // not registered throws.
        unregisterReceiver(mReceiver);
    }
}
