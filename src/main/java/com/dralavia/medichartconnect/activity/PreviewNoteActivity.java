/*
 * Shows a read-only preview of one saved note. initialize loads the note by the id in the
 * EDIT_NOTE extra and fills the date, text and pain icon. It then queries the note's images and
 * gives them to the inner pager adapter, which builds one ImageFragment per image. initialize
 * writes to the views that initView looks up, so initView has to run first. The next and back
 * buttons move the pager one page, and the home button finishes the activity.
 */
package com.dralavia.medichartconnect.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralavia.medichartconnect.R;
import com.dralavia.medichartconnect.adapter.PainSpinnerAdapter;
import com.dralavia.medichartconnect.dao.Note;
import com.dralavia.medichartconnect.dao.NoteDao;
import com.dralavia.medichartconnect.dao.NoteImage;
import com.dralavia.medichartconnect.dao.NoteImageDao;
import com.dralavia.medichartconnect.fragment.ImageFragment;
import com.dralavia.medichartconnect.utils.MyConstant;
import com.dralavia.medichartconnect.utils.MyDatabaseHelper;
import com.dralavia.medichartconnect.utils.Utils;

import java.util.List;

public class PreviewNoteActivity extends BaseActivity implements View.OnClickListener {
    private NoteDao noteDao;
    private Note mNote;
    private TextView noteContent, mNoteTime;
    private ViewPager mPager;


    private NoteImageDao noteImageDao;
    /**
     * Set once in initialize, before the pager adapter is attached; the adapter reads it for its
     * page count and for each page's image.
     */
    private List<NoteImage> noteImages;

    private ImageView mIcon;

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_preview_note;
    }

    @Override
    public void initView() {
        noteContent = (TextView) findViewById(R.id.note_content);
        mNoteTime = (TextView) findViewById(R.id.note_dateTime);
        mPager = (ViewPager) findViewById(R.id.pager);
        mIcon = (ImageView) findViewById(R.id.note_pain);
        findViewById(R.id.nextBtn).setOnClickListener(this);
        findViewById(R.id.backBtn).setOnClickListener(this);
        setTitle("Journal Preview");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void initialize() {
        noteDao = MyDatabaseHelper.getInstance(this).getmSession().getNoteDao();
        noteImageDao = MyDatabaseHelper.getInstance(this).getmSession().getNoteImageDao();
        // The note id comes from the EDIT_NOTE long extra. getExtras() returns null when the
        // intent carries no extras, so callers must always set it.
        mNote = noteDao.loadByRowId(getIntent().getExtras().getLong(MyConstant.EDIT_NOTE));

        // The pattern gives a 12-hour clock with an AM/PM marker, so 14:05:09 shows as 02:05:09
        // PM.
        mNoteTime.setText(Utils.getDateFormat(mNote.getTimeStamp(), "MM/dd/yyyy hh:mm:ss aa"));
        noteContent.setText(mNote.getContent());

        // Selects the NoteImage rows whose NoteId equals this note's id; with no matches the
        // pager's count is zero and it shows no page.
        noteImages = noteImageDao.queryBuilder().where(NoteImageDao.Properties.NoteId.eq(mNote.getId())).list();

        ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(pagerAdapter);

        // The pain level is used directly as an array index, so it must lie between 0 and the icon
        // array's length minus one.
        mIcon.setImageResource(PainSpinnerAdapter.iconPainArray[mNote.getPainLevel()]);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nextBtn:
                // ViewPager clamps the requested index to its page range, so next on the last page
                // and back on the first leave the page unchanged.
                mPager.setCurrentItem(mPager.getCurrentItem() + 1);
                break;
            case R.id.backBtn:
                mPager.setCurrentItem(mPager.getCurrentItem() - 1);
                break;
        }
    }


    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public ImagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(final int position) {
            // position stays below getCount(), so it indexes an existing entry of noteImages.
            return ImageFragment.newInstance(noteImages.get(position));
        }

        @Override
        public int getCount() {
            return noteImages.size();
        }


        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every existing page as gone when notifyDataSetChanged is called,
            // so all pages are rebuilt from noteImages.
            return POSITION_NONE;
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts true so that the home case reports the item as handled; any other item returns
        // the superclass result instead.
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
}
