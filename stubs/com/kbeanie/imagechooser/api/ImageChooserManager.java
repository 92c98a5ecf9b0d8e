// Stand-in for the image chooser library's ImageChooserManager: choose() starts the system
// intent to pick (291) or take (294) a picture through an Activity or a support Fragment;
// submit(requestCode, data) reads the picture, writes it and two thumbnails as JPEG files in
// the folder on external storage, and tells the listener. Works on the calling thread.
package com.kbeanie.imagechooser.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageChooserManager {

    private static final int CHOOSE_IMAGE = 291;
    private static final int CAPTURE_IMAGE = 294;
    private static final int THUMBNAIL_SIZE = 512;
    private static final int THUMBNAIL_SMALL_SIZE = 128;

    private static int counter;

    private final Activity activity;
    private final Fragment fragment;
    private final int type;
    private final String folderName;
    private ImageChooserListener listener;
    private String filePath;

    public ImageChooserManager(Activity activity, int type, String folderName,
            boolean shouldCreateThumbnails) {
        this(activity, null, type, folderName);
    }

    public ImageChooserManager(Fragment fragment, int type, String folderName,
            boolean shouldCreateThumbnails) {
        this(null, fragment, type, folderName);
    }

    /**
     * shouldCreateThumbnails from both public constructors is dropped here, so submit always
     * writes both thumbnails, unlike the library, where false skips making them.
     */
    private ImageChooserManager(Activity activity, Fragment fragment, int type,
            String folderName) {
        this.activity = activity;
        this.fragment = fragment;
        this.type = type;
        this.folderName = folderName;
    }

    public void setImageChooserListener(ImageChooserListener listener) {
        this.listener = listener;
    }

    /** Starts the system intent; for a capture returns the new file's path, else null. */
    public String choose() throws Exception {
        Intent intent;
        if (type == CHOOSE_IMAGE) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            filePath = null;
        } else if (type == CAPTURE_IMAGE) {
            File file = new File(folder(), "capture_" + System.currentTimeMillis() + ".jpg");
            filePath = file.getAbsolutePath();
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        } else {
            throw new IllegalArgumentException("Unknown chooser type: " + type);
        }
        if (fragment != null) {
            fragment.startActivityForResult(intent, type);
        } else {
            activity.startActivityForResult(intent, type);
        }
        return filePath;
    }

    /** Restores the path of the pending capture. */
    public void reinitialize(String path) {
        filePath = path;
    }

    /**
     * Decodes, writes the files and calls the listener before returning, unlike the library, whose
     * submit hands this work to a background thread and calls the listener from there.
     */
    public void submit(int requestCode, Intent data) {
        if (listener == null) {
            return;
        }
        Bitmap bitmap;
        InputStream in = null;
        try {
            if (requestCode == CHOOSE_IMAGE) {
                if (data == null || data.getData() == null) {
                    listener.onError("No picture was chosen");
                    return;
                }
                Context context = fragment != null ? fragment.getActivity() : activity;
                if (context == null) {
                    listener.onError("The screen is gone");
                    return;
                }
                in = context.getContentResolver().openInputStream(data.getData());
            } else if (requestCode == CAPTURE_IMAGE) {
                if (filePath == null) {
                    listener.onError("No picture was taken");
                    return;
                }
                in = new FileInputStream(filePath);
            } else {
                listener.onError("Unknown request code: " + requestCode);
                return;
            }
            bitmap = in == null ? null : BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            listener.onError("Could not read the picture");
            return;
        } finally {
            close(in);
        }
        if (bitmap == null) {
            listener.onError("Could not read the picture");
            return;
        }
        String thumbnail;
        String thumbnailSmall;
        try {
            File folder = folder();
            long now = System.currentTimeMillis();
            int n = nextCount();
            write(bitmap, new File(folder, "original_" + now + "_" + n + ".jpg"));
            thumbnail = write(scale(bitmap, THUMBNAIL_SIZE),
                    new File(folder, "thumb_" + now + "_" + n + ".jpg"));
            thumbnailSmall = write(scale(bitmap, THUMBNAIL_SMALL_SIZE),
                    new File(folder, "thumb_small_" + now + "_" + n + ".jpg"));
        } catch (IOException e) {
            listener.onError("Could not save the picture");
            return;
        }
        listener.onImageChosen(new ChosenImage(thumbnail, thumbnailSmall));
    }

    private File folder() throws IOException {
        File folder = new File(Environment.getExternalStorageDirectory(), folderName);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Cannot create folder " + folder);
        }
        return folder;
    }

    private static synchronized int nextCount() {
        return ++counter;
    }

    private static Bitmap scale(Bitmap bitmap, int maxSide) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int side = Math.max(width, height);
        if (side <= maxSide) {
            return bitmap;
        }
        int newWidth = Math.max(1, width * maxSide / side);
        int newHeight = Math.max(1, height * maxSide / side);
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    private static String write(Bitmap bitmap, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("Cannot write " + file);
            }
        } finally {
            out.close();
        }
        return file.getAbsolutePath();
    }

    private static void close(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}
