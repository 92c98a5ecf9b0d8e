/*
 * Lets the user edit notes, shown newest first. initialize loads the notes in descending TimeStamp
 * order into a list that backs the adapter. Unlike the other edit screens, adding a note opens
 * AddNoteActivity instead of a dialog. onResume reloads the adapter from the database each time
 * the fragment returns to the foreground. On a save broadcast, onSaveInfo rewrites the note table
 * from noteList.
 */
package com.dralavia.medichartconnect.fragment.edit_profile;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dralavia.medichartconnect.R;
import com.dralavia.medichartconnect.activity.AddNoteActivity;
import com.dralavia.medichartconnect.adapter.EditNoteAdapter;
import com.dralavia.medichartconnect.dao.Note;
import com.dralavia.medichartconnect.dao.NoteDao;
import com.dralavia.medichartconnect.utils.MyDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment to edit profile Note information
 */
public class NoteEditFragment extends BaseEditFragment {
    private ListView mListView;
    private EditNoteAdapter mAdapter;
    private NoteDao noteDao;
    private List<Note> noteList;

    public static NoteEditFragment newInstance() {
        final NoteEditFragment fragment = new NoteEditFragment();
        return fragment;
    }

    @Override
    protected void initView(View rootView) {
        mListView = (ListView) rootView.findViewById(R.id.listView);
        rootView.findViewById(R.id.addMore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a separate screen; the note saved there appears once onResume reloads the
                // adapter on return.
                startActivity(new Intent(context,AddNoteActivity.class));
            }
        });
    }

    @Override
    protected void initialize(View rootView) {
        noteDao = MyDatabaseHelper.getInstance(context).getmSession().getNoteDao();
        // Sorted by TimeStamp, largest first, so the most recent note is at the top.
        noteList=new ArrayList<>(noteDao.queryBuilder().orderDesc(NoteDao.Properties.TimeStamp).list());

        mAdapter = new EditNoteAdapter(context, noteList);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume first runs after onCreateView, so mAdapter is already set; the super call also
        // re-registers the save receiver.
        mAdapter.clear();
        // The same newest-first query as initialize, rerun so that notes added in AddNoteActivity
        // show up when the user returns.
        mAdapter.addAll(noteDao.queryBuilder().orderDesc(NoteDao.Properties.TimeStamp).list());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_edit_note;
    }

    @Override
    protected void onSaveInfo() {
        // Deletes every note, then inserts each entry of noteList; an empty list leaves the table
        // empty.
        noteDao.deleteAll();
        for (Note note: noteList) {
            noteDao.insert(note);
        }
    }
}
