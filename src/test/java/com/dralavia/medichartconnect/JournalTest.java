/*
 * Exercises the journal: creating and editing notes with photos in AddNoteActivity, listing them
 * on the viewer and editor tabs, previewing a note's photos, and paging, zooming and dragging in
 * FullImageActivity. Notes and their photo records are seeded and checked directly through the DAO
 * session. storeNote links each NoteImage row to the id the note receives on insert. Screens are
 * opened from the intents that earlier screens start, through start, which checks the target class
 * first. Picture results are fed back with receiveResult or callOnActivityResult after a real
 * image file has been written.
 */
package com.dralavia.medichartconnect;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dralavia.medichartconnect.activity.AddNoteActivity;
import com.dralavia.medichartconnect.activity.EditMainActivity;
import com.dralavia.medichartconnect.activity.FullImageActivity;
import com.dralavia.medichartconnect.activity.PreviewNoteActivity;
import com.dralavia.medichartconnect.activity.ViewMainActivity;
import com.dralavia.medichartconnect.customview.TouchImageView;
import com.dralavia.medichartconnect.dao.DaoSession;
import com.dralavia.medichartconnect.dao.Note;
import com.dralavia.medichartconnect.dao.NoteDao;
import com.dralavia.medichartconnect.dao.NoteImage;
import com.dralavia.medichartconnect.dao.NoteImageDao;
import com.dralavia.medichartconnect.fragment.edit_profile.NoteEditFragment;
import com.dralavia.medichartconnect.fragment.view_profile.NoteFragment;
import com.dralavia.medichartconnect.utils.MyDatabaseHelper;
import com.meetme.android.horizontallistview.HorizontalListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 9 to 11: the journal note with its photos, the note preview and the full image.
 */
public class JournalTest extends AppTestCase {

    private static DaoSession session() {
        return MyDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getmSession();
    }

    /**
     * Writes a real image under the app's files directory, so the file checks and image loading
     * below find an actual file.
     */
    private static File picture(String name) throws Exception {
        return writePicture(new File(RuntimeEnvironment.getApplication().getFilesDir(), name));
    }

    /** A stored note with one stored photo record for each path. */
    private static Note storeNote(String content, long timeStamp, String... paths) {
        // The pain level is fixed at 2. The id stays null until the insert, and the image rows
        // then read it from the note.
        Note note = new Note(null, content, 2, timeStamp);
        session().getNoteDao().insert(note);
        for (String path : paths) {
            // The same path goes into both path fields, so the image and its thumbnail are one
            // file.
            session().getNoteImageDao().insert(new NoteImage(null, note.getId(), path, path));
        }
        return note;
    }

    private static List<NoteImage> imagesOf(Note note) {
        return session().getNoteImageDao().queryBuilder()
                .where(NoteImageDao.Properties.NoteId.eq(note.getId())).list();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Fails early if the intent that the previous screen started targets a different activity.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private static Menu menuOf(AddNoteActivity activity) {
        // A RoboMenu lets onCreateOptionsMenu run with no action bar, so item visibility can be
        // checked directly.
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    private static void confirm() {
        // Confirms whichever alert dialog was opened last.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void newNoteKeepsExactlyThePhotosLeftInTheStrip() throws Exception {
        // An older note without photos is stored first, so the viewer list later has two rows: one
        // with a photo and one without.
        storeNote("older", 1000L);
        EditMainActivity editor = Robolectric.buildActivity(EditMainActivity.class).setup().get();
        shadowOf(editor).clickMenuItem(R.id.action_add_journal);
        AddNoteActivity add = start(AddNoteActivity.class, shadowOf(editor).getNextStartedActivity());
        ((TextView) add.findViewById(R.id.note_content_edit)).setText("Knee pain after the walk");
        ((Spinner) add.findViewById(R.id.level_pain_spinner)).setSelection(3);

        // Picked photo: the gallery intent returns a file URI as its data.
        add.findViewById(R.id.addPhotoBtn).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture("picked.png"))));
        add.findViewById(R.id.takePhotoBtn).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // Taken photo: the capture intent names its output file. The test writes the image there
        // and returns no data, so the activity has to use the file it asked for.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePicture(new File(output.getPath()));
        shadowOf(add).receiveResult(capture.intent, Activity.RESULT_OK, null);
        idle();

        HorizontalListView strip = (HorizontalListView) add.findViewById(R.id.hlvCustomList);
        assertEquals(2, strip.getAdapter().getCount());
        // Item 1 is the second photo added, the camera one. Both its image and its thumbnail exist
        // on disk.
        NoteImage kept = (NoteImage) strip.getAdapter().getItem(1);
        assertTrue(new File(kept.getImagePath()).isFile());
        assertTrue(new File(kept.getImageThumb()).isFile());
        // Long-pressing position 0 and confirming removes the picked photo, leaving only the
        // camera photo.
        strip.getOnItemLongClickListener().onItemLongClick(strip, null, 0, 0);
        confirm();
        assertEquals(1, strip.getAdapter().getCount());
        shadowOf(add).clickMenuItem(R.id.action_save);
        assertTrue(add.isFinishing());

