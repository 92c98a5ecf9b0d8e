/*
 * Lets the user edit insurance records. initialize reads every stored Insurance into one
 * ArrayList, which backs the adapter. The add button passes that list and the adapter to
 * EditDialog with a blank Insurance. A save broadcast, handled by the base class, calls
 * onSaveInfo, which rebuilds the insurance table from the list.
 */
package com.dralavia.medichartconnect.fragment.edit_profile;

import android.view.View;
import android.widget.ListView;

import com.dralavia.medichartconnect.R;
import com.dralavia.medichartconnect.adapter.EditInsuranceAdapter;
import com.dralavia.medichartconnect.dao.Insurance;
import com.dralavia.medichartconnect.dao.InsuranceDao;
import com.dralavia.medichartconnect.utils.MyDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment to edit profile insurance information
 */
public class InsuranceEditFragment extends BaseEditFragment {
    private ListView mListView;
    private EditInsuranceAdapter mAdapter;
    private InsuranceDao insuranceDao;
    private List<Insurance> insuranceList;

    public static InsuranceEditFragment newInstance() {
        final InsuranceEditFragment fragment = new InsuranceEditFragment();
        return fragment;
    }

    @Override
    protected void initView(View rootView) {
        mListView = (ListView) rootView.findViewById(R.id.listView);
        rootView.findViewById(R.id.addMore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks arrive only after onCreateView returns, so initialize has already set
                // insuranceList and mAdapter.
                EditDialog.showEditInsuranceDialog(context, mAdapter, insuranceList, new Insurance(), "Add Insurance");
            }
        });
    }

    @Override
    protected void initialize(View rootView) {
        insuranceDao = MyDatabaseHelper.getInstance(context).getmSession().getInsuranceDao();
        // A single ArrayList is shared by the adapter and the add dialog, so both see the same
        // records.
        insuranceList=new ArrayList<>(insuranceDao.loadAll());

        mAdapter = new EditInsuranceAdapter(context, insuranceList);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_edit_insurance;
    }

    @Override
    protected void onSaveInfo() {
        // Clears the table and then inserts each record in list order, so the stored rows match
        // the list; with an empty list nothing is inserted.
        insuranceDao.deleteAll();
        for (Insurance insurance: insuranceList) {
            insuranceDao.insert(insurance);
        }
    }
}
