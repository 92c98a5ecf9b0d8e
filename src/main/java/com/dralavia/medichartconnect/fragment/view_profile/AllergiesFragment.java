/*
 * Shows every stored allergy in a list that is refilled each time the fragment resumes. initView
 * attaches an adapter that starts empty, and initialize fetches the allergy DAO from the shared
 * database session. onResume calls loadList, which reads the rows on a worker thread and hands
 * them to the adapter on the UI thread.
 */
package com.dralavia.medichartconnect.fragment.view_profile;

import android.view.View;
import android.widget.ListView;

import com.dralavia.medichartconnect.R;
import com.dralavia.medichartconnect.adapter.ViewAllergyAdapter;
import com.dralavia.medichartconnect.dao.Allergy;
import com.dralavia.medichartconnect.dao.AllergyDao;
import com.dralavia.medichartconnect.utils.MyDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class AllergiesFragment extends BaseViewFragment {

	private ListView mListView;
	private ViewAllergyAdapter mAdapter;
	private AllergyDao allergyDao;

	public static AllergiesFragment newInstance() {
		AllergiesFragment fragment = new AllergiesFragment();
		return fragment;
	}

	@Override
	protected void initView(View view) {
		mListView = (ListView) view.findViewById(R.id.listView);
		// Starts with an empty list so the view can render before loadList fills it.
		mAdapter = new ViewAllergyAdapter(context, new ArrayList<Allergy>());
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void initialize(View view) {
		allergyDao = MyDatabaseHelper.getInstance(context).getmSession()
				.getAllergyDao();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_view_allergies;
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
				final List<Allergy> list;
				// Drop cached entities so the list is read fresh from the database
				MyDatabaseHelper.getInstance(context).getmSession().clear();
				list = allergyDao.loadAll();
				// Adapter changes must happen on the UI thread, so the loaded list is posted back
				// through the activity.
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
