/*
 * Shows one note image full screen in a TouchImageView. newInstance stores the NoteImage as a
 * Serializable in the fragment's argument bundle. initView reads it back along with the image
 * view, and initialize asks Universal Image Loader to display the image from its local path.
 * Passing the image through arguments lets it be restored when the fragment is re-created.
 */
package com.dralavia.medichartconnect.fragment;

import android.os.Bundle;
import android.view.View;

import com.dralavia.medichartconnect.R;
import com.dralavia.medichartconnect.customview.TouchImageView;
import com.dralavia.medichartconnect.dao.NoteImage;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageFragment extends BaseFragment {

    private TouchImageView mImageView;
    private NoteImage noteImage;
    public static final String IMAGE_URI = "image_uri";

    public static ImageFragment newInstance(NoteImage noteImage) {
        final ImageFragment f = new ImageFragment();
        final Bundle args = new Bundle();
        args.putSerializable(IMAGE_URI, noteImage);
        f.setArguments(args);
        return f;
    }

    @Override
    protected void initView(View view) {
        mImageView = (TouchImageView) view.findViewById(R.id.fragment_imageView);
        noteImage = (NoteImage) getArguments().getSerializable(IMAGE_URI);
    }

    @Override
    protected void initialize(View view) {
        ImageLoader.getInstance().displayImage("file://" + noteImage.getImagePath(), mImageView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_image_slide;
    }
}
