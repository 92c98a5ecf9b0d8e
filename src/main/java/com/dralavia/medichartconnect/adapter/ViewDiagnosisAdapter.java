/*
 * Binds Diagnosis items to read-only rows of one text view each. findViews caches that view, and
 * setData writes the item's diagnosis text into it, with no click handling.
 */
package com.dralavia.medichartconnect.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dralavia.medichartconnect.R;
import com.dralavia.medichartconnect.dao.Diagnosis;

import java.util.List;

public class ViewDiagnosisAdapter extends BaseArrayAdapter<Diagnosis> {

    public ViewDiagnosisAdapter(Activity context, List<Diagnosis> diagnoses) {
        super(context, R.layout.item_view_diagnosis, diagnoses);
    }

    private class ViewHolder implements ViewHolderBase {
        TextView diagnosisTextView;

        @Override
        public void findViews(View view) {
            diagnosisTextView = (TextView) view.findViewById(R.id.diagnosis_textView);
        }

        @Override
        public void setData(int position) {
            Diagnosis item = getItem(position);
            // Written on every bind, so a reused row never keeps an earlier diagnosis.
            diagnosisTextView.setText(item.getDiagnosis());
        }
    }

    @Override
    protected ViewHolderBase getViewHolder() {
        return new ViewHolder();
    }
}
