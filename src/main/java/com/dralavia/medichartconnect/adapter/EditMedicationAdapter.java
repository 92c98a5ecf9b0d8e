/*
 * Binds Medication items to editable rows that show the prescription, dosage and times-a-day text.
 * findViews caches the three text views, delete icon and row view, and setData fills them for a
 * position. Delete removes the item from this adapter, while tapping the row opens the medication
 * edit dialog with this adapter.
 */
package com.dralavia.medichartconnect.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralavia.medichartconnect.R;
import com.dralavia.medichartconnect.dao.Medication;
import com.dralavia.medichartconnect.fragment.edit_profile.EditDialog;

import java.util.List;

public class EditMedicationAdapter extends BaseArrayAdapter<Medication> {

    public EditMedicationAdapter(Activity context, List<Medication> medications) {
        super(context, R.layout.item_edit_medication, medications);
    }

    private class ViewHolder implements ViewHolderBase {
        TextView rxTextView, dosageTextView, timesADayTextView;
        ImageView deleteBtn;
        View rowView;

        @Override
        public void findViews(View view) {
            rxTextView = (TextView) view.findViewById(R.id.medication_rx_textView);
            dosageTextView = (TextView) view.findViewById(R.id.medication_dosage_textView);
            timesADayTextView = (TextView) view.findViewById(R.id.medication_timesADay_textView);
            deleteBtn = (ImageView) view.findViewById(R.id.deleteBtn);
            rowView = view.findViewById(R.id.rowView);
        }

        @Override
        public void setData(int position) {
            // Final so the listeners below capture this medication; they are set again on every
            // bind, so a reused row never acts on an earlier item.
            final Medication item = getItem(position);
            rxTextView.setText(item.getRx());
            dosageTextView.setText(item.getDosage());
            // Shown as returned by the getter, with no formatting.
            timesADayTextView.setText(item.getTimesADay());
            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the medication from the adapter's list; notifyDataSetChanged then
                    // refreshes the rows.
                    remove(item);
                    notifyDataSetChanged();
                }
            });
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes this adapter so the dialog works on the same list these rows show.
                    EditDialog.showEditMedicationDialog(mActivity, EditMedicationAdapter.this, null, item, "Edit Medication");
                }
            });
        }
    }

    @Override
    protected ViewHolderBase getViewHolder() {
        return new ViewHolder();
    }
}
