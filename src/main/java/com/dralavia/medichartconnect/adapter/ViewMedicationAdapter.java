/*
 * Binds Medication records to rows of the item_view_medication layout, with one holder per row
 * showing the rx, dosage and times-a-day strings. The holder finds its three views once and then
 * fills them for each position. When the adapter's activity is a HomeActivity, the times-a-day
 * view is hidden, though it is still filled.
 */
package com.dralavia.medichartconnect.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dralavia.medichartconnect.R;
import com.dralavia.medichartconnect.activity.HomeActivity;
import com.dralavia.medichartconnect.dao.Medication;

import java.util.List;

public class ViewMedicationAdapter extends BaseArrayAdapter<Medication> {

    public ViewMedicationAdapter(Activity context, List<Medication> objects) {
        super(context, R.layout.item_view_medication, objects);
    }

    @Override
    protected ViewHolderBase getViewHolder() {
        return new ViewHolder();
    }

    private class ViewHolder implements ViewHolderBase {
        TextView rxTextView;
        TextView dosageTextView;
        TextView timesADayTextView;

        @Override
        public void findViews(View view) {
            rxTextView = (TextView) view.findViewById(R.id.medication_rx_textView);
            dosageTextView = (TextView) view.findViewById(R.id.medication_dosage_textView);
            timesADayTextView = (TextView) view.findViewById(R.id.medication_timesADay_textView);

            // GONE removes the view from layout, so the row collapses around it. The check runs in
            // findViews, so it is fixed for the holder's lifetime.
            if (mActivity instanceof HomeActivity){
                timesADayTextView.setVisibility(View.GONE);
            }
        }

        @Override
        public void setData(int position) {
            Medication item = getItem(position);
            rxTextView.setText(item.getRx());
            dosageTextView.setText(item.getDosage());
            timesADayTextView.setText(item.getTimesADay());
        }
    }
}
