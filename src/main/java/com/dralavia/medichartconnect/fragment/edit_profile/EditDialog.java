/*
 * Builds one AlertDialog per entity type, with a vertical column of hinted text fields prefilled
 * from the entity's getters. Each public method gives show the hints, the current values in the
 * same order and an OnSave callback that copies the entered texts back through the matching
 * setters. show reads the fields only when OK is pressed, runs the callback, then calls
 * notifyDataSetChanged on the given adapter so the list redraws.
 */
package com.dralavia.medichartconnect.fragment.edit_profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dralavia.medichartconnect.dao.Allergy;
import com.dralavia.medichartconnect.dao.Diagnosis;
import com.dralavia.medichartconnect.dao.Doctor;
import com.dralavia.medichartconnect.dao.Insurance;
import com.dralavia.medichartconnect.dao.Medication;
import com.dralavia.medichartconnect.utils.Utils;

import java.util.List;

/**
 * Dialogs that edit one list entry in place. OK writes the fields into the entity, adds it to the
 * list when one is given (the add case, the list being the adapter's own) and refreshes the
 * adapter; Cancel changes nothing.
 */
public class EditDialog {

    /**
     * Receives the texts in hint order, one per field, none of them null; an empty field gives "".
     */
    private interface OnSave {
        void save(String[] values);
    }

    public static void showEditAllergyDialog(Activity activity, ArrayAdapter<Allergy> adapter,
                                             final List<Allergy> list, final Allergy allergy, String title) {
        show(activity, adapter, title, new String[]{"Allergy", "Reaction"},
                new String[]{allergy.getAllergy(), allergy.getReaction()}, new OnSave() {
                    @Override
                    public void save(String[] values) {
                        // values[0] and values[1] match the "Allergy" and "Reaction" hints above;
                        // index order and hint order must be kept in step.
                        allergy.setAllergy(values[0]);
                        allergy.setReaction(values[1]);
                        // A null list is the edit case: the entity is already in the adapter's
                        // list and has just been changed in place, so only the refresh is needed.
                        if (list != null) {
                            list.add(allergy);
                        }
                    }
                });
    }

    public static void showEditMedicationDialog(Activity activity, ArrayAdapter<Medication> adapter,
                                                final List<Medication> list, final Medication medication, String title) {
        show(activity, adapter, title, new String[]{"Rx", "Dosage", "Times a day"},
                new String[]{medication.getRx(), medication.getDosage(), medication.getTimesADay()}, new OnSave() {
                    @Override
                    public void save(String[] values) {
                        // Three fields, so values holds three texts, with "Rx" at 0 and "Times a
                        // day" at 2.
                        medication.setRx(values[0]);
                        medication.setDosage(values[1]);
                        medication.setTimesADay(values[2]);
                        if (list != null) {
                            list.add(medication);
                        }
                    }
                });
    }

    public static void showEditDiagnosisDialog(Activity activity, ArrayAdapter<Diagnosis> adapter,
                                               final List<Diagnosis> list, final Diagnosis diagnosis, String title) {
        show(activity, adapter, title, new String[]{"Diagnosis"},
                new String[]{diagnosis.getDiagnosis()}, new OnSave() {
                    @Override
                    public void save(String[] values) {
                        // The only single-field dialog: show builds one EditText, and values has
                        // length 1.
                        diagnosis.setDiagnosis(values[0]);
                        if (list != null) {
                            list.add(diagnosis);
                        }
                    }
                });
    }

    public static void showEditDoctorDialog(Activity activity, ArrayAdapter<Doctor> adapter,
                                            final List<Doctor> list, final Doctor doctor, String title) {
        show(activity, adapter, title, new String[]{"Name", "Type", "Clinic and address", "Phone"},
                new String[]{doctor.getName(), doctor.getType(), doctor.getClinicAndAddress(), doctor.getPhone()},
                new OnSave() {
                    @Override
                    public void save(String[] values) {
                        // The phone is stored exactly as typed; no formatting is applied here.
                        doctor.setName(values[0]);
                        doctor.setType(values[1]);
                        doctor.setClinicAndAddress(values[2]);
                        doctor.setPhone(values[3]);
                        if (list != null) {
                            list.add(doctor);
                        }
                    }
                });
    }

    public static void showEditInsuranceDialog(Activity activity, ArrayAdapter<Insurance> adapter,
                                               final List<Insurance> list, final Insurance insurance, String title) {
        show(activity, adapter, title, new String[]{"Insurance name", "Health plan", "Member ID", "Group",
                        "Employer name", "Member name", "Dependent name", "Type of plan"},
                new String[]{insurance.getInsuranceName(), insurance.getHealthPlan(), insurance.getMemberId(),
                        insurance.getGroup(), insurance.getEmployerName(), insurance.getMemberName(),
                        insurance.getDependentName(), insurance.getTypePlan()}, new OnSave() {
                    @Override
                    public void save(String[] values) {
                        // Eight hints, eight values and eight setters all share one order, so
                        // index 2 is always the member ID; inserting a field means shifting every
                        // later index in all three places.
                        insurance.setInsuranceName(values[0]);
                        insurance.setHealthPlan(values[1]);
                        insurance.setMemberId(values[2]);
                        insurance.setGroup(values[3]);
                        insurance.setEmployerName(values[4]);
                        insurance.setMemberName(values[5]);
                        insurance.setDependentName(values[6]);
                        insurance.setTypePlan(values[7]);
                        if (list != null) {
                            list.add(insurance);
                        }
                    }
                });
    }

    /**
     * One EditText for each hint, filled with the entity's current value.
     */
    private static void show(Activity activity, final ArrayAdapter<?> adapter, String title, String[] hints,
                             String[] values, final OnSave onSave) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16 dp of padding on the left, top and right and none at the bottom, converted to pixels
        // for the screen density.
        int padding = Utils.dp2px(activity, 16);
        layout.setPadding(padding, padding, padding, 0);
        final EditText[] fields = new EditText[hints.length];
        for (int i = 0; i < hints.length; i++) {
            fields[i] = new EditText(activity);
            fields[i].setHint(hints[i]);
            // A null getter value shows as an empty field, since TextView treats null text as
            // empty, and saving then stores "".
            fields[i].setText(values[i]);
            layout.addView(fields[i]);
        }
        // Cancel has no listener, so it only closes the dialog; the entity and the list stay
        // untouched.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(layout)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The texts are collected at click time, after the user has typed, not
                        // when the dialog was built.
                        String[] texts = new String[fields.length];
                        for (int i = 0; i < fields.length; i++) {
                            texts[i] = fields[i].getText().toString();
                        }
                        onSave.save(texts);
                        // Runs after the callback, so an added entity is already in the list when
                        // the adapter redraws.
                        adapter.notifyDataSetChanged();
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
