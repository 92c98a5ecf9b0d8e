/*
 * Lets the user edit the allergy list. initialize copies every stored allergy into one ArrayList,
 * which the adapter and the add dialog both use. When the base class receives the save broadcast,
 * onSaveInfo rewrites the table from that list. The base class calls initView before initialize,
 * so the list view is bound before its adapter is attached.
 */
package com.dralavia.medichartconnect.fragment.edit_profile;

import android.view.View;
import android.widget.ListView;

import com.dralavia.medichartconnect.R;
import com.dralavia.medichartconnect.adapter.EditAllergyAdapter;
import com.dralavia.medichartconnect.dao.Allergy;
import com.dralavia.medichartconnect.dao.AllergyDao;
import com.dralavia.medichartconnect.utils.MyDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment to edit Allergies information in profile screen
 */
public class AllergiesEditFragment extends BaseEditFragment {
    private ListView mListView;
    private EditAllergyAdapter mAdapter;
    private AllergyDao allergyDao;
    private List<Allergy> allergyList;

    public static AllergiesEditFragment newInstance() {
        final AllergiesEditFragment fragment = new AllergiesEditFragment();
        return fragment;
    }

    @Override
    protected void initView(View rootView) {
        mListView = (ListView) rootView.findViewById(R.id.listView);
        rootView.findViewById(R.id.addMore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks can only arrive after onCreateView has finished, so initialize has
                // already set mAdapter and allergyList.
                EditDialog.showEditAllergyDialog(context, mAdapter, allergyList, new Allergy(), "Add Allergy");
            }
        });
    }

    @Override
    protected void initialize(View rootView) {
        allergyDao = MyDatabaseHelper.getInstance(context).getmSession().getAllergyDao();
        // Wrapped in a new ArrayList that the adapter and the add dialog share, so both work on
        // the same entries.
        allergyList=new ArrayList<>(allergyDao.loadAll());

        mAdapter = new EditAllergyAdapter(context, allergyList);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_edit_allergies;
    }

    @Override
    protected void onSaveInfo() {
        // Replaces the whole table: every row is deleted, then each list entry is inserted in list
        // order. An empty list leaves the table empty.
        allergyDao.deleteAll();
        for (Allergy allergy : allergyList) {
            allergyDao.insert(allergy);
        }
    }
}
