/*
 * Binds Insurance items to editable rows that show eight fields, from insurance name to plan type.
 * findViews caches all eight text views plus the delete icon and row view, and setData copies each
 * field for a position and attaches new listeners. The delete icon removes the policy from this
 * adapter, and tapping the row opens the insurance edit dialog with this adapter and the item.
 */
package com.dralavia.medichartconnect.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralavia.medichartconnect.R;
import com.dralavia.medichartconnect.dao.Insurance;
import com.dralavia.medichartconnect.fragment.edit_profile.EditDialog;

import java.util.List;

public class EditInsuranceAdapter extends BaseArrayAdapter<Insurance> {

    public EditInsuranceAdapter(Activity context, List<Insurance> insurances) {
        super(context, R.layout.item_edit_insurance, insurances);
    }

    private class ViewHolder implements ViewHolderBase {
        /**
         * One text view per Insurance field; setData writes each of them on every bind, so a
         * reused row shows no value from an earlier item.
         */
        TextView insuranceName, healthPlan, memberId, group, employerName, memberName, dependentName, typePlan;
        ImageView deleteBtn;
        View rowView;

        @Override
        public void findViews(View view) {
            deleteBtn = (ImageView) view.findViewById(R.id.deleteBtn);
            insuranceName = (TextView) view.findViewById(R.id.insurance_name_text);
            healthPlan = (TextView) view.findViewById(R.id.insurance_health_plan_text);
            memberId = (TextView) view.findViewById(R.id.insurance_memberId_text);
            group = (TextView) view.findViewById(R.id.insurance_group_text);
            employerName = (TextView) view.findViewById(R.id.insurance_employer_name_text);
            memberName = (TextView) view.findViewById(R.id.insurance_member_name_text);
            dependentName = (TextView) view.findViewById(R.id.insurance_dependentName_text);
            typePlan = (TextView) view.findViewById(R.id.insurance_typePlan_text);
            rowView = view.findViewById(R.id.rowView);
        }

        @Override
        public void setData(int position) {
            // Final so the two anonymous listeners can capture it; each bind replaces them,
            // keeping a reused row tied to its current policy.
            final Insurance item = getItem(position);
            insuranceName.setText(item.getInsuranceName());
            healthPlan.setText(item.getHealthPlan());
            memberId.setText(item.getMemberId());
            group.setText(item.getGroup());
            employerName.setText(item.getEmployerName());
            memberName.setText(item.getMemberName());
            dependentName.setText(item.getDependentName());
            typePlan.setText(item.getTypePlan());
            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Takes the policy out of the adapter's list; the notify call after it
                    // refreshes the displayed rows.
                    remove(item);
                    notifyDataSetChanged();
                }
            });
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog receives this adapter along with the policy, so it can work on
                    // the list these rows display.
                    EditDialog.showEditInsuranceDialog(mActivity, EditInsuranceAdapter.this, null, item, "Edit Insurance");
                }
            });
        }
    }

    @Override
    protected ViewHolderBase getViewHolder() {
        return new ViewHolder();
    }
}
