/*
 * Lets the user edit the list of doctors. Stored doctors are copied into one ArrayList, which
 * backs the adapter and is passed to the add dialog along with a new Doctor. When a save broadcast
 * reaches the base class's receiver, onSaveInfo clears the doctor table and writes the list back.
 */
package com.dralavia.medichartconnect.fragment.edit_profile;

import android.view.View;
import android.widget.ListView;

import com.dralavia.medichartconnect.R;
import com.dralavia.medichartconnect.adapter.EditDoctorAdapter;
import com.dralavia.medichartconnect.dao.Doctor;
import com.dralavia.medichartconnect.dao.DoctorDao;
import com.dralavia.medichartconnect.utils.MyDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment to edit Doctors information in profile screen
 */
public class DoctorsEditFragment extends BaseEditFragment {
    private ListView mListView;
    private EditDoctorAdapter mAdapter;
    private DoctorDao doctorDao;
    private List<Doctor> doctorList;

    public static DoctorsEditFragment newInstance() {
        final DoctorsEditFragment fragment = new DoctorsEditFragment();
        return fragment;
    }

    @Override
    protected void initView(View rootView) {
        mListView = (ListView) rootView.findViewById(R.id.listView);
        rootView.findViewById(R.id.addMore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs after initialize, because clicks arrive only once the view is built, so
                // doctorList and mAdapter are set.
                EditDialog.showEditDoctorDialog(context, mAdapter, doctorList, new Doctor(), "Add Doctor");
            }
        });
    }

    @Override
    protected void initialize(View rootView) {
        doctorDao = MyDatabaseHelper.getInstance(context).getmSession().getDoctorDao();
        // The adapter and the add dialog share this single ArrayList, so entries added in the
        // dialog are the same entries the list view uses.
        doctorList=new ArrayList<>(doctorDao.loadAll());

        mAdapter = new EditDoctorAdapter(context, doctorList);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_edit_doctors;
    }

    @Override
    protected void onSaveInfo() {
        // Every stored doctor is removed first, then each list entry is inserted; an empty list
        // leaves no rows.
        doctorDao.deleteAll();
        for (Doctor doctor: doctorList) {
            doctorDao.insert(doctor);
        }
    }
}
