/*
 * Binds Note items to rows that show the note's text, a pain icon and an icon that appears only
 * when the note has images. Each bind queries the image table for the note's id to decide that
 * icon's visibility. Tapping the row opens AddNoteActivity and tapping the image icon opens
 * PreviewNoteActivity. Both get the note's id in the EDIT_NOTE extra, and this adapter has no
 * delete action.
 */
package com.dralavia.medichartconnect.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralavia.medichartconnect.R;
import com.dralavia.medichartconnect.activity.AddNoteActivity;
import com.dralavia.medichartconnect.activity.PreviewNoteActivity;
import com.dralavia.medichartconnect.dao.Note;
import com.dralavia.medichartconnect.dao.NoteImage;
import com.dralavia.medichartconnect.dao.NoteImageDao;
import com.dralavia.medichartconnect.utils.MyConstant;
import com.dralavia.medichartconnect.utils.MyDatabaseHelper;

import java.util.List;

public class EditNoteAdapter extends BaseArrayAdapter<Note> {

    /**
     * Fetched once in the constructor from the shared helper's session and reused by every setData
     * call.
     */
    private NoteImageDao noteImageDao;

    public EditNoteAdapter(Activity context, List<Note> notes) {
        super(context, R.layout.item_edit_note, notes);
        noteImageDao = MyDatabaseHelper.getInstance(context).getmSession().getNoteImageDao();
    }

    private class ViewHolder implements ViewHolderBase {
        TextView noteContent;
        ImageView mPain, mNoteImage;
        View rowView;

        @Override
        public void findViews(View view) {
            noteContent = (TextView) view.findViewById(R.id.note_content_text);
            mPain = (ImageView) view.findViewById(R.id.note_pain);
            rowView = view.findViewById(R.id.rowView);
            mNoteImage = (ImageView) view.findViewById(R.id.note_image);
        }

        @Override
        public void setData(int position) {

            // Final so both click listeners capture the note bound in this call.
            final Note item = getItem(position);
            noteContent.setText(item.getContent());
            // The pain level indexes the icon array directly, so it must lie within the array's
            // bounds.
            mPain.setImageResource(PainSpinnerAdapter.iconPainArray[item.getPainLevel()]);

            // Each call to setData runs this database query for the bound note's images.
            List<NoteImage> noteImages = noteImageDao.queryBuilder().where(NoteImageDao.Properties.NoteId.eq(item.getId())).list();
            if (noteImages != null && noteImages.size() > 0) {
                mNoteImage.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE, not GONE, so the icon keeps its space and rows keep the same layout;
                // setting it in both branches also resets a reused row.
                mNoteImage.setVisibility(View.INVISIBLE);
            }

            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, AddNoteActivity.class);
                    // Both targets read the id from the EDIT_NOTE key. The key and its long
                    // value must match what those activities expect.
                    intent.putExtra(MyConstant.EDIT_NOTE, item.getId());
                    mActivity.startActivity(intent);
                }
            });
            mNoteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, PreviewNoteActivity.class);
                    // PreviewNoteActivity reads this id back with getLong under the same key.
                    intent.putExtra(MyConstant.EDIT_NOTE, item.getId());
                    mActivity.startActivity(intent);
                }
            });
        }
    }

    @Override
    protected ViewHolderBase getViewHolder() {
        return new ViewHolder();
    }
}