        Note saved = session().getNoteDao().queryBuilder().where(
                NoteDao.Properties.Content.eq("Knee pain after the walk")).unique();
        // Spinner position 3 is stored as pain level 3.
        assertEquals(3, saved.getPainLevel());
        List<NoteImage> images = imagesOf(saved);
        assertEquals(1, images.size());
        assertEquals(kept.getImagePath(), images.get(0).getImagePath());

        ViewMainActivity viewer = Robolectric.buildActivity(ViewMainActivity.class).setup().get();
        ListView notes = (ListView) tab(viewer, NoteFragment.class).findViewById(R.id.listView);
        // Notes are listed newest first, since the older note has time stamp 1000. Only a note
        // that has photos shows a visible image view.
        idleUntil(() -> notes.getAdapter().getCount() == 2);
        View newest = notes.getAdapter().getView(0, null, notes);
        assertEquals("Knee pain after the walk", text(newest, R.id.note_content));
        assertEquals(View.VISIBLE, newest.findViewById(R.id.note_image).getVisibility());
        assertEquals(View.INVISIBLE, notes.getAdapter().getView(1, null, notes).findViewById(R.id.note_image).getVisibility());
    }

    @Test
    public void storedNoteIsEditedThenDeleted() throws Exception {
        Note note = storeNote("Headache", 1000L);
        // The edit_note extra carries the note id and opens the screen on that stored note.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddNoteActivity.class).putExtra("edit_note", note.getId());
        AddNoteActivity edit = start(AddNoteActivity.class, intent);
        assertEquals("Headache", text(edit.getWindow().getDecorView(), R.id.note_content_edit));
        // The stored pain level 2 selects spinner position 2.
        assertEquals(2, ((Spinner) edit.findViewById(R.id.level_pain_spinner)).getSelectedItemPosition());
        ((TextView) edit.findViewById(R.id.note_content_edit)).setText("Headache, better at night");
        edit.findViewById(R.id.addPhotoBtn).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture("scan.png"))));
        shadowOf(edit).clickMenuItem(R.id.action_save);
        // Clearing the session makes the loads below read from the database rather than from
        // entities already held in memory.
        session().clear();
        assertEquals("Headache, better at night", session().getNoteDao().load(note.getId()).getContent());
        // The note had no photos before, so one record shows that the picked scan was stored.
        assertEquals(1, imagesOf(note).size());

        AddNoteActivity again = start(AddNoteActivity.class, intent);
        // Delete is visible for a stored note, while newNoteHidesDelete checks that it is hidden
        // for a new one.
        assertTrue(menuOf(again).findItem(R.id.action_delete).isVisible());
        shadowOf(again).clickMenuItem(R.id.action_delete);
        confirm();
        assertTrue(again.isFinishing());
        session().clear();
        assertNull(session().getNoteDao().load(note.getId()));
    }

    @Test
    public void photoTakenWhileTheNoteScreenIsRecreatedJoinsTheStrip() throws Exception {
        ActivityController<AddNoteActivity> controller = Robolectric.buildActivity(AddNoteActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddNoteActivity.class)).setup();
        controller.get().findViewById(R.id.takePhotoBtn).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(controller.get()).getNextStartedActivityForResult();
        writePicture(new File(((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // recreate replaces the activity with a new instance, and the result is delivered to it
        // with the original request code. The test passes only if the new instance still finds the
        // photo it asked for.
        AddNoteActivity recreated = controller.recreate().get();
        shadowOf(recreated).callOnActivityResult(capture.requestCode, Activity.RESULT_OK, null);
        idle();
        assertEquals(1, ((HorizontalListView) recreated.findViewById(R.id.hlvCustomList)).getAdapter().getCount());
    }

    @Test
    public void newNoteHidesDelete() {
        AddNoteActivity add = start(AddNoteActivity.class, new Intent(RuntimeEnvironment.getApplication(), AddNoteActivity.class));
        assertFalse(menuOf(add).findItem(R.id.action_delete).isVisible());
    }

    /** Waits for the page's picture, then checks that it starts whole and centred, touching two opposite sides. */
    private static void assertFitted(TouchImageView image) throws Exception {
        idleUntil(() -> image.getDrawable() != null);
        // The drawable's bounds mapped through the image matrix give where the picture is drawn
        // inside the view.
        RectF shown = new RectF(image.getDrawable().getBounds());
        image.getImageMatrix().mapRect(shown);
        assertEquals(image.getWidth() / 2f, shown.centerX(), 0.5f);
        assertEquals(image.getHeight() / 2f, shown.centerY(), 0.5f);
        // Touching two opposite sides means the drawn width or height equals the view's, within
        // the same half-pixel tolerance.
        assertTrue(shown.toString(), Math.abs(shown.width() - image.getWidth()) < 0.5f
                || Math.abs(shown.height() - image.getHeight()) < 0.5f);
    }

    @Test
    public void previewPagesThroughTheNotePhotosWithNextAndBack() throws Exception {
        String[] paths = {picture("a.png").getPath(), picture("b.png").getPath(), picture("c.png").getPath()};
        storeNote("Back pain", 1000L, paths);
        EditMainActivity editor = Robolectric.buildActivity(EditMainActivity.class).setup().get();
        idle();
        ListView notes = (ListView) tab(editor, NoteEditFragment.class).findViewById(R.id.listView);
        notes.getAdapter().getView(0, null, notes).findViewById(R.id.note_image).performClick();
        PreviewNoteActivity preview = start(PreviewNoteActivity.class, shadowOf(editor).getNextStartedActivity());

        assertEquals("Back pain", text(preview.getWindow().getDecorView(), R.id.note_content));
        // Time stamp 1000 is one second after the epoch. Only the first ten characters, the date
        // part, are compared.
        assertEquals("01/01/1970", text(preview.getWindow().getDecorView(), R.id.note_dateTime).substring(0, 10));
        ViewPager pager = (ViewPager) preview.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertFitted((TouchImageView) preview.findViewById(R.id.fragment_imageView));
        // Two Next clicks move from page 0 to page 2, and Back then returns to page 1.
        preview.findViewById(R.id.nextBtn).performClick();
        preview.findViewById(R.id.nextBtn).performClick();
        assertEquals(2, pager.getCurrentItem());
        preview.findViewById(R.id.backBtn).performClick();
        assertEquals(1, pager.getCurrentItem());
    }

    private static MotionEvent touch(long time, int action, float... xy) {
        // Each x,y pair becomes one pointer with ids 0, 1 and so on, so four floats give two
        // pointers. An odd trailing float is dropped by the integer division.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down time and event time are the same value. Meta state, buttons, device, edge flags,
        // source and flags are all zero, and both precisions are 1.
        return MotionEvent.obtain(time, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void fullImageOpensOnTheTappedPhotoAndZoomsAndDrags() throws Exception {
        Note note = storeNote("Rash", 1000L, picture("x.png").getPath(), picture("y.png").getPath());
        AddNoteActivity edit = start(AddNoteActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddNoteActivity.class).putExtra("edit_note", note.getId()));
        HorizontalListView strip = (HorizontalListView) edit.findViewById(R.id.hlvCustomList);
        // Position 1 is the second photo, so the full image opens on page 1 of 2.
        strip.performItemClick(null, 1, 1);
        FullImageActivity full = start(FullImageActivity.class, shadowOf(edit).getNextStartedActivity());
        ViewPager pager = (ViewPager) full.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        TouchImageView image = (TouchImageView) full.findViewById(R.id.fragment_imageView);
        assertFitted(image);
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        // The fitted scale is read before any touch, as the baseline for the zoom check.
        float fitted = values[Matrix.MSCALE_X];
        long t = SystemClock.uptimeMillis();
        // Pinch: a second finger lands at (400,400), then both fingers spread in two moves until
        // the distance between them has doubled. The scale must then exceed 1.2 times the fitted
        // scale.
        image.dispatchTouchEvent(touch(t, MotionEvent.ACTION_DOWN, 0, 0));
        // ACTION_POINTER_DOWN carries the pointer index shifted into the action bits, and index 1
        // is the new second finger.
        image.dispatchTouchEvent(touch(t + 10, MotionEvent.ACTION_POINTER_DOWN
                | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 0, 400, 400));
        image.dispatchTouchEvent(touch(t + 20, MotionEvent.ACTION_MOVE, -100, -100, 500, 500));
        image.dispatchTouchEvent(touch(t + 30, MotionEvent.ACTION_MOVE, -200, -200, 600, 600));
        image.getImageMatrix().getValues(values);
        assertTrue("zoomed in: " + values[Matrix.MSCALE_X], values[Matrix.MSCALE_X] > 1.2f * fitted);
        image.dispatchTouchEvent(touch(t + 40, MotionEvent.ACTION_POINTER_UP
                | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), -200, -200, 600, 600));
        image.dispatchTouchEvent(touch(t + 50, MotionEvent.ACTION_UP, -200, -200));

        // Drag: after the pinch ends, one finger moves from (10,10) to (40,30). The horizontal
        // translation must grow by exactly 30, the x distance moved.
        image.dispatchTouchEvent(touch(t + 60, MotionEvent.ACTION_DOWN, 10, 10));
        image.getImageMatrix().getValues(values);
        float before = values[Matrix.MTRANS_X];
        image.dispatchTouchEvent(touch(t + 70, MotionEvent.ACTION_MOVE, 40, 30));
        image.getImageMatrix().getValues(values);
        assertEquals(before + 30, values[Matrix.MTRANS_X], 0.01f);
    }
}
