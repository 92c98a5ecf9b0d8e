/*
 * Binds Allergy items to read-only rows that show the allergy and its reaction. findViews caches
 * the two text views of a row, and setData fills them for a position, with no click handling.
 */
package com.dralavia.medichartconnect.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dralavia.medichartconnect.R;
import com.dralavia.medichartconnect.dao.Allergy;

import java.util.List;

public class ViewAllergyAdapter extends BaseArrayAdapter<Allergy> {

    public ViewAllergyAdapter(Activity context, List<Allergy> allergies) {
        super(context, R.layout.item_view_allergy, allergies);
    }

    private class ViewHolder implements ViewHolderBase {
        TextView mAllergy, mReaction;

        @Override
        public void findViews(View view) {
            mAllergy = (TextView) view.findViewById(R.id.allergies_allergy_textView);
            mReaction = (TextView) view.findViewById(R.id.allergies_reaction_textView);
        }

        @Override
        public void setData(int position) {
            // Both text views are set on every bind, so a reused row shows no value from an
            // earlier allergy.
            final Allergy item = getItem(position);
            mAllergy.setText(item.getAllergy());
            mReaction.setText(item.getReaction());
        }
    }


    @Override
    protected ViewHolderBase getViewHolder() {
        return new ViewHolder();
    }
}
