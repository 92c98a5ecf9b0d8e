/*
 * Binds a list of Insurance records to rows built from the item_view_insurance layout. The
 * constructor hands that layout and the list to BaseArrayAdapter, and getViewHolder supplies a new
 * inner holder. The holder first looks up its eight text views in a row, then copies one record's
 * eight string fields into them. The holder can read the adapter's list through getItem because it
 * is a non-static inner class.
 */
package com.dralavia.medichartconnect.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dralavia.medichartconnect.R;
import com.dralavia.medichartconnect.dao.Insurance;

import java.util.List;

public class ViewInsuranceAdapter extends BaseArrayAdapter<Insurance> {

    public ViewInsuranceAdapter(Activity context, List<Insurance> objects) {
        super(context, R.layout.item_view_insurance, objects);
    }

    @Override
    protected ViewHolderBase getViewHolder() {
        return new ViewHolder();
    }

    private class ViewHolder implements ViewHolderBase {
        TextView insuranceName;
        TextView healthPlan;

        TextView memberId;
        TextView group;
        TextView employerName;

        TextView memberName;
        TextView dependentName;
        TextView typePlan;

        /**
         * Every id here must exist in item_view_insurance. A missing id leaves that field null,
         * and the matching setText in setData then throws, so this must run before setData on the
         * same holder.
         */
        @Override
        public void findViews(View view) {
            insuranceName = (TextView) view.findViewById(R.id.insurance_name_text);
            healthPlan = (TextView) view.findViewById(R.id.insurance_health_plan_text);
            memberId = (TextView) view.findViewById(R.id.insurance_memberId_text);
            group = (TextView) view.findViewById(R.id.insurance_group_text);
            employerName = (TextView) view.findViewById(R.id.insurance_employer_name_text);
            memberName = (TextView) view.findViewById(R.id.insurance_member_name_text);
            dependentName = (TextView) view.findViewById(R.id.insurance_dependentName_text);
            typePlan = (TextView) view.findViewById(R.id.insurance_typePlan_text);
        }

        @Override
        public void setData(int position) {
            // A null string on the record shows as empty text, since TextView accepts null in
            // setText.
            Insurance item = getItem(position);
            insuranceName.setText(item.getInsuranceName());
            healthPlan.setText(item.getHealthPlan());
            memberId.setText(item.getMemberId());
            group.setText(item.getGroup());
            employerName.setText(item.getEmployerName());
            memberName.setText(item.getMemberName());
            dependentName.setText(item.getDependentName());
            typePlan.setText(item.getTypePlan());
        }
    }
}
