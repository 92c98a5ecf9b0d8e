/*
 * Binds Diagnosis items to editable rows that show one text each. findViews caches the row's text,
 * delete icon and row views, and setData fills them for a position and attaches the listeners.
 * Delete removes the item here, while a row tap hands this adapter and the item to the edit
 * dialog.
 */
package com.dralavia.medichartconnect.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralavia.medichartconnect.R;
import com.dralavia.medichartconnect.dao.Diagnosis;
import com.dralavia.medichartconnect.fragment.edit_profile.EditDialog;

import java.util.List;

public class EditDiagnosisAdapter extends BaseArrayAdapter<Diagnosis> {

    public EditDiagnosisAdapter(Activity context, List<Diagnosis> diagnoses) {
        super(context, R.layout.item_edit_diagnosis, diagnoses);
    }

    private class ViewHolder implements ViewHolderBase {
        TextView diagnosisText;
        ImageView deleteBtn;
        View rowView;

        @Override
        public void findViews(View view) {
            diagnosisText = (TextView) view.findViewById(R.id.diagnosis_textView);
            deleteBtn = (ImageView) view.findViewById(R.id.deleteBtn);
            rowView = view.findViewById(R.id.rowView);
        }

        @Override
        public void setData(int position) {
            // Final so the delete and edit listeners capture the diagnosis bound in this call, not
            // one bound later to the same reused row.
            final Diagnosis item = getItem(position);
            diagnosisText.setText(item.getDiagnosis());
            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes from the adapter's list only; the list view is redrawn by the
                    // following notify call.
                    remove(item);
                    notifyDataSetChanged();
                }
            });
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog gets this adapter as well as the item, so it can work on the list
                    // shown here.
                    EditDialog.showEditDiagnosisDialog(mActivity, EditDiagnosisAdapter.this, null, item, "Edit Diagnosis");
                }
            });
        }
    }


    @Override
    protected ViewHolderBase getViewHolder() {
        return new ViewHolder();
    }
}
