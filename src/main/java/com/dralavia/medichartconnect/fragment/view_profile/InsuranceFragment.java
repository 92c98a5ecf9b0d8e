/*
 * Presents all stored insurance records in a list that is rebuilt each time the fragment resumes.
 * The adapter starts empty in initView, and initialize takes the insurance DAO from the shared
 * session. loadList reads the rows on a worker thread, then posts them to the adapter on the UI
 * thread.
 */
package com.dralavia.medichartconnect.fragment.view_profile;

import android.view.View;
import android.widget.ListView;

import com.dralavia.medichartconnect.R;
import com.dralavia.medichartconnect.adapter.ViewInsuranceAdapter;
import com.dralavia.medichartconnect.dao.Insurance;
import com.dralavia.medichartconnect.dao.InsuranceDao;
import com.dralavia.medichartconnect.fragment.BaseFragment;
import com.dralavia.medichartconnect.utils.MyDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class InsuranceFragment extends BaseFragment {

	private ListView mListView;
	private ViewInsuranceAdapter mAdapter;
	private InsuranceDao insuranceDao;
	
	public static InsuranceFragment newInstance() {
		InsuranceFragment fragment = new InsuranceFragment();
		return fragment;
	}

	@Override
	protected void initView(View view) {
		mListView = (ListView) view.findViewById(R.id.listView);
		mAdapter = new ViewInsuranceAdapter(context, new ArrayList<Insurance>());
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void initialize(View view) {
		// loadList uses this DAO, so it must be set before onResume triggers a load.
		insuranceDao = MyDatabaseHelper.getInstance(context).getmSession()
				.getInsuranceDao();
	}


	@Override
	protected int getLayoutId() {
		return R.layout.fragment_view_insurance;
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
				final List<Insurance> list;
				// Drop cached entities so the list is read fresh from the database
				MyDatabaseHelper.getInstance(context).getmSession().clear();
				list = insuranceDao.loadAll();
				context.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Clear followed by addAll replaces the previous contents, and
						// notifyDataSetChanged makes the ListView redraw with the new rows.
						mAdapter.clear();
						mAdapter.addAll(list);
						mAdapter.notifyDataSetChanged();
					}
				});
			}
		}).start();
	}
}
