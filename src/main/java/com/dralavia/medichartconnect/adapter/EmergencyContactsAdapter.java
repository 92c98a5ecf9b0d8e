/*
 * Lists emergency contacts as name-and-phone rows, reading each row straight from the SparseArray
 * it was given, so later changes to that array show after notifyDataSetChanged. Rows are recycled,
 * and the phone is shown through PhoneFormatter.
 */
package com.dralavia.medichartconnect.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dralavia.medichartconnect.R;
import com.dralavia.medichartconnect.entity.EmergencyObject;
import com.dralavia.medichartconnect.utils.PhoneFormatter;

/**
 * Home screen emergency contacts. The contacts are packed under keys 0..n-1, so a row's position
 * is its key.
 */
public class EmergencyContactsAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final SparseArray<EmergencyObject> mContacts;

    public EmergencyContactsAdapter(Context context, SparseArray<EmergencyObject> contacts) {
        mInflater = LayoutInflater.from(context);
        mContacts = contacts;
    }

    @Override
    public int getCount() {
        return mContacts.size();
    }

    @Override
    public EmergencyObject getItem(int position) {
        // SparseArray.get looks up by key, not by index; with keys 0..n-1 the two agree, so three
        // contacts under keys 0, 1 and 2 fill positions 0, 1 and 2.
        return mContacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only a fresh row is inflated; a recycled one keeps its views and just gets new text
            // below.
            convertView = mInflater.inflate(R.layout.item_emergency_contact, parent, false);
        }
        EmergencyObject contact = getItem(position);
        ((TextView) convertView.findViewById(R.id.contact_name)).setText(contact.getName());
        ((TextView) convertView.findViewById(R.id.contact_phone)).setText(PhoneFormatter.Format(contact.getPhone()));
        return convertView;
    }
}
