/*
 * Shows every stored medication and reads the list again from the database each time the fragment
 * resumes. initView gives the ListView an empty adapter, and initialize fetches the medication DAO
 * from the shared session. loadList performs loadAll on a background thread, then refills the
 * adapter on the UI thread.
 */
package com.dralavia.medichartconnect.fragment.view_profile;

import android.view.View;
import android.widget.ListView;

import com.dralavia.medichartconnect.R;
import com.dralavia.medichartconnect.adapter.ViewMedicationAdapter;
import com.dralavia.medichartconnect.dao.Medication;
import com.dralavia.medichartconnect.dao.MedicationDao;
import com.dralavia.medichartconnect.fragment.BaseFragment;
import com.dralavia.medichartconnect.utils.MyDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class MedicationsFragment extends BaseFragment {

	private ListView mListView;
	private ViewMedicationAdapter mAdapter;
	private MedicationDao medicationDao;

	public static MedicationsFragment newInstance() {
		MedicationsFragment fragment = new MedicationsFragment();
		return fragment;
	}

	@Override
	protected void initView(View view) {
		mListView = (ListView) view.findViewById(R.id.listView);
		mAdapter = new ViewMedicationAdapter(context, new ArrayList<Medication>());
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void initialize(View view) {
		medicationDao = MyDatabaseHelper.getInstance(context).getmSession()
				.getMedicationDao();
	}


	@Override
	protected int getLayoutId() {
		return R.layout.fragment_view_medications;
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
				// Declared final so the UI-thread runnable below can capture it.
				final List<Medication> list;
				// Drop cached entities so the list is read fresh from the database
				MyDatabaseHelper.getInstance(context).getmSession().clear();
				list = medicationDao.loadAll();
				// The query result is handed to the UI thread because the adapter backs a
				// ListView, which must be updated on that thread.
				context.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						mAdapter.clear();
						mAdapter.addAll(list);
						mAdapter.notifyDataSetChanged();
					}
				});
			}
		}).start();
	}
}
