/*
 * Binds Doctor items to editable rows with clinic and address, name, type and phone. findViews
 * caches the row's views once, and setData fills them for a position and sets fresh delete and
 * edit listeners. Phones are passed through PhoneFormatter before display, and empty ones clear
 * the field. Delete removes the doctor from this adapter, and a row tap opens the edit dialog on
 * it.
 */
package com.dralavia.medichartconnect.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralavia.medichartconnect.R;
import com.dralavia.medichartconnect.dao.Doctor;
import com.dralavia.medichartconnect.fragment.edit_profile.EditDialog;
import com.dralavia.medichartconnect.utils.PhoneFormatter;

import java.util.List;

public class EditDoctorAdapter extends BaseArrayAdapter<Doctor> {

    public EditDoctorAdapter(Activity context, List<Doctor> doctors) {
        super(context, R.layout.item_edit_doctor, doctors);
    }

    private class ViewHolder implements ViewHolderBase {
        /**
         * Text fields of one row, found once per row view in findViews and refilled by each
         * setData call.
         */
        TextView doctorClinicAndAddress, doctorName, doctorType, doctorPhone;
        ImageView deleteBtn;
        View rowView;

        @Override
        public void findViews(View view) {
            doctorClinicAndAddress = (TextView) view.findViewById(R.id.doctors_address);
            doctorName = (TextView) view.findViewById(R.id.doctors_name);
            doctorType = (TextView) view.findViewById(R.id.doctors_type);
            doctorPhone = (TextView) view.findViewById(R.id.doctors_phone);
            deleteBtn = (ImageView) view.findViewById(R.id.deleteBtn);
            rowView = view.findViewById(R.id.rowView);
        }

        @Override
        public void setData(int position) {
            // Final because the delete and edit listeners below capture it; they are replaced on
            // every bind, so a reused row acts only on its current doctor.
            final Doctor item = getItem(position);
            doctorClinicAndAddress.setText(item.getClinicAndAddress());
            doctorName.setText(item.getName());
            doctorType.setText(item.getType());

            // Null or empty phones skip formatting, so PhoneFormatter.Format is only called with a
            // non-empty string, and clear the phone that a recycled row may still show.
            if (!TextUtils.isEmpty(item.getPhone())) {
                doctorPhone.setText(PhoneFormatter.Format(item.getPhone()));
            } else {
                doctorPhone.setText("");
            }
            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes this exact Doctor object from the adapter's list;
                    // notifyDataSetChanged then redraws the rows.
                    remove(item);
                    notifyDataSetChanged();
                }
            });
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands this adapter to the dialog with the doctor, so the dialog can work on
                    // the list these rows come from.
                    EditDialog.showEditDoctorDialog(mActivity, EditDoctorAdapter.this, null, item, "Edit Doctor");
                }
            });
        }
    }

    @Override
    protected ViewHolderBase getViewHolder() {
        return new ViewHolder();
    }
}
