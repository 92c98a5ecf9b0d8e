package com.dralavia.medichartconnect;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralavia.medichartconnect.utils.MyDatabaseHelper;
import com.dralavia.medichartconnect.utils.MySharedPreferences;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.samsung.android.sdk.pass.SpassFingerprint;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests. Robolectric gives each test a new application but keeps static
 * fields, so the app's singletons and the fingerprint device start afresh after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * The phone's media scanner, which Android asks for the uri of a camera intent's output file
     * before it starts the camera; the host has none.
     */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUpMediaScanner() {
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
    }

    @After
    public void resetSingletons() throws Exception {
        Field instance = MyDatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            ((MyDatabaseHelper) instance.get(null)).getmSession().getDatabase().close();
            instance.set(null, null);
        }
        ImageLoader.getInstance().destroy();
        SpassFingerprint.resetDevice();
    }

    protected static MySharedPreferences prefs() {
        return MySharedPreferences.getInstance();
    }

    /** Runs the main looper until done holds, for work that the app hands to other threads. */
    protected static void idleUntil(BooleanSupplier done) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A real PNG picture, as a camera or the gallery would leave it. */
    protected static File writePicture(File file) throws Exception {
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** The root view of the activity's tab fragment of this type. */
    protected static View tab(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The showing dialog whose window holds a view with this text, or null. */
    protected static Dialog dialogWithText(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && hasText(dialog.getWindow().getDecorView(), text)) {
                return dialog;
            }
        }
        return null;
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
