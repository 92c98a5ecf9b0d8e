/*
 * Binds a list of Allergy items to editable rows that show the allergy and its reaction. Each
 * ViewHolder caches the row's views in findViews and fills them for one position in setData. The
 * delete icon removes the item from this adapter, and tapping the row opens the edit dialog with
 * this adapter and the item.
 */
package com.dralavia.medichartconnect.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralavia.medichartconnect.R;
import com.dralavia.medichartconnect.dao.Allergy;
import com.dralavia.medichartconnect.fragment.edit_profile.EditDialog;

import java.util.List;

public class EditAllergyAdapter extends BaseArrayAdapter<Allergy> {

    public EditAllergyAdapter(Activity context, List<Allergy> allergies) {
        super(context, R.layout.item_edit_allergy, allergies);
    }

    private class ViewHolder implements ViewHolderBase {
        TextView mAllergy, mReaction;
        ImageView deleteBtn;
        View rowView;

        @Override
        public void findViews(View view) {
            mAllergy = (TextView) view.findViewById(R.id.allergies_allergy);
            mReaction = (TextView) view.findViewById(R.id.allergies_reaction);
            deleteBtn = (ImageView) view.findViewById(R.id.deleteBtn);
            rowView = view.findViewById(R.id.rowView);
        }

        @Override
        public void setData(int position) {
            // Kept final so the two listeners below act on the item bound in this call; both are
            // set again on each bind, so a reused row never keeps an earlier item's handlers.
            final Allergy item = getItem(position);
            mAllergy.setText(item.getAllergy());
            mReaction.setText(item.getReaction());
            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the allergy from the adapter's list by object; the next call redraws
                    // the list without it.
                    remove(item);
                    notifyDataSetChanged();
                }
            });
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes this adapter so the dialog can work on the same list that the rows
                    // show.
                    EditDialog.showEditAllergyDialog(mActivity, EditAllergyAdapter.this, null, item, "Edit Allergy");
                }
            });
        }
    }

    @Override
    protected ViewHolderBase getViewHolder() {
        return new ViewHolder();
    }
}
