/*
 * Drives HomeActivity under Robolectric through the fingerprint lock, the first-launch notice, the
 * profile summary with its emergency contacts, the locate-me button and the medical alert
 * fragment. Most tests first seed shared preferences or the DAO session. They then launch through
 * launchController, call idle, and only then assert. Fingerprint outcomes are set through the
 * static hooks on Spass and SpassFingerprint. Location fixes arrive through the shadow
 * LocationManager, and geocoding results come from FakeGeocoder. FakeGeocoder's static state is
 * cleared by resetGeocoder after every test.
 */
package com.dralavia.medichartconnect;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dralavia.medichartconnect.activity.HomeActivity;
import com.dralavia.medichartconnect.activity.ViewMainActivity;
import com.dralavia.medichartconnect.dao.Allergy;
import com.dralavia.medichartconnect.dao.DaoSession;
import com.dralavia.medichartconnect.dao.Diagnosis;
import com.dralavia.medichartconnect.dao.Medication;
import com.dralavia.medichartconnect.utils.MyDatabaseHelper;
import com.samsung.android.sdk.pass.Spass;
import com.samsung.android.sdk.pass.SpassFingerprint;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 1 to 4 and 14: the lock, the home screen, locate me, the medical alert and the log, as
 * HomeActivity runs them.
 */
public class HomeActivityTest extends AppTestCase {

    /**
     * FakeGeocoder keeps its canned addresses and error in static fields, so they outlive a test
     * unless they are cleared here.
     */
    @After
    public void resetGeocoder() {
        FakeGeocoder.addresses.clear();
        FakeGeocoder.error = null;
    }

    private HomeActivity launch() {
        return launchController().get();
    }

    /**
     * Presets show_dialog to true, the same value the first-launch notice stores once it is
     * dismissed (see firstLaunchNoticeShowsUntilOk).
     */
    private ActivityController<HomeActivity> launchController() {
        prefs().putBoolean("show_dialog", true);
        // setup drives the activity through create, start and resume, so its views and listeners
        // exist before idle runs.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        idle();
        return controller;
    }

