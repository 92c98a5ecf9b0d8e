/*
 * Lets the user edit the medication list. initialize copies every stored Medication into one
 * ArrayList, which backs the adapter and is handed to the add dialog with a new Medication. When
 * the base class's receiver gets the save action, onSaveInfo replaces the medication table with
 * the contents of that list. Because initView runs before initialize, the list view exists when
 * its adapter is attached.
 */
package com.dralavia.medichartconnect.fragment.edit_profile;

import android.view.View;
import android.widget.ListView;

import com.dralavia.medichartconnect.R;
import com.dralavia.medichartconnect.adapter.EditMedicationAdapter;
import com.dralavia.medichartconnect.dao.Medication;
import com.dralavia.medichartconnect.dao.MedicationDao;
import com.dralavia.medichartconnect.utils.MyDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment to edit profile Medications information
 */
public class MedicationsEditFragment extends BaseEditFragment {
    private ListView mListView;
    private EditMedicationAdapter mAdapter;
    private MedicationDao medicationDao;
    private List<Medication> medicationList;

    public static MedicationsEditFragment newInstance() {
        final MedicationsEditFragment fragment = new MedicationsEditFragment();
        return fragment;
    }

    @Override
    protected void initView(View rootView) {
        mListView = (ListView) rootView.findViewById(R.id.listView);
        rootView.findViewById(R.id.addMore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks come after initialize, so medicationList and mAdapter are already
                // assigned.
                EditDialog.showEditMedicationDialog(context, mAdapter, medicationList, new Medication(), "Add Medication");
            }
        });
    }

    @Override
    protected void initialize(View rootView) {
        medicationDao = MyDatabaseHelper.getInstance(context).getmSession().getMedicationDao();
        // A new ArrayList that the adapter and the add dialog both work on.
        medicationList=new ArrayList<>(medicationDao.loadAll());

        mAdapter = new EditMedicationAdapter(context, medicationList);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_edit_medications;
    }

    @Override
    protected void onSaveInfo() {
        // Full rewrite: every row is deleted, then each medication in the list is inserted; an
        // empty list clears the table.
        medicationDao.deleteAll();
        for (Medication medication: medicationList) {
            medicationDao.insert(medication);
        }
    }
}
