/*
 * Lists stored notes newest first and refreshes them each time the fragment resumes. initView
 * binds an empty adapter, and initialize takes the note DAO from the shared session. loadList
 * queries on a worker thread, then replaces the adapter contents on the UI thread.
 */
package com.dralavia.medichartconnect.fragment.view_profile;

import android.view.View;
import android.widget.ListView;

import com.dralavia.medichartconnect.R;
import com.dralavia.medichartconnect.adapter.ViewNoteAdapter;
import com.dralavia.medichartconnect.dao.Note;
import com.dralavia.medichartconnect.dao.NoteDao;
import com.dralavia.medichartconnect.fragment.BaseFragment;
import com.dralavia.medichartconnect.utils.MyDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class NoteFragment extends BaseFragment {

	private ListView mListView;
	private ViewNoteAdapter mAdapter;
	private NoteDao noteDao;

	public static NoteFragment newInstance() {
		NoteFragment fragment = new NoteFragment();
		return fragment;
	}

	@Override
	protected void initView(View view) {
		mListView = (ListView) view.findViewById(R.id.listView);
		mAdapter = new ViewNoteAdapter(context, new ArrayList<Note>());
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void initialize(View view) {
		noteDao = MyDatabaseHelper.getInstance(context).getmSession()
				.getNoteDao();

	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_view_note;
	}

	@Override
	public void onResume() {
		super.onResume();
		loadList();
	}

	private void loadList() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				final List<Note> list;
				// Drop cached entities so the list is read fresh from the database
				MyDatabaseHelper.getInstance(context).getmSession().clear();
				// Unlike the other view lists, this one is sorted: orderDesc on TimeStamp puts the
				// largest timestamp, which is the most recent note, at the top.
				list = noteDao.queryBuilder().orderDesc(NoteDao.Properties.TimeStamp).list();
				context.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Old rows are cleared before the sorted list is added, so the order from
						// the query is kept exactly.
						mAdapter.clear();
						mAdapter.addAll(list);
						mAdapter.notifyDataSetChanged();
					}
				});
			}
		}).start();
	}
}