    /**
     * Casts to the framework AlertDialog, so any other dialog type throws ClassCastException. The
     * idle afterwards lets the click's effects run before the caller asserts.
     */
    private static void clickPositive(Dialog dialog) {
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void fingerOrBackupPasswordOpensViewerAndFinishes() {
        // The same unlock checks run for two event codes. Each pass launches a fresh activity, so
        // the finishing state from the first pass does not carry into the second.
        for (int event : new int[]{0, 100}) {
            ActivityController<HomeActivity> controller = launchController();
            // Leaving the lock screen mid-identification and coming back starts a new one.
            HomeActivity activity = controller.pause().resume().get();
            // presentFinger returns whether an identification was listening, so true here shows
            // that the resumed activity started a new one.
            assertTrue(SpassFingerprint.presentFinger(event));
            idle();
            assertEquals("Authentification Success", ShadowToast.getTextOfLatestToast());
            assertEquals(ViewMainActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            // The lock screen finishes itself once the viewer has been started.
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void failedFingerToastsAndStaysLocked() {
        HomeActivity activity = launch();
        // With this event code the test expects a fail toast, no started activity and a lock
        // screen that is still running.
        SpassFingerprint.presentFinger(4);
        idle();
        assertEquals("Authentification Fail", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void noSensorOrUnsupportedDeviceAlertsAndExitEndsTheProcess() {
        // Covers two cases in one test: first a missing sensor, then a sensor that is present on
        // an unsupported device. Both must show the same alert.
        Spass.setSensorPresent(false);
        launch();
        assertFalse("no identify without a sensor", SpassFingerprint.presentFinger(0));
        Dialog alert = dialogWithText("Fingerprint Service is not supported in the device");
        assertNotNull(alert);
        clickPositive(alert);
        // The alert's positive button kills the current process, and ShadowProcess records the
        // kill instead of exiting.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

        // The Spass flags are static, so sensor presence is set back to true before the
        // unsupported-device case is checked.
        Spass.setSensorPresent(true);
        Spass.setDeviceSupported(false);
        launch();
        assertNotNull(dialogWithText("Fingerprint Service is not supported in the device"));
    }

    @Test
    public void noRegisteredFingerAlerts() {
        SpassFingerprint.setRegisteredFinger(false);
        launch();
        assertNotNull(dialogWithText("Please register finger first"));
        // With no registered finger the activity starts no identification, so presentFinger
        // reports that nothing is listening.
        assertFalse(SpassFingerprint.presentFinger(0));
    }

    @Test
    public void firstLaunchNoticeShowsUntilOk() {
        // Built directly rather than through launchController, so show_dialog is left unset and
        // the first-launch notice appears.
        Robolectric.buildActivity(HomeActivity.class).setup();
        idle();
        String notice = RuntimeEnvironment.getApplication().getString(R.string.first_launch);
        Dialog dialog = dialogWithText(notice);
        assertNotNull(dialog);
        clickPositive(dialog);
        // After OK the flag is stored as true, the same value launchController presets.
        assertTrue(prefs().getBoolean("show_dialog"));
    }

    @Test
    public void homeShowsProfileAndPackedContactsAndCalls() throws Exception {
        // Only contact slots 2 and 4 are filled. The adapter packs them into two rows in slot
        // order, leaving no gaps for slots 1 and 3.
        prefs().putString("profile_name", "Jane Doe");
        prefs().putString("profile_address_one", "1 Main St");
        prefs().putString("profile_city", "Springfield");
        prefs().putString("profile_state", "IL");
        prefs().putString("profile_zip_code", "62701");
        prefs().putString("profile_phone", "5551234567");
        prefs().putString("profile_dob", "03/07/1985");
        prefs().putString("profile_sex", "FEMALE");
        prefs().putString("profile_height", "170 cm");
        prefs().putString("profile_weight", "60 kg");
        prefs().putString("fullname_2", "Bob");
        prefs().putString("phone_2", "5550001111");
        prefs().putString("fullname_4", "Ann");
        prefs().putString("phone_4", "911");
        File picture = writePicture(new File(RuntimeEnvironment.getApplication().getFilesDir(), "me.png"));
        prefs().putString("image_path", "file://" + picture.getAbsolutePath());

        HomeActivity activity = launch();
        View root = activity.getWindow().getDecorView();
        assertEquals("Jane Doe", text(root, R.id.home_name));
        // The layout is address line one, then a newline, then city, state and zip joined by ", ".
        assertEquals("1 Main St\nSpringfield, IL, 62701", text(root, R.id.home_address));
        // Ten digits are shown in 3-3-4 groups, so 5551234567 becomes 555-123-4567.
        assertEquals("555-123-4567", text(root, R.id.home_phone));
        // The stored MM/dd/yyyy date 03/07/1985 is shown as Mar 07 1985.
        assertEquals("Mar 07 1985", text(root, R.id.home_dob));
        assertEquals("Gender: F", text(root, R.id.genderTextView));
        assertEquals("Height: 170 cm", text(root, R.id.profile_height));
        assertEquals("Weight: 60 kg", text(root, R.id.profile_weight));

        ListView contacts = (ListView) root.findViewById(R.id.home_list_emergency_contacts);
        assertEquals(2, contacts.getAdapter().getCount());
        View second = contacts.getAdapter().getView(1, null, contacts);
        assertEquals("Ann", text(second, R.id.contact_name));
        assertEquals("911", text(second, R.id.contact_phone));
        // Row 0 is Bob from slot 2, with his phone dashed like the profile phone. The 911 in row 1
        // is shown unchanged.
        assertEquals("555-000-1111", text(contacts.getAdapter().getView(0, null, contacts), R.id.contact_phone));

        // Clicking a contact row starts ACTION_CALL with a tel: URI of that row's number.
        contacts.performItemClick(second, 1, 1);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:911", call.getDataString());
        // The profile phone calls the formatted number with its dashes included.
        root.findViewById(R.id.home_phone).performClick();
        assertEquals("tel:555-123-4567", shadowOf(activity).getNextStartedActivity().getDataString());

        ImageView image = (ImageView) root.findViewById(R.id.home_profile_image);
        // The picture appears after a delay, so the test waits until the drawable has become a
        // BitmapDrawable.
        idleUntil(() -> image.getDrawable() instanceof BitmapDrawable);
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void profileValuesThatDoNotParseShowEmpty() {
        // Each value fails its format: an unknown sex, a bare year as the date, and a seven-digit
        // dashed phone. Each of these fields is left empty rather than showing the raw value.
        prefs().putString("profile_sex", "unknown");
        prefs().putString("profile_dob", "1985");
        prefs().putString("profile_phone", "555-1234");
        prefs().putString("profile_state", "IL");
        prefs().putString("profile_zip_code", "62701");
        View root = launch().getWindow().getDecorView();
        assertEquals("", text(root, R.id.genderTextView));
        assertEquals("", text(root, R.id.home_dob));
        assertEquals("", text(root, R.id.home_phone));
        // With no address line or city, only the state and zip appear, still joined by ", ".
        assertEquals("IL, 62701", text(root, R.id.home_address));
    }

    private static LocationManager locationManager(HomeActivity activity) {
        return (LocationManager) activity.getSystemService(android.content.Context.LOCATION_SERVICE);
    }

    /**
     * Feeds one GPS fix at 39.5, -89.25, stamped with the current time, to the listeners
     * registered on the shadow LocationManager. The idle lets the activity handle it.
     */
    private static void simulateFix(HomeActivity activity) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(39.5);
        location.setLongitude(-89.25);
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager(activity)).simulateLocation(location);
        idle();
    }

    @Test
    public void locateMeWithGpsOffOffersLocationSettings() {
        HomeActivity activity = launch();
        // With GPS disabled, the button shows a dialog whose OK opens the system location
        // settings.
        shadowOf(locationManager(activity)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        activity.findViewById(R.id.locateMeBtn).performClick();
        clickPositive(dialogWithText("Your GPS seems to be disabled, do you want to enable it?"));
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    @Config(shadows = FakeGeocoder.class)
    public void locateMeShowsTheGeocodedAddressOfTheLatestFix() throws Exception {
        // The two address lines end up joined with ", " in the shown text.
        Address address = new Address(Locale.US);
        address.setAddressLine(0, "1 Main St");
        address.setAddressLine(1, "Springfield, IL 62701");
        FakeGeocoder.addresses.add(address);
        HomeActivity activity = launch();
        shadowOf(locationManager(activity)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The fix has to arrive before the click, because the address is looked up for the latest
        // fix.
        simulateFix(activity);

        activity.findViewById(R.id.locateMeBtn).performClick();
        // A progress dialog with the loading string shows while the lookup runs. The wait below
        // therefore needs both the text set and the dialog dismissed.
        Dialog progress = dialogWithText(activity.getString(R.string.loading));
        assertNotNull(progress);
        View addressView = activity.findViewById(R.id.addressTextView);
        idleUntil(() -> !text(addressView, R.id.addressTextView).isEmpty() && !progress.isShowing());
        assertEquals("1 Main St, Springfield, IL 62701", text(addressView, R.id.addressTextView));
        assertFalse(progress.isShowing());
    }

    @Test
    @Config(shadows = FakeGeocoder.class)
    public void locateMeReportsNoFixAndGeocoderErrors() throws Exception {
        // Part one: no fix has been simulated yet, so the click reports that no location could be
        // retrieved.
        HomeActivity activity = launch();
        shadowOf(locationManager(activity)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        View addressView = activity.findViewById(R.id.addressTextView);
        activity.findViewById(R.id.locateMeBtn).performClick();
        idleUntil(() -> !text(addressView, R.id.addressTextView).isEmpty());
        assertEquals("Failed to retrieve location. Please try again!", text(addressView, R.id.addressTextView));

        // Part two: a fix now exists but FakeGeocoder is set to fail, and the activity reports
        // this as a connection problem.
        FakeGeocoder.error = "offline";
        simulateFix(activity);
        activity.findViewById(R.id.locateMeBtn).performClick();
        idleUntil(() -> text(addressView, R.id.addressTextView).startsWith("Please check"));
        assertEquals("Please check your internet connection.", text(addressView, R.id.addressTextView));
    }

    @Test
    public void locationFixIsLoggedAsErrorTaggedWithTheCallingClassUntilTheHomeScreenIsDestroyed() {
        ActivityController<HomeActivity> controller = launchController();
        HomeActivity activity = controller.get();
        shadowOf(locationManager(activity)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ShadowLog.clear();
        simulateFix(activity);
        // Each fix is logged at error level under the nested listener's class name, with the
        // message giving latitude and longitude separated by a space.
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("HomeInfoFragment$MyLocationListener").get(0);
        assertEquals(Log.ERROR, item.type);
        assertEquals("39.5 -89.25", item.msg);

        // Once the activity is destroyed, a new fix must add no log under that tag.
        controller.pause().stop().destroy();
        ShadowLog.clear();
        simulateFix(activity);
        assertTrue(ShadowLog.getLogsForTag("HomeInfoFragment$MyLocationListener").isEmpty());
    }

    @Test
    public void medicalAlertShowsStoredListsAndProfileChoices() {
        // The rows are inserted straight into the session returned by
        // MyDatabaseHelper.getInstance, where the alert fragment reads them.
        DaoSession session = MyDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getmSession();
        session.getAllergyDao().insert(new Allergy(null, "Peanuts", "Hives"));
        session.getDiagnosisDao().insert(new Diagnosis(null, "Asthma"));
        session.getMedicationDao().insert(new Medication(null, "Metformin", "500 mg", "2"));
        prefs().putString("profile_blood_type", "O+");
        // For these choices a stored 1 shows Yes and a 2 shows No. The living-will choice is never
        // set and shows Unknown.
        prefs().putInt("profile_accept_blood", 1);
        prefs().putInt("profile_dnr", 2);
        prefs().putInt("profile_organ_donor", 1);

        HomeActivity activity = launch();
        // The alert is added as a fragment tagged medical_alert, which is how it is looked up
        // below.
        activity.findViewById(R.id.medical_alert).performClick();
        idle();
        View alert = activity.getSupportFragmentManager().findFragmentByTag("medical_alert").getView();
        assertEquals("O+", text(alert, R.id.home_blood_type));
        assertEquals("Yes", text(alert, R.id.home_accept_blood));
        assertEquals("No", text(alert, R.id.home_drn));
        assertEquals("Yes", text(alert, R.id.home_organ_dornor));
        assertEquals("Unknown", text(alert, R.id.home_living_will));

        ListView allergies = (ListView) alert.findViewById(R.id.listAllergies);
        assertEquals("Hives", text(allergies.getAdapter().getView(0, null, allergies), R.id.allergies_reaction_textView));
        ListView diagnoses = (ListView) alert.findViewById(R.id.listDiagnosis);
        assertEquals("Asthma", text(diagnoses.getAdapter().getView(0, null, diagnoses), R.id.diagnosis_textView));
        ListView medications = (ListView) alert.findViewById(R.id.listMedications);
        View medication = medications.getAdapter().getView(0, null, medications);
        assertEquals("500 mg", text(medication, R.id.medication_dosage_textView));
        // The times-a-day view is GONE in the alert's medication row.
        assertEquals(View.GONE, medication.findViewById(R.id.medication_timesADay_textView).getVisibility());
    }
}
