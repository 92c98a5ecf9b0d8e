/*
 * Displays every stored doctor in a list that is refreshed on each resume. initView binds an
 * adapter that starts empty, and initialize obtains the doctor DAO from the shared database
 * session. loadList runs loadAll on a background thread, then clears and refills the adapter on
 * the UI thread.
 */
package com.dralavia.medichartconnect.fragment.view_profile;

import android.view.View;
import android.widget.ListView;

import com.dralavia.medichartconnect.R;
import com.dralavia.medichartconnect.adapter.ViewDoctorAdapter;
import com.dralavia.medichartconnect.dao.Doctor;
import com.dralavia.medichartconnect.dao.DoctorDao;
import com.dralavia.medichartconnect.fragment.BaseFragment;
import com.dralavia.medichartconnect.utils.MyDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class DoctorsFragment extends BaseFragment {

	private ListView mListView;
	private ViewDoctorAdapter mAdapter;
	private DoctorDao doctorDao;

	public static DoctorsFragment newInstance() {
		DoctorsFragment fragment = new DoctorsFragment();
		return fragment;
	}

	@Override
	protected void initView(View view) {
		mListView = (ListView) view.findViewById(R.id.listView);
		mAdapter = new ViewDoctorAdapter(context, new ArrayList<Doctor>());
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void initialize(View view) {
		doctorDao = MyDatabaseHelper.getInstance(context).getmSession()
				.getDoctorDao();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_view_doctors;
	}

	@Override
	public void onResume() {
		super.onResume();
		loadList();
	}

	private void loadList() {
		// A fresh thread is started on every call, which keeps the database read off the main
		// thread.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				final List<Doctor> list;
				// Drop cached entities so the list is read fresh from the database
				MyDatabaseHelper.getInstance(context).getmSession().clear();
				list = doctorDao.loadAll();
				context.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// Runs inside runOnUiThread because the adapter and its ListView may only
						// be changed from the UI thread.
						mAdapter.clear();
						mAdapter.addAll(list);
						mAdapter.notifyDataSetChanged();
					}
				});
			}
		}).start();
	}
}
