/*
 * Walks the profile viewer and editor the way a user reaches them. HomeActivity's profile button
 * opens ViewMainActivity, whose edit menu item opens EditMainActivity, and each is built from the
 * intent the previous screen started. Edits are made in the editor's tab fragments and saved
 * through the save menu item. They are then checked in shared preferences, in the DAO session, or
 * by opening a fresh viewer or home screen that shows them. List entries are added through alert
 * dialogs whose fields fillDialog fills in order. Picture results reach the editor as activity
 * results.
 */
package com.dralavia.medichartconnect;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.dralavia.medichartconnect.activity.EditMainActivity;
import com.dralavia.medichartconnect.activity.HomeActivity;
import com.dralavia.medichartconnect.activity.ViewMainActivity;
import com.dralavia.medichartconnect.fragment.edit_profile.AllergiesEditFragment;
import com.dralavia.medichartconnect.fragment.edit_profile.DoctorsEditFragment;
import com.dralavia.medichartconnect.fragment.edit_profile.InsuranceEditFragment;
import com.dralavia.medichartconnect.fragment.edit_profile.ProfilesEditFragment;
import com.dralavia.medichartconnect.fragment.view_profile.AllergiesFragment;
import com.dralavia.medichartconnect.fragment.view_profile.DiagnosisFragment;
import com.dralavia.medichartconnect.fragment.view_profile.DoctorsFragment;
import com.dralavia.medichartconnect.fragment.view_profile.InsuranceFragment;
import com.dralavia.medichartconnect.fragment.view_profile.MedicationsFragment;
import com.dralavia.medichartconnect.fragment.view_profile.NoteFragment;
import com.dralavia.medichartconnect.fragment.view_profile.ProfilesFragment;
import com.dralavia.medichartconnect.utils.MyDatabaseHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 5 to 8: the viewer, the editor's Save and Back, the list entries and the profile picture.
 */
public class ProfileEditorTest extends AppTestCase {

