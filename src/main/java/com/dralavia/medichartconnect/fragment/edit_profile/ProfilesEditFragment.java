/*
 * Lets the user edit a stored medical profile (personal details, four emergency contacts, spinner
 * choices, passcode and photo), backed by the key-value store `mSharedPreferences` under the keys
 * that `ProfilesFragment` defines. `initView` binds the views and `onActivityCreated` fills them
 * from storage. `onSaveInfo` validates the input and writes every field back, reporting each
 * outcome as a broadcast `MyAction` intent rather than a return value. Picking a photo runs
 * through `ImageChooserManager`: `onActivityResult` hands the result to the manager, which calls
 * back `onImageChosen` or `onError`. The chosen photo is kept in `mImagePath` and reaches storage
 * only on a successful save. `chooserType` and `filePath` survive fragment recreation through the
 * saved-state bundle, so a pending capture can be finished.
 */
package com.dralavia.medichartconnect.fragment.edit_profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;
import com.dralavia.medichartconnect.R;
import com.dralavia.medichartconnect.fragment.view_profile.ProfilesFragment;
import com.dralavia.medichartconnect.utils.MyAction;
import com.dralavia.medichartconnect.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Calendar;

public class ProfilesEditFragment extends BaseEditFragment implements View.OnClickListener, ImageChooserListener {

    /**
     * Storage key for the profile photo URI; `onActivityCreated` reads it and `setImagePath`
     * writes it.
     */
    public static final String PREF_PROFILE_IMAGE = "image_path";

    private EditText mEmergencyFullName1View;
    private EditText mEmergencyFullName2View;
    private EditText mEmergencyFullName3View;
    private EditText mEmergencyFullName4View;
    private EditText mEmergencyPhone1View;
    private EditText mEmergencyPhone2View;
    private EditText mEmergencyPhone3View;
    private EditText mEmergencyPhone4View;
    private EditText mProfileNameView;
    private EditText mProfileSexView;
    private EditText mProfileHeight;
    private EditText mProfileWeight;
    private EditText mProfileCityView;
    private EditText mProfileStateView;
    private EditText mProfileDOBView;
    private EditText mProfilePhoneView;
    private EditText mProfileAddress1View;
    private EditText mProfileAddress2View;
    private EditText mProfileZipCodeView;
    private EditText mProfileBloodTypeView;
    private Spinner mProfileAcceptBloodView;
    private Spinner mProfileDNRView;
    private Spinner mProfileOrganDonorView;
    private Spinner mProfileLivingWillView;
    private EditText mProfilePowerofAttorney;
    private EditText mProfileNextOfKinView;
    private EditText mProfilePassCodeView;
    private EditText mProfilePassCodeConfirmView;

    private ImageView mProfileImageView;

    /**
     * Created fresh for each pick or capture; it can be null when a result arrives after the
     * fragment was recreated, which is why `onActivityResult` rebuilds it.
     */
    private ImageChooserManager imageChooserManager;
    /**
     * Request code of the pending chooser (291 gallery, 294 camera), kept so that
     * `reinitializeImageChooser` can rebuild a matching manager.
     */
    private int chooserType;
    /**
     * Path returned by `choose()`, saved and restored with the fragment so the rebuilt manager can
     * be pointed back at the pending file.
     */
    private String filePath;
    /**
     * URI of a photo chosen in this session but not yet stored; `onSaveInfo` persists it only if
     * validation passes.
     */
    private String mImagePath;

    /**
     * One dialog is shared by both chooser flows: shown before `choose()` and dismissed on error,
     * cancel, or either listener callback.
     */
    private ProgressDialog mProgressDialog;

    public static ProfilesEditFragment newInstance() {
        ProfilesEditFragment fragment = new ProfilesEditFragment();
        return fragment;
    }

