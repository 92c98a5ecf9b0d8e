/*
 * Binds Doctor items to read-only rows with clinic and address, name, type and phone. findViews
 * caches the four text views once per row, and setData fills them for a position. It formats the
 * phone through PhoneFormatter and clears the field when there is none. Unlike the editable
 * version, rows have no delete or edit handling.
 */
package com.dralavia.medichartconnect.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dralavia.medichartconnect.R;
import com.dralavia.medichartconnect.dao.Doctor;
import com.dralavia.medichartconnect.utils.PhoneFormatter;

import java.util.List;

public class ViewDoctorAdapter extends BaseArrayAdapter<Doctor> {

    public ViewDoctorAdapter(Activity context, List<Doctor> doctors) {
        super(context, R.layout.item_view_doctor, doctors);
    }

    private class ViewHolder implements ViewHolderBase {
        TextView doctorClinicAndAddress, doctorName, doctorType, doctorPhone;

        @Override
        public void findViews(View view) {
            doctorClinicAndAddress = (TextView) view.findViewById(R.id.doctors_address);
            doctorName = (TextView) view.findViewById(R.id.doctors_name);
            doctorType = (TextView) view.findViewById(R.id.doctors_type);
            doctorPhone = (TextView) view.findViewById(R.id.doctors_phone);
        }

        @Override
        public void setData(int position) {
            // All four fields are written on each bind, including the empty phone case, so nothing
            // from an earlier doctor stays in a reused row.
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
        }
    }

    @Override
    protected ViewHolderBase getViewHolder() {
        return new ViewHolder();
    }
}
