/*
 * Shows a title-less dialog that summarizes the stored medical profile: three lists (diagnoses,
 * allergies, medications) read from the database session, and five text values read from the
 * preferences singleton. onCreate fetches the preferences and the selection_array labels.
 * onCreateView binds the views and fills each list from its DAO's loadAll. onActivityCreated,
 * which runs after the views exist, writes the stored values into the text views. All reads happen
 * once each time the view is built, so the dialog shows a snapshot of the data at that moment.
 */
package com.dralavia.medichartconnect.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.dralavia.medichartconnect.R;
import com.dralavia.medichartconnect.adapter.ViewAllergyAdapter;
import com.dralavia.medichartconnect.adapter.ViewDiagnosisAdapter;
import com.dralavia.medichartconnect.adapter.ViewMedicationAdapter;
import com.dralavia.medichartconnect.fragment.view_profile.ProfilesFragment;
import com.dralavia.medichartconnect.utils.MyDatabaseHelper;
import com.dralavia.medichartconnect.utils.MySharedPreferences;

/**
 * Dialog fragment to display medical alert information
 */
public class MedicalAlertFragment extends DialogFragment {
    /**
     * Host activity, captured in onCreateView and passed to each adapter and to the database
     * helper.
     */
    private Activity context;

    private ListView mDiagnosisListView, mAllergiesListView, mMedicationsListView;
    private MySharedPreferences sharedPreferences;
    private TextView dnr, organ, bloodType, acceptBlood, livingWill;
    /**
     * Labels from R.array.selection_array; four of the stored profile values are ints that index
     * into it.
     */
    private String[] selectionArray;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences=MySharedPreferences.getInstance();
        // Loaded here, before any view work, so onActivityCreated can turn stored ints into
        // labels.
        selectionArray = getActivity().getResources().getStringArray(R.array.selection_array);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // A window feature has to be requested before the dialog's content is set; the fragment
        // installs the returned view only after onCreateView, so this call is early enough to hide
        // the title bar.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.fragment_medical_alert, container, false);
        mDiagnosisListView = (ListView) rootView.findViewById(R.id.listDiagnosis);
        mAllergiesListView = (ListView) rootView.findViewById(R.id.listAllergies);
        mMedicationsListView = (ListView) rootView.findViewById(R.id.listMedications);
        dnr = (TextView) rootView.findViewById(R.id.home_drn);
        organ = (TextView) rootView.findViewById(R.id.home_organ_dornor);
        bloodType = (TextView) rootView.findViewById(R.id.home_blood_type);
        acceptBlood = (TextView) rootView.findViewById(R.id.home_accept_blood);
        livingWill = (TextView) rootView.findViewById(R.id.home_living_will);

        //initialize ListView::Diagnosis
        ViewDiagnosisAdapter diagnosisAdapter=new ViewDiagnosisAdapter(context,  MyDatabaseHelper.getInstance(context).getmSession().getDiagnosisDao().loadAll());
        // The adapter receives every diagnosis row as it stands when the view is built; the
        // allergy and medication lists below are filled the same way.
        mDiagnosisListView.setAdapter(diagnosisAdapter);

        //initialize ListView::Allergies
        ViewAllergyAdapter allergyAdapter = new ViewAllergyAdapter(context, MyDatabaseHelper.getInstance(context).getmSession().getAllergyDao().loadAll());
        mAllergiesListView.setAdapter(allergyAdapter);

        //initialize ListView:: Medications
        ViewMedicationAdapter medicationAdapter = new ViewMedicationAdapter(context, MyDatabaseHelper.getInstance(context).getmSession().getMedicationDao().loadAll());
        mMedicationsListView.setAdapter(medicationAdapter);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated follows onCreateView, so these text views are already bound. Blood
        // type is shown as stored text, while the next four values are ints looked up in
        // selectionArray.
        bloodType.setText(sharedPreferences.getString(ProfilesFragment.PREF_PROFILE_BLOOD_TYPE));
        // Each stored int must lie between 0 and selectionArray.length - 1. For example, a stored
        // 1 displays selectionArray[1].
        acceptBlood.setText(selectionArray[sharedPreferences.getInt(ProfilesFragment.PREF_PROFILE_ACCEPT_BLOOD)]);
        dnr.setText(selectionArray[sharedPreferences.getInt(ProfilesFragment.PREF_PROFILE_DNR)]);
        organ.setText(selectionArray[sharedPreferences.getInt(ProfilesFragment.PREF_PROFILE_ORGAN_DONOR)]);
        livingWill.setText(selectionArray[sharedPreferences.getInt(ProfilesFragment.PREF_PROFILE_LIVING_WILL)]);
    }
}
