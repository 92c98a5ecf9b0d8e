/*
 * Binds NoteImage items to rows with one image each, loaded from the item's thumbnail file through
 * the shared Universal Image Loader instance.
 */
package com.dralavia.medichartconnect.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.dralavia.medichartconnect.R;
import com.dralavia.medichartconnect.dao.NoteImage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NoteImageAdapter extends BaseArrayAdapter<NoteImage> {

    public NoteImageAdapter(Activity context, List<NoteImage> noteImages) {
        super(context, R.layout.item_note_image, noteImages);
    }

    private class ViewHolder implements ViewHolderBase {
        ImageView imageView;

        @Override
        public void findViews(View view) {
            imageView = (ImageView) view.findViewById(R.id.note_imageView);
        }

        @Override
        public void setData(int position) {
            NoteImage noteImage = getItem(position);
            ImageLoader.getInstance().displayImage("file://" + noteImage.getImageThumb(), imageView);
        }
    }

    @Override
    protected ViewHolderBase getViewHolder() {
        return new ViewHolder();
    }

}