    @Override
    protected void initView(View view) {
        mProfileImageView = (ImageView) view.findViewById(R.id.profile_image_edit);

        mEmergencyFullName1View = (EditText) view.findViewById(R.id.profile_name_1_edit);
        mEmergencyFullName2View = (EditText) view.findViewById(R.id.profile_name_2_edit);
        mEmergencyFullName3View = (EditText) view.findViewById(R.id.profile_name_3_edit);
        mEmergencyFullName4View = (EditText) view.findViewById(R.id.profile_name_4_edit);
        mEmergencyPhone1View = (EditText) view.findViewById(R.id.profile_phone_1_edit);
        mEmergencyPhone2View = (EditText) view.findViewById(R.id.profile_phone_2_edit);
        mEmergencyPhone3View = (EditText) view.findViewById(R.id.profile_phone_3_edit);
        mEmergencyPhone4View = (EditText) view.findViewById(R.id.profile_phone_4_edit);
        mProfileNameView = (EditText) view.findViewById(R.id.profile_name_edit);
        mProfileSexView = (EditText) view.findViewById(R.id.profile_sex_edit);
        mProfileCityView = (EditText) view.findViewById(R.id.profile_city_edit);
        mProfileStateView = (EditText) view.findViewById(R.id.profile_state_edit);
        mProfileDOBView = (EditText) view.findViewById(R.id.profile_dob_edit);
        mProfileHeight = (EditText) view.findViewById(R.id.profile_height_edit);
        mProfileWeight = (EditText) view.findViewById(R.id.profile_weight_edit);
        mProfilePhoneView = (EditText) view.findViewById(R.id.profile_phone_edit);
        mProfileAddress1View = (EditText) view.findViewById(R.id.profile_address_one_edit);
        mProfileAddress2View = (EditText) view.findViewById(R.id.profile_address_two_edit);
        mProfileZipCodeView = (EditText) view.findViewById(R.id.profile_zip_code_edit);
        mProfileBloodTypeView = (EditText) view.findViewById(R.id.profile_bloodtype_edit);
        mProfileAcceptBloodView = (Spinner) view.findViewById(R.id.acceptSpinner);
        mProfileDNRView = (Spinner) view.findViewById(R.id.dnrSpinner);
        mProfileOrganDonorView = (Spinner) view.findViewById(R.id.organSpinner);
        mProfileLivingWillView = (Spinner) view.findViewById(R.id.livingWilSpinner);
        mProfilePowerofAttorney = (EditText) view.findViewById(R.id.powerOfAttorney_edit);
        mProfileNextOfKinView = (EditText) view.findViewById(R.id.profile_nextofkin_edit);
        mProfilePassCodeView = (EditText) view.findViewById(R.id.profile_passcode_edit);
        mProfilePassCodeConfirmView = (EditText) view.findViewById(R.id.profile_passcode_confirm_edit);

        // The date-of-birth field opens a picker instead of taking typed input. The picker writes
        // back through the target fragment set here.
        mProfileDOBView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogFragment newFragment = new DatePickerFragment();
                // `DatePickerFragment.onDateSet` casts `getTargetFragment()` to this class, so the
                // target must be set before `show`.
                newFragment.setTargetFragment(ProfilesEditFragment.this, 0);
                newFragment.show(getFragmentManager(), "datePicker");
            }
        });

        // Tapping the photo is routed to this fragment's `onClick`, which switches on the view id.
        view.findViewById(R.id.profile_image_edit).setOnClickListener(this);

        mProgressDialog = Utils.createProgressDialog(context);
    }

    @Override
    protected void initialize(View view) {

    }

    @Override
    protected void onOrientationChanged(Bundle bundle) {
        // A picture being taken when the fragment was recreated still finds its file.
        chooserType = bundle.getInt("chooser_type");
        filePath = bundle.getString("file_path");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with `onOrientationChanged`, which reads back the same two keys.
        outState.putInt("chooser_type", chooserType);
        outState.putString("file_path", filePath);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_edit_profiles;
    }

    @Override
    protected void onSaveInfo() {
        // Validation runs in a fixed order and stops at the first failure with a single broadcast.
        // If any check fails, no field is written, including the pending photo.
        final String pass = mProfilePassCodeView.getText().toString();
        String passConfirm = mProfilePassCodeConfirmView.getText().toString();

        // A passcode mismatch is checked before the contacts. Because `onActivityCreated` fills
        // both fields with the stored passcode, saving without touching them passes.
        if(!pass.equals(passConfirm)) {
            context.sendBroadcast(new Intent(MyAction.ACTION_PROFILE_PASSWORD_NOT_MATCH));
            return;
        }

        boolean passwordMatch = true;

        String name1 = mEmergencyFullName1View.getText().toString();
        String phone1 = mEmergencyPhone1View.getText().toString();

        // Each emergency contact must be both filled or both empty. For example, a name in slot 1
        // with an empty phone broadcasts `ENTER_PHONE_NUMBER`, and the later slots are not
        // checked. Two empty fields pass on to the next slot.
        if(!TextUtils.isEmpty(name1) && TextUtils.isEmpty(phone1)) {
            context.sendBroadcast(new Intent(MyAction.ACTION_PROFILE_ENTER_PHONE_NUMBER));
        } else if(TextUtils.isEmpty(name1) && !TextUtils.isEmpty(phone1)) {
            context.sendBroadcast(new Intent(MyAction.ACTION_PROFILE_ENTER_CONTACT_NAME));
        } else {
            String name2 = mEmergencyFullName2View.getText().toString();
            String phone2 = mEmergencyPhone2View.getText().toString();

            // Same name/phone pairing rule for slot 2, reached only when slot 1 passed.
            if(!TextUtils.isEmpty(name2) && TextUtils.isEmpty(phone2)) {
                context.sendBroadcast(new Intent(MyAction.ACTION_PROFILE_ENTER_PHONE_NUMBER));
            } else if(TextUtils.isEmpty(name2) && !TextUtils.isEmpty(phone2)) {
                context.sendBroadcast(new Intent(MyAction.ACTION_PROFILE_ENTER_CONTACT_NAME));
            } else {
                String name3 = mEmergencyFullName3View.getText().toString();
                String phone3 = mEmergencyPhone3View.getText().toString();

                // Same pairing rule for slot 3.
                if(!TextUtils.isEmpty(name3) && TextUtils.isEmpty(phone3)) {
                    context.sendBroadcast(new Intent(MyAction.ACTION_PROFILE_ENTER_PHONE_NUMBER));
                } else if(TextUtils.isEmpty(name3) && !TextUtils.isEmpty(phone3)) {
                    context.sendBroadcast(new Intent(MyAction.ACTION_PROFILE_ENTER_CONTACT_NAME));
                } else {
                    String name4 = mEmergencyFullName4View.getText().toString();
                    String phone4 = mEmergencyPhone4View.getText().toString();

                    // Same pairing rule for slot 4. The else branch below runs only when all four
                    // slots passed.
                    if(!TextUtils.isEmpty(name4) && TextUtils.isEmpty(phone4)) {
                        context.sendBroadcast(new Intent(MyAction.ACTION_PROFILE_ENTER_PHONE_NUMBER));
                    } else if(TextUtils.isEmpty(name4) && !TextUtils.isEmpty(phone4)) {
                        context.sendBroadcast(new Intent(MyAction.ACTION_PROFILE_ENTER_CONTACT_NAME));
                    } else {
                        if (passwordMatch) {
                            mSharedPreferences.putString(ProfilesFragment.PREF_EMERGENCY_FULLNAME_1, mEmergencyFullName1View.getText().toString());
                            mSharedPreferences.putString(ProfilesFragment.PREF_EMERGENCY_FULLNAME_2, mEmergencyFullName2View.getText().toString());
                            mSharedPreferences.putString(ProfilesFragment.PREF_EMERGENCY_FULLNAME_3, mEmergencyFullName3View.getText().toString());
                            mSharedPreferences.putString(ProfilesFragment.PREF_EMERGENCY_FULLNAME_4, mEmergencyFullName4View.getText().toString());
                            mSharedPreferences.putString(ProfilesFragment.PREF_EMERGENCY_PHONE_1, mEmergencyPhone1View.getText().toString());
                            mSharedPreferences.putString(ProfilesFragment.PREF_EMERGENCY_PHONE_2, mEmergencyPhone2View.getText().toString());
                            mSharedPreferences.putString(ProfilesFragment.PREF_EMERGENCY_PHONE_3, mEmergencyPhone3View.getText().toString());
                            mSharedPreferences.putString(ProfilesFragment.PREF_EMERGENCY_PHONE_4, mEmergencyPhone4View.getText().toString());
                            mSharedPreferences.putString(ProfilesFragment.PREF_PROFILE_NAME, mProfileNameView.getText().toString());
                            mSharedPreferences.putString(ProfilesFragment.PREF_PROFILE_SEX, mProfileSexView.getText().toString());
                            mSharedPreferences.putString(ProfilesFragment.PREF_PROFILE_CITY, mProfileCityView.getText().toString());
                            mSharedPreferences.putString(ProfilesFragment.PREF_PROFILE_STATE, mProfileStateView.getText().toString());
                            mSharedPreferences.putString(ProfilesFragment.PREF_PROFILE_HEIGHT, mProfileHeight.getText().toString());
                            mSharedPreferences.putString(ProfilesFragment.PREF_PROFILE_WEIGHT, mProfileWeight.getText().toString());
                            mSharedPreferences.putString(ProfilesFragment.PREF_PROFILE_DOB, mProfileDOBView.getText().toString());
                            mSharedPreferences.putString(ProfilesFragment.PREF_PROFILE_PHONE, mProfilePhoneView.getText().toString());
                            mSharedPreferences.putString(ProfilesFragment.PREF_PROFILE_ADDRESS_ONE, mProfileAddress1View.getText().toString());
                            mSharedPreferences.putString(ProfilesFragment.PREF_PROFILE_ADDRESS_TWO, mProfileAddress2View.getText().toString());
                            mSharedPreferences.putString(ProfilesFragment.PREF_PROFILE_ZIP_CODE, mProfileZipCodeView.getText().toString());
                            mSharedPreferences.putString(ProfilesFragment.PREF_PROFILE_BLOOD_TYPE, mProfileBloodTypeView.getText().toString());
                            // Spinners are stored as item positions, not text. Restoring with
                            // `setSelection` in `onActivityCreated` therefore depends on the
                            // spinner entries keeping the same order.
                            mSharedPreferences.putInt(ProfilesFragment.PREF_PROFILE_ACCEPT_BLOOD, mProfileAcceptBloodView.getSelectedItemPosition());
                            mSharedPreferences.putInt(ProfilesFragment.PREF_PROFILE_DNR, mProfileDNRView.getSelectedItemPosition());
                            mSharedPreferences.putInt(ProfilesFragment.PREF_PROFILE_ORGAN_DONOR, mProfileOrganDonorView.getSelectedItemPosition());
                            mSharedPreferences.putInt(ProfilesFragment.PREF_PROFILE_LIVING_WILL, mProfileLivingWillView.getSelectedItemPosition());
                            mSharedPreferences.putString(ProfilesFragment.PREF_PROFILE_POWER_OF_ATTORNEY, mProfilePowerofAttorney.getText().toString());
                            mSharedPreferences.putString(ProfilesFragment.PREF_PROFILE_NEXT_OF_KIN, mProfileNextOfKinView.getText().toString());
                            // Only the first passcode field is stored; the confirm field exists
                            // just for the match check above.
                            mSharedPreferences.putString(ProfilesFragment.PREF_PROFILE_PASSCODE, mProfilePassCodeView.getText().toString());

                            // An empty `mImagePath` means no new photo was chosen, so the stored
                            // photo key is left as it was.
                            if (!TextUtils.isEmpty(mImagePath)) {
                                setImagePath(mImagePath);
                            }

                            // Success is broadcast only after every field has been written.
                            context.sendBroadcast(new Intent(MyAction.ACTION_PROFILE_SUCCESS));
                        }

                    }
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fills every edit view from storage. It relies on `initView` having already bound these
        // fields, since they would otherwise be null here.
        mEmergencyFullName1View.setText(mSharedPreferences.getString(ProfilesFragment.PREF_EMERGENCY_FULLNAME_1));
        mEmergencyFullName2View.setText(mSharedPreferences.getString(ProfilesFragment.PREF_EMERGENCY_FULLNAME_2));
        mEmergencyFullName3View.setText(mSharedPreferences.getString(ProfilesFragment.PREF_EMERGENCY_FULLNAME_3));
        mEmergencyFullName4View.setText(mSharedPreferences.getString(ProfilesFragment.PREF_EMERGENCY_FULLNAME_4));
        mEmergencyPhone1View.setText(mSharedPreferences.getString(ProfilesFragment.PREF_EMERGENCY_PHONE_1));
        mEmergencyPhone2View.setText(mSharedPreferences.getString(ProfilesFragment.PREF_EMERGENCY_PHONE_2));
        mEmergencyPhone3View.setText(mSharedPreferences.getString(ProfilesFragment.PREF_EMERGENCY_PHONE_3));
        mEmergencyPhone4View.setText(mSharedPreferences.getString(ProfilesFragment.PREF_EMERGENCY_PHONE_4));
        mProfileNameView.setText(mSharedPreferences.getString(ProfilesFragment.PREF_PROFILE_NAME));
        mProfileSexView.setText(mSharedPreferences.getString(ProfilesFragment.PREF_PROFILE_SEX));
        mProfileHeight.setText(mSharedPreferences.getString(ProfilesFragment.PREF_PROFILE_HEIGHT));
        mProfileWeight.setText(mSharedPreferences.getString(ProfilesFragment.PREF_PROFILE_WEIGHT));
        mProfileCityView.setText(mSharedPreferences.getString(ProfilesFragment.PREF_PROFILE_CITY));
        mProfileStateView.setText(mSharedPreferences.getString(ProfilesFragment.PREF_PROFILE_STATE));
        mProfileDOBView.setText(mSharedPreferences.getString(ProfilesFragment.PREF_PROFILE_DOB));
        mProfilePhoneView.setText(mSharedPreferences.getString(ProfilesFragment.PREF_PROFILE_PHONE));
        mProfileAddress1View.setText(mSharedPreferences.getString(ProfilesFragment.PREF_PROFILE_ADDRESS_ONE));
        mProfileAddress2View.setText(mSharedPreferences.getString(ProfilesFragment.PREF_PROFILE_ADDRESS_TWO));
        mProfileZipCodeView.setText(mSharedPreferences.getString(ProfilesFragment.PREF_PROFILE_ZIP_CODE));
        mProfileBloodTypeView.setText(mSharedPreferences.getString(ProfilesFragment.PREF_PROFILE_BLOOD_TYPE));
        mProfileAcceptBloodView.setSelection(mSharedPreferences.getInt(ProfilesFragment.PREF_PROFILE_ACCEPT_BLOOD));
        mProfileDNRView.setSelection(mSharedPreferences.getInt(ProfilesFragment.PREF_PROFILE_DNR));
        mProfileOrganDonorView.setSelection(mSharedPreferences.getInt(ProfilesFragment.PREF_PROFILE_ORGAN_DONOR));
        mProfileLivingWillView.setSelection(mSharedPreferences.getInt(ProfilesFragment.PREF_PROFILE_LIVING_WILL));
        mProfilePowerofAttorney.setText(mSharedPreferences.getString(ProfilesFragment.PREF_PROFILE_POWER_OF_ATTORNEY));
        mProfileNextOfKinView.setText(mSharedPreferences.getString(ProfilesFragment.PREF_PROFILE_NEXT_OF_KIN));
        mProfilePassCodeView.setText(mSharedPreferences.getString(ProfilesFragment.PREF_PROFILE_PASSCODE));
        // The confirm field gets the stored passcode too, so an untouched pair still matches in
        // `onSaveInfo`.
        mProfilePassCodeConfirmView.setText(mSharedPreferences.getString(ProfilesFragment.PREF_PROFILE_PASSCODE));

        // Shows the last saved photo. A photo chosen but not yet saved is not restored from here.
        String file = mSharedPreferences.getString(PREF_PROFILE_IMAGE);
        if (!TextUtils.isEmpty(file)) {
            ImageLoader.getInstance().displayImage(file, mProfileImageView);
        }

    }

    /**
     * Writes the photo URI under `PREF_PROFILE_IMAGE`. `onSaveInfo` calls it once validation has
     * passed.
     */
    public void setImagePath(String imagePath) {
        mSharedPreferences.putString(PREF_PROFILE_IMAGE, imagePath);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.profile_image_edit:
                // The dialog's item index picks the flow: index 0 is the camera, any other index
                // is the gallery. The order of this array must match the `which` test below.
                String[] actionArray = {getString(R.string.take_camera), getString(R.string.pick_gallery)};
                new AlertDialog.Builder(context)
                        .setTitle("Select Action")
                        .setSingleChoiceItems(actionArray, -1, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                // The dialog is dismissed before the chooser starts so it does not
                                // sit behind the progress dialog.
                                dialogInterface.dismiss();
                                if (which == 0) {
                                    takePicture();
                                } else {
                                    chooseImage();
                                }
                            }
                        })
                        .show();

                break;
        }
    }

    /**
     * Call intent to Choose Picture
     */
    private void chooseImage() {

        // 291: pick-picture request code
        chooserType = 291;

        // The manager gets the same request code as `chooserType`. `onActivityResult` only accepts
        // 291 or 294, so the two values must stay in sync.
        imageChooserManager = new ImageChooserManager(this,
                291, "Pictures", true);

        imageChooserManager.setImageChooserListener(this);
        try {
            // The progress dialog is shown before `choose()`. From here, every path must dismiss
            // it: the catch blocks, the cancel branch in `onActivityResult`, or the listener
            // callbacks.
            mProgressDialog.show();
            // The returned path is kept so that a recreated fragment can reinitialize the manager
            // with it.
            filePath = imageChooserManager.choose();

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            mProgressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            mProgressDialog.dismiss();
        }
    }

    /**
     * Call intent to capture Picture
     */
    private void takePicture() {

        // 294: capture-picture request code
        chooserType = 294;

        // The capture flow uses request code 294. Otherwise it mirrors `chooseImage` step for
        // step, including the progress dialog handling.
        imageChooserManager = new ImageChooserManager(this,
                294, "Pictures", true);

        imageChooserManager.setImageChooserListener(this);
        try {
            mProgressDialog.show();
            // For a capture, this path is what `reinitializeImageChooser` later hands back to the
            // manager if the fragment is rebuilt while the camera is open.
            filePath = imageChooserManager.choose();

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            mProgressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for one of the two chooser codes goes to the manager. A
        // cancelled result, or any other request code, just dismisses the progress dialog.
        if (resultCode == Activity.RESULT_OK && (requestCode == 291 || requestCode == 294)) {
            // After recreation the manager field is null; it is rebuilt from `chooserType` and
            // `filePath` before `submit` is called.
            if(imageChooserManager == null) {
                reinitializeImageChooser();
            }
            // `submit` processes the result; the outcome arrives later through `onImageChosen` or
            // `onError`.
            imageChooserManager.submit(requestCode, data);
        } else {
            mProgressDialog.dismiss();
        }

    }

    /**
     * Recreate ImageChooserManager when it was lost, restoring the pending file path
     */
    private void reinitializeImageChooser() {
        // Depends on `chooserType` and `filePath` having been restored by `onOrientationChanged`.
        // A wrong code or path would make the manager look for the wrong result.
        imageChooserManager = new ImageChooserManager(this, chooserType,
                "Pictures", true);
        imageChooserManager.setImageChooserListener(this);
        imageChooserManager.reinitialize(filePath);
    }

    @Override
    public void onImageChosen(final ChosenImage image) {
        // The view and dialog updates are posted with `runOnUiThread`, since Android views must be
        // changed on the main thread.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Dismissed whether or not an image came back, so a null result still clears the
                // progress dialog.
                mProgressDialog.dismiss();
                if (image != null) {
                    mImagePath = "file://" + image.getFileThumbnail();

                    ImageLoader.getInstance().displayImage(mImagePath, mProfileImageView);
                }
            }
        });
    }

    @Override
    public void onError(final String reason) {
        // Also posted to the main thread, because the dialog and the toast must be handled there.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressDialog.dismiss();
                // The manager's reason text is shown to the user as given.
                Toast.makeText(context, reason, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Date dialog for the date-of-birth field. It depends on `setTargetFragment` having been
     * called with a `ProfilesEditFragment`, or the cast in `onDateSet` fails.
     */
    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            // The picker always opens on today, not on the date already in the field.
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        /**
         * `DatePickerDialog` reports months from 0, so one is added before display; for example,
         * month 11 is shown as 12. Day and year are written unpadded in month/day/year order.
         */
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Show the chosen date as M/D/YYYY
            ((ProfilesEditFragment) getTargetFragment()).mProfileDOBView.setText((month + 1)+ "/" +day + "/" + year);
        }
    }
}