    private static ViewMainActivity openViewer() {
        // Presets show_dialog to true, as HomeActivityTest's launch does, then follows the intent
        // that the profile button starts.
        prefs().putBoolean("show_dialog", true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        home.findViewById(R.id.profileBtn).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        ViewMainActivity viewer = Robolectric.buildActivity(ViewMainActivity.class, intent).setup().get();
        idle();
        return viewer;
    }

    private static EditMainActivity openEditor() {
        return editorController().get();
    }

    /**
     * Returns the controller so that a test can recreate the editor.
     */
    private static ActivityController<EditMainActivity> editorController() {
        ViewMainActivity viewer = openViewer();
        shadowOf(viewer).clickMenuItem(R.id.action_edit);
        Intent intent = shadowOf(viewer).getNextStartedActivity();
        assertEquals(EditMainActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<EditMainActivity> editor = Robolectric.buildActivity(EditMainActivity.class, intent).setup();
        idle();
        return editor;
    }

    private static void type(View root, int id, String value) {
        ((EditText) root.findViewById(id)).setText(value);
    }

    /** Fills the latest list entry dialog field by field, then taps OK. */
    private static void fillDialog(String... values) {
        // Expects the dialog's view to be a LinearLayout whose first children are EditTexts in
        // field order. More values than fields fail, and fewer values leave the later fields as
        // they were.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        LinearLayout fields = (LinearLayout) shadowOf(dialog).getView();
        for (int i = 0; i < values.length; i++) {
            ((EditText) fields.getChildAt(i)).setText(values[i]);
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static View row(View tab, int position) {
        ListView list = (ListView) tab.findViewById(R.id.listView);
        return list.getAdapter().getView(position, null, list);
    }

    /** The view of the row at from, bound again to the entry at to, as the list recycles rows. */
    private static View rebound(View tab, int from, int to) {
        ListView list = (ListView) tab.findViewById(R.id.listView);
        // Passing the row built for from as the convert view checks that binding to another entry
        // overwrites every field, for example clearing a phone the earlier entry had.
        return list.getAdapter().getView(to, row(tab, from), list);
    }

    private static int rows(View tab) {
        return ((ListView) tab.findViewById(R.id.listView)).getAdapter().getCount();
    }

    private static void save(EditMainActivity editor) {
        shadowOf(editor).clickMenuItem(R.id.action_save);
        idle();
    }

    @Test
    public void viewerShowsSevenTabsReopensOnLastTabAndOpensEditor() {
        ViewMainActivity viewer = openViewer();
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.pager);
        Class<?>[] tabs = {ProfilesFragment.class, AllergiesFragment.class, MedicationsFragment.class,
                DiagnosisFragment.class, DoctorsFragment.class, InsuranceFragment.class, NoteFragment.class};
        assertEquals(tabs.length, pager.getAdapter().getCount());
        // The tab strip's first child holds one view per tab, so seven tabs give seven children.
        assertEquals(7, ((ViewGroup) ((ViewGroup) viewer.findViewById(R.id.tabs)).getChildAt(0)).getChildCount());
        for (int i = 0; i < tabs.length; i++) {
            // Each of the seven fragment classes must be reachable as a tab.
            tab(viewer, tabs[i].asSubclass(Fragment.class));
        }
        // Setting page 3 and then building a fresh viewer checks that the last tab is remembered
        // across instances.
        pager.setCurrentItem(3);
        idle();
        ViewMainActivity again = Robolectric.buildActivity(ViewMainActivity.class).setup().get();
        assertEquals(3, ((ViewPager) again.findViewById(R.id.pager)).getCurrentItem());

        shadowOf(again).clickMenuItem(R.id.action_edit);
        assertEquals(EditMainActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savedProfileGoesToPrefsAndShowsOnHomeAndViewer() throws Exception {
        EditMainActivity editor = openEditor();
        View profile = tab(editor, ProfilesEditFragment.class);
        type(profile, R.id.profile_name_edit, "Jane Doe");
        type(profile, R.id.profile_sex_edit, "female");
        type(profile, R.id.profile_phone_edit, "5551234567");
        type(profile, R.id.profile_city_edit, "Springfield");
        type(profile, R.id.profile_bloodtype_edit, "O+");
        type(profile, R.id.profile_name_3_edit, "Bob");
        type(profile, R.id.profile_phone_3_edit, "5550001111");
        type(profile, R.id.profile_passcode_edit, "1234");
        type(profile, R.id.profile_passcode_confirm_edit, "1234");
        ((Spinner) profile.findViewById(R.id.dnrSpinner)).setSelection(2);
        // The date field opens a DatePickerDialog. Months are zero-based, so (1985, 2, 7) is March
        // 7 and shows as 3/7/1985 without leading zeros.
        profile.findViewById(R.id.profile_dob_edit).performClick();
        idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1985, 2, 7);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("3/7/1985", text(profile, R.id.profile_dob_edit));
        save(editor);

        // A successful save toasts, finishes the editor and writes the fields to preferences.
        // Contact slot 3 is stored under fullname_3.
        assertEquals("Success !", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
        assertEquals("Jane Doe", prefs().getString("profile_name"));
        assertEquals("Bob", prefs().getString("fullname_3"));
        assertEquals("1234", prefs().getString("profile_passcode"));
        // The DNR spinner position is stored as the int 2, which the viewer shows as No.
        assertEquals(2, prefs().getInt("profile_dnr"));

        ViewMainActivity viewer = openViewer();
        View shown = tab(viewer, ProfilesFragment.class);
        assertEquals("Jane Doe", text(shown, R.id.profile_name));
        assertEquals("No", text(shown, R.id.profile_dnr_status));
        // Accept blood was never chosen, so it reads Unknown.
        assertEquals("Unknown", text(shown, R.id.profile_accept_bloodtype));
        // A fresh home screen reads the same preferences: "female" shows as F and the picked date
        // as Mar 07 1985.
        View home = Robolectric.buildActivity(HomeActivity.class).setup().get().getWindow().getDecorView();
        assertEquals("Jane Doe", text(home, R.id.home_name));
        assertEquals("Gender: F", text(home, R.id.genderTextView));
        assertEquals("Mar 07 1985", text(home, R.id.home_dob));
    }

    @Test
    public void invalidProfileToastsItsMessageAndSavesNothing() {
        EditMainActivity editor = openEditor();
        View profile = tab(editor, ProfilesEditFragment.class);
        type(profile, R.id.profile_name_edit, "Jane Doe");
        type(profile, R.id.profile_passcode_edit, "1234");
        // Each save leaves exactly one problem and toasts it. The problems in turn are mismatched
        // passcodes, a contact name without a phone, and a phone without a name.
        type(profile, R.id.profile_passcode_confirm_edit, "4321");
        save(editor);
        assertEquals("Password confirm not match !", ShadowToast.getTextOfLatestToast());

        type(profile, R.id.profile_passcode_confirm_edit, "1234");
        type(profile, R.id.profile_name_3_edit, "Bob");
        save(editor);
        assertEquals("Please enter phone number", ShadowToast.getTextOfLatestToast());

        type(profile, R.id.profile_name_3_edit, "");
        type(profile, R.id.profile_phone_1_edit, "5550001111");
        save(editor);
        assertEquals("Please enter contact name", ShadowToast.getTextOfLatestToast());

        // Nothing was saved: the editor is still open and profile_name is still empty.
        assertFalse(editor.isFinishing());
        assertEquals("", prefs().getString("profile_name"));
    }

    @Test
    public void backAsksBeforeDiscarding() {
        EditMainActivity editor = openEditor();
        // Back only asks. The editor stays open until the dialog's positive button is clicked.
        editor.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want discard profile info?", shadowOf(dialog).getMessage());
        assertFalse(editor.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void allergiesAddedEditedAndDeletedAreSavedAsListed() throws Exception {
        EditMainActivity editor = openEditor();
        View allergies = tab(editor, AllergiesEditFragment.class);
        // Three entries are added with the same reaction. Row 1 is then edited to Pollen and
        // Sneezing, an add is cancelled, and row 2 (Latex) is deleted, leaving Peanuts and Pollen.
        for (String allergy : new String[]{"Peanuts", "Dust", "Latex"}) {
            allergies.findViewById(R.id.addMore).performClick();
            fillDialog(allergy, "Hives");
        }
        assertEquals(3, rows(allergies));
        row(allergies, 1).findViewById(R.id.rowView).performClick();
        fillDialog("Pollen", "Sneezing");
        allergies.findViewById(R.id.addMore).performClick();
        // Cancelling the add dialog adds no row, which the count of 2 after a single delete
        // confirms.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        row(allergies, 2).findViewById(R.id.deleteBtn).performClick();
        assertEquals(2, rows(allergies));
        save(editor);

        View shown = tab(openViewer(), AllergiesFragment.class);
        // The viewer list fills after it opens, so the test waits for both rows.
        idleUntil(() -> rows(shown) == 2);
        assertEquals(2, rows(shown));
        assertEquals("Peanuts", text(row(shown, 0), R.id.allergies_allergy_textView));
        assertEquals("Pollen", text(row(shown, 1), R.id.allergies_allergy_textView));
        assertEquals("Sneezing", text(row(shown, 1), R.id.allergies_reaction_textView));
    }

    @Test
    public void doctorAndInsuranceComeBackOnTheViewerTabs() throws Exception {
        EditMainActivity editor = openEditor();
        View doctors = tab(editor, DoctorsEditFragment.class);
        doctors.findViewById(R.id.addMore).performClick();
        fillDialog("Dr. Smith", "Cardiologist", "Heart Clinic, 2 Oak Ave", "5559876543");
        doctors.findViewById(R.id.addMore).performClick();
        // The second doctor gets only three fields, so its phone stays empty.
        fillDialog("Dr. Jones", "GP", "Town Clinic");
        // Rebinding the first doctor's row to the second must clear the phone.
        assertEquals("", text(rebound(doctors, 0, 1), R.id.doctors_phone));
        View insurance = tab(editor, InsuranceEditFragment.class);
        insurance.findViewById(R.id.addMore).performClick();
        // The viewer checks three of these eight fields: G-7 as group, M-0042 as member id and
        // Family as plan type.
        fillDialog("Acme Health", "PPO", "M-0042", "G-7", "Acme Corp", "Jane Doe", "Tim Doe", "Family");
        save(editor);

        ViewMainActivity viewer = openViewer();
        View shownDoctors = tab(viewer, DoctorsFragment.class);
        View shownInsurance = tab(viewer, InsuranceFragment.class);
        idleUntil(() -> rows(shownDoctors) == 2 && rows(shownInsurance) == 1);
        // Ten digits are shown dashed, so 5559876543 becomes 555-987-6543.
        assertEquals("555-987-6543", text(row(shownDoctors, 0), R.id.doctors_phone));
        assertEquals("", text(rebound(shownDoctors, 0, 1), R.id.doctors_phone));
        assertEquals("Heart Clinic, 2 Oak Ave", text(row(shownDoctors, 0), R.id.doctors_address));
        View policy = row(shownInsurance, 0);
        assertEquals("G-7", text(policy, R.id.insurance_group_text));
        assertEquals("M-0042", text(policy, R.id.insurance_memberId_text));
        assertEquals("Family", text(policy, R.id.insurance_typePlan_text));
        // Exactly one insurance row is stored.
        assertEquals(1, MyDatabaseHelper.getInstance(viewer).getmSession().getInsuranceDao().count());
    }

    @Test
    public void pickedProfilePictureShowsAndItsPathIsSaved() throws Exception {
        EditMainActivity editor = openEditor();
        View profile = tab(editor, ProfilesEditFragment.class);
        // The picture opens a Select Action chooser. Item 1 starts a gallery pick, and item 0
        // starts a capture, which the next test uses.
        profile.findViewById(R.id.profile_image_edit).performClick();
        AlertDialog select = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Select Action", shadowOf(select).getTitle());
        shadowOf(select).clickOnItem(1);
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

        File picture = writePicture(new File(RuntimeEnvironment.getApplication().getFilesDir(), "me.png"));
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ImageView image = (ImageView) profile.findViewById(R.id.profile_image_edit);
        idleUntil(() -> image.getDrawable() instanceof BitmapDrawable);
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
        save(editor);

        String saved = prefs().getString("image_path");
        assertTrue(saved, saved.startsWith("file://"));
        assertTrue(new File(saved.substring("file://".length())).isFile());
    }

    @Test
    public void pictureTakenWhileTheEditorIsRecreatedStillShows() throws Exception {
        ActivityController<EditMainActivity> controller = editorController();
        EditMainActivity editor = controller.get();
        tab(editor, ProfilesEditFragment.class).findViewById(R.id.profile_image_edit).performClick();
        // Item 0 starts the camera capture, and the test fills its output file before the editor
        // is recreated.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult capture = shadowOf(editor).getNextStartedActivityForResult();
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePicture(new File(output.getPath()));

        EditMainActivity recreated = controller.recreate().get();
        // The result reaches the recreated editor with the original request code. The test passes
        // only if the picture still loads there.
        shadowOf(recreated).callOnActivityResult(capture.requestCode, Activity.RESULT_OK, null);
        ImageView image = (ImageView) tab(recreated, ProfilesEditFragment.class).findViewById(R.id.profile_image_edit);
        idleUntil(() -> image.getDrawable() instanceof BitmapDrawable);
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
    }
}
