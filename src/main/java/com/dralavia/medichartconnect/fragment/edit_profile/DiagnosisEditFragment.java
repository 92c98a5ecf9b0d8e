/*
 * Lets the user edit the diagnosis list. initialize loads every stored diagnosis into an ArrayList
 * that the adapter and the add dialog share. The add button hands that list and the adapter to
 * EditDialog together with a fresh Diagnosis. When the base class receives the save broadcast,
 * onSaveInfo makes the diagnosis table match the list.
 */
package com.dralavia.medichartconnect.fragment.edit_profile;

import android.view.View;
import android.widget.ListView;

import com.dralavia.medichartconnect.R;
import com.dralavia.medichartconnect.adapter.EditDiagnosisAdapter;
import com.dralavia.medichartconnect.dao.Diagnosis;
import com.dralavia.medichartconnect.dao.DiagnosisDao;
import com.dralavia.medichartconnect.utils.MyDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment to edit profile Diagnosis information
 */
public class DiagnosisEditFragment extends BaseEditFragment {
    private ListView mListView;
    private EditDiagnosisAdapter mAdapter;
    private DiagnosisDao diagnosisDao;
    private List<Diagnosis> diagnosisList;

    public static DiagnosisEditFragment newInstance() {
        final DiagnosisEditFragment fragment = new DiagnosisEditFragment();
        return fragment;
    }

    @Override
    protected void initView(View rootView) {
        mListView = (ListView) rootView.findViewById(R.id.listView);

        rootView.findViewById(R.id.addMore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time a click can fire, initialize has already run, so diagnosisList and
                // mAdapter are not null here.
                EditDialog.showEditDiagnosisDialog(context,mAdapter,diagnosisList,new Diagnosis(), "Add Diagnosis");
            }
        });
    }

    @Override
    protected void initialize(View rootView) {
        diagnosisDao = MyDatabaseHelper.getInstance(context).getmSession().getDiagnosisDao();
        // A new ArrayList is used so that the adapter and the dialog hold one common list of
        // entries.
        diagnosisList=new ArrayList<>(diagnosisDao.loadAll());

        mAdapter = new EditDiagnosisAdapter(context,diagnosisList);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_edit_diagnosis;
    }

    @Override
    protected void onSaveInfo() {
        // Delete-then-insert: the table ends up holding exactly the list's entries, in list order,
        // and is left empty when the list is empty.
        diagnosisDao.deleteAll();
        for (Diagnosis diagnosis: diagnosisList) {
            diagnosisDao.insert(diagnosis);
        }
    }
}
