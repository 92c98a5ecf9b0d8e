/*
 * Lists every stored diagnosis and reloads it from the database each time the fragment resumes.
 * The adapter is created empty in initView, and the DAO is taken from the shared session in
 * initialize. loadList runs the query on a new thread, then swaps the rows into the adapter on the
 * UI thread.
 */
package com.dralavia.medichartconnect.fragment.view_profile;

import android.view.View;
import android.widget.ListView;

import com.dralavia.medichartconnect.R;
import com.dralavia.medichartconnect.adapter.ViewDiagnosisAdapter;
import com.dralavia.medichartconnect.dao.Diagnosis;
import com.dralavia.medichartconnect.dao.DiagnosisDao;
import com.dralavia.medichartconnect.fragment.BaseFragment;
import com.dralavia.medichartconnect.utils.MyDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class DiagnosisFragment extends BaseFragment {

	private ListView mListView;
	private ViewDiagnosisAdapter mAdapter;
	private DiagnosisDao diagnosisDao;

	public static DiagnosisFragment newInstance() {
		DiagnosisFragment fragment = new DiagnosisFragment();
		return fragment;
	}

	@Override
	protected void initView(View view) {
		mListView = (ListView) view.findViewById(R.id.listView);
		mAdapter = new ViewDiagnosisAdapter(context, new ArrayList<Diagnosis>());
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void initialize(View view) {
		diagnosisDao = MyDatabaseHelper.getInstance(context).getmSession()
				.getDiagnosisDao();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_view_diagnosis;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading here means entries changed elsewhere show up whenever this fragment comes back
		// into view.
		loadList();
	}
	private void loadList() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				final List<Diagnosis> list;
				// Drop cached entities so the list is read fresh from the database
				MyDatabaseHelper.getInstance(context).getmSession().clear();
				list = diagnosisDao.loadAll();
				context.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// Clearing first replaces the old rows instead of appending to them, so an
						// empty query result leaves an empty list.
						mAdapter.clear();
						mAdapter.addAll(list);
						mAdapter.notifyDataSetChanged();
					}
				});
			}
		}).start();
	}

}
