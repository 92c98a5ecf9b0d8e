/*
 * Binds Note records to rows of item_view_note, showing each note's formatted time, its text, a
 * pain-level icon and an image icon. The constructor takes the NoteImageDao from the
 * MyDatabaseHelper session, and each bind asks that DAO for images whose NoteId matches the note.
 * Tapping the image icon opens PreviewNoteActivity with the note's id.
 */
package com.dralavia.medichartconnect.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralavia.medichartconnect.R;
import com.dralavia.medichartconnect.activity.PreviewNoteActivity;
import com.dralavia.medichartconnect.dao.Note;
import com.dralavia.medichartconnect.dao.NoteImage;
import com.dralavia.medichartconnect.dao.NoteImageDao;
import com.dralavia.medichartconnect.utils.MyConstant;
import com.dralavia.medichartconnect.utils.MyDatabaseHelper;
import com.dralavia.medichartconnect.utils.Utils;

import java.util.List;

public class ViewNoteAdapter extends BaseArrayAdapter<Note> {

    private NoteImageDao noteImageDao;

    public ViewNoteAdapter(Activity context, List<Note> objects) {
        super(context, R.layout.item_view_note, objects);

        noteImageDao = MyDatabaseHelper.getInstance(context).getmSession().getNoteImageDao();
    }

    @Override
    protected ViewHolderBase getViewHolder() {
        return new ViewHolder();
    }

    private class ViewHolder implements ViewHolderBase {
        TextView timeStamp;
        TextView noteContent;
        ImageView mPain;
        ImageView mNoteImage;

        @Override
        public void findViews(View view) {
            timeStamp = (TextView) view.findViewById(R.id.note_dateTime);
            noteContent = (TextView) view.findViewById(R.id.note_content);
            mPain = (ImageView) view.findViewById(R.id.note_pain);
            mNoteImage = (ImageView) view.findViewById(R.id.note_image);
        }

        @Override
        public void setData(int position) {
            final Note item = getItem(position);
            // In the usual date-pattern syntax, hh is the 12-hour hour and aa the AM/PM marker, so
            // times read like 02:05:09 PM.
            timeStamp.setText(Utils.getDateFormat(item.getTimeStamp(), "MM/dd/yyyy hh:mm:ss aa"));
            noteContent.setText(item.getContent());
            // The pain level is used directly as an index into iconPainArray, so a level outside
            // that array's bounds throws when the row is bound.
            mPain.setImageResource(PainSpinnerAdapter.iconPainArray[item.getPainLevel()]);

            // Only show the image icon when the note has attached images
            List<NoteImage> noteImages = noteImageDao.queryBuilder().where(NoteImageDao.Properties.NoteId.eq(item.getId())).list();
            // The query runs on every bind, so each row shown costs one database read. INVISIBLE,
            // rather than GONE, keeps the icon's space reserved in the row.
            if (noteImages != null && noteImages.size() > 0) {
                mNoteImage.setVisibility(View.VISIBLE);
            } else {
                mNoteImage.setVisibility(View.INVISIBLE);
            }
            // The listener is set even while the icon is hidden and is replaced on each bind.
            // Because item is final, a click opens the note captured on the latest bind.
            mNoteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The receiving activity must read the note id under the same EDIT_NOTE key.
                    Intent intent = new Intent(mActivity, PreviewNoteActivity.class);
                    intent.putExtra(MyConstant.EDIT_NOTE, item.getId());
                    mActivity.startActivity(intent);
                }
            });
        }
    }
}
