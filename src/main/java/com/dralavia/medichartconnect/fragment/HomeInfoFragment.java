/*
 * Home screen that shows the profile kept in shared preferences: name, address, phone, date of
 * birth, gender, height, weight, photo and up to four emergency contacts. All of it is re-read on
 * every resume, so edits made on other screens appear on return. initialize shows a first-launch
 * notice until it is acknowledged and registers one listener for both network and GPS fixes. The
 * listener keeps the latest fix in mLocation, which the locate-me action reverse-geocodes on a
 * worker thread before posting the text back to the UI thread. The updates are removed when the
 * view is destroyed. The other buttons dial the stored phone, open the profile activity or show
 * the medical alert dialog.
 */
package com.dralavia.medichartconnect.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dralavia.medichartconnect.R;
import com.dralavia.medichartconnect.activity.ViewMainActivity;
import com.dralavia.medichartconnect.adapter.EmergencyContactsAdapter;
import com.dralavia.medichartconnect.entity.EmergencyObject;
import com.dralavia.medichartconnect.fragment.edit_profile.ProfilesEditFragment;
import com.dralavia.medichartconnect.fragment.view_profile.ProfilesFragment;
import com.dralavia.medichartconnect.utils.LogUtils;
import com.dralavia.medichartconnect.utils.MySharedPreferences;
import com.dralavia.medichartconnect.utils.PhoneFormatter;
import com.dralavia.medichartconnect.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HomeInfoFragment extends BaseFragment implements View.OnClickListener {
    /**
     * These view fields are static, so every instance shares them. They point at whichever view
     * initView inflated most recently.
     */
    private static TextView mAddressView;
    private static TextView mDOBView;
    private static TextView mPhoneView;
    private static TextView mNameView;
    private static ImageView mHomeImageView;
    private static ListView mListEmergencyContactsView;
    private static EmergencyContactsAdapter mAdapter;
    private TextView mGenderTextView, mHeight, mWeight;
    private TextView mCurrentAddressTextView;

    private Location mLocation;
    private LocationManager locationManager;
    LocationListener locationListener;
    MySharedPreferences mSharedPreferences;
    /**
     * Preference key that becomes true once the first-launch dialog's OK button is tapped.
     */
    public static final String IS_SHOW_DIALOG = "show_dialog";

    @Override
    protected void initView(View view) {
        mAddressView = (TextView) view.findViewById(R.id.home_address);
        mPhoneView = (TextView) view.findViewById(R.id.home_phone);
        mHomeImageView = (ImageView) view.findViewById(R.id.home_profile_image);
        mNameView = (TextView) view.findViewById(R.id.home_name);
        mDOBView = (TextView) view.findViewById(R.id.home_dob);
        mListEmergencyContactsView = (ListView) view.findViewById(R.id.home_list_emergency_contacts);

        view.findViewById(R.id.medical_alert).setOnClickListener(this);
        view.findViewById(R.id.profileBtn).setOnClickListener(this);
        view.findViewById(R.id.home_phone).setOnClickListener(this);

        mGenderTextView = (TextView) view.findViewById(R.id.genderTextView);
        view.findViewById(R.id.locateMeBtn).setOnClickListener(this);
        mCurrentAddressTextView = (TextView) view.findViewById(R.id.addressTextView);

        mHeight = (TextView) view.findViewById(R.id.profile_height);
        mWeight = (TextView) view.findViewById(R.id.profile_weight);
    }

    @Override
    protected void initialize(View view) {
        mSharedPreferences = MySharedPreferences.getInstance();
        // The flag is written only in the OK handler, and the dialog cannot be cancelled. The
        // notice therefore reappears on each start until OK is pressed.
        if (!mSharedPreferences.getBoolean(IS_SHOW_DIALOG)) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            alertDialog.setMessage(getString(R.string.first_launch)).setCancelable(false).setPositiveButton("OK"
                    , new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    mSharedPreferences.putBoolean(IS_SHOW_DIALOG, true);
                }
            }).show();
        }
        // A minimum time and distance of 0 means every fix is delivered. Both providers feed the
        // same listener, so mLocation holds whichever fix arrived last.
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        locationListener = new MyLocationListener();
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // All fields are filled again on every resume from the current preference values, so
        // nothing shown is cached between visits.
        setData();
        mAddressView.setText(getAddress());
        mPhoneView.setText(getPhone());
        mNameView.setText(getName());
        mDOBView.setText(getDOB());
        mGenderTextView.setText(getGender());
        getEmergencyContacts();
        setImage();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The updates requested in initialize stop with the view that they serve.
        locationManager.removeUpdates(locationListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * Builds one to three lines, skipping empty parts. For example, "12 Main St", an empty
     * address2, "Springfield", "IL" and "62701" give "12 Main St\nSpringfield, IL, 62701". If all
     * parts are empty, the result is "".
     */
    private String getAddress() {
        String fulladdress = "";

        String address1 = mSharedPreferences.getString(ProfilesFragment.PREF_PROFILE_ADDRESS_ONE);
        String address2 = mSharedPreferences.getString(ProfilesFragment.PREF_PROFILE_ADDRESS_TWO);
        String city = mSharedPreferences.getString(ProfilesFragment.PREF_PROFILE_CITY);
        String state = mSharedPreferences.getString(ProfilesFragment.PREF_PROFILE_STATE);
        String zipcode = mSharedPreferences.getString(ProfilesFragment.PREF_PROFILE_ZIP_CODE);

        if (!TextUtils.isEmpty(address1)) {
            fulladdress += address1 + "\n";
        }
        if (!TextUtils.isEmpty(address2)) {
            fulladdress += address2 + "\n";
        }
        if (!TextUtils.isEmpty(city)) {
            fulladdress += city;
        }
        if (!TextUtils.isEmpty(state)) {
            if (!TextUtils.isEmpty(city)) {
                fulladdress += ", ";
            }

            fulladdress += state;
        }
        if (!TextUtils.isEmpty(zipcode)) {
            // A separator is added only when a city or state already precedes it on this line. A
            // lone zip code such as "62701" therefore has no leading comma.
            if (!TextUtils.isEmpty(state) || !TextUtils.isEmpty(city)) {
                fulladdress += ", ";
            }
            fulladdress += zipcode;
        }
        return fulladdress;
    }

    /**
     * Only a non-empty value is passed to PhoneFormatter. An empty value is returned as read, and
     * the home_phone click also dials this formatted text.
     */
    private String getPhone() {
        String phone = mSharedPreferences.getString(ProfilesFragment.PREF_PROFILE_PHONE);
        if (!TextUtils.isEmpty(phone)) {
            phone = PhoneFormatter.Format(phone);
        }
        return phone;
    }

    private void setImage() {
        String path = mSharedPreferences.getString(ProfilesEditFragment.PREF_PROFILE_IMAGE);
        if (!TextUtils.isEmpty(path)) {
            ImageLoader.getInstance().displayImage(path, mHomeImageView);
        }
    }

    private String getName() {
        return mSharedPreferences.getString(ProfilesFragment.PREF_PROFILE_NAME);
    }

    /**
     * Expects the stored date as MM/dd/yyyy and shows it as an abbreviated month, so "03/07/1980"
     * becomes "Mar 07 1980". The month name depends on the default locale.
     */
    private String getDOB() {
        String dateString = mSharedPreferences.getString(ProfilesFragment.PREF_PROFILE_DOB);
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        Date date = null;
        try {
            date = sdf.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The raw text is cleared first. An unparseable date then shows as empty text rather than
        // as the stored string.
        dateString = "";
        if (date != null) {
            sdf = new SimpleDateFormat("MMM dd yyyy");
            dateString = sdf.format(date);
        }
        return dateString;
    }

    /**
     * The match ignores case, so "Male" or "MALE" gives "Gender: M". Any value other than male or
     * female gives an empty label.
     */
    public String getGender() {
        String gender = mSharedPreferences.getString(ProfilesFragment.PREF_PROFILE_SEX);
        if ("male".equals(gender.toLowerCase())) {
            gender = "Gender: M";
        } else if ("female".equals(gender.toLowerCase())) {
            gender = "Gender: F";
        } else {
            gender = "";
        }
        return gender;
    }

    /**
     * A view is only set when its value is non-empty. An empty height or weight leaves whatever
     * text the view already had.
     */
    private void setData() {
        String height = mSharedPreferences.getString(ProfilesFragment.PREF_PROFILE_HEIGHT);
        String weight = mSharedPreferences.getString(ProfilesFragment.PREF_PROFILE_WEIGHT);

        if (!TextUtils.isEmpty(height)) {
            mHeight.setText("Height: " + height);
        }
        if (!TextUtils.isEmpty(weight)) {
            mWeight.setText("Weight: " + weight);
        }

    }

    /**
     * Reads four fixed contact slots and keeps only those with a name. A contact's phone may still
     * be empty.
     */
    private void getEmergencyContacts() {
        final SparseArray<EmergencyObject> contacts = new SparseArray<>();
        String name1 = mSharedPreferences.getString(ProfilesFragment.PREF_EMERGENCY_FULLNAME_1);
        if (!TextUtils.isEmpty(name1)) {
            String phone1 = mSharedPreferences.getString(ProfilesFragment.PREF_EMERGENCY_PHONE_1);
            // Keys come from contacts.size(), so kept contacts get consecutive keys from 0 even
            // when slots are skipped. For example, names in slots 1 and 3 get keys 0 and 1, which
            // match the list positions used by onItemClick.
            contacts.put(contacts.size(), new EmergencyObject(name1, phone1));
        }

        String name2 = mSharedPreferences.getString(ProfilesFragment.PREF_EMERGENCY_FULLNAME_2);
        if (!TextUtils.isEmpty(name2)) {
            String phone2 = mSharedPreferences.getString(ProfilesFragment.PREF_EMERGENCY_PHONE_2);
            contacts.put(contacts.size(), new EmergencyObject(name2, phone2));
        }

        String name3 = mSharedPreferences.getString(ProfilesFragment.PREF_EMERGENCY_FULLNAME_3);
        if (!TextUtils.isEmpty(name3)) {
            String phone3 = mSharedPreferences.getString(ProfilesFragment.PREF_EMERGENCY_PHONE_3);
            contacts.put(contacts.size(), new EmergencyObject(name3, phone3));
        }

        String name4 = mSharedPreferences.getString(ProfilesFragment.PREF_EMERGENCY_FULLNAME_4);
        if (!TextUtils.isEmpty(name4)) {
            String phone4 = mSharedPreferences.getString(ProfilesFragment.PREF_EMERGENCY_PHONE_4);
            contacts.put(contacts.size(), new EmergencyObject(name4, phone4));
        }

        // A new adapter and click listener are built on every resume, because the contact list is
        // rebuilt from preferences each time.
        mAdapter = new EmergencyContactsAdapter(getActivity().getApplicationContext(), contacts);
        mListEmergencyContactsView.setAdapter(mAdapter);
        mListEmergencyContactsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                // Works because each SparseArray key equals the row position, as set when the
                // contacts were added.
                EmergencyObject contact = contacts.get(position);
                Utils.makeCall(context, contact.getPhone());
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_phone:
                Utils.makeCall(context, getPhone());
                break;
            case R.id.profileBtn:
                startActivity(new Intent(context, ViewMainActivity.class));
                break;
            case R.id.medical_alert:
                DialogFragment dialogFragment = new MedicalAlertFragment();
                dialogFragment.show(getFragmentManager(), "medical_alert");
                break;
            case R.id.locateMeBtn:
                // Only the GPS provider is checked here, although network fixes also update
                // mLocation. When GPS is off, the user is asked to enable it and no lookup starts.
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    buildAlertMessageNoGps();
                } else {
                    onLocateMe();
                }
                break;
        }

    }

    /**
     * Shows a cancellable progress dialog, then resolves the last known fix into an address off
     * the main thread, because Geocoder.getFromLocation blocks.
     */
    public void onLocateMe() {
        final ProgressDialog progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(true);
        progressDialog.show();
        // Every view change and dialog dismissal below is posted with runOnUiThread, because views
        // may only be touched on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                // mLocation stays null until the listener has received at least one fix, for
                // example right after the screen opens.
                if (mLocation != null) {
                    try {
                        List<Address> addresses = geocoder.getFromLocation(mLocation.getLatitude(), mLocation
                                .getLongitude(), 1);

                        // The dialog is dismissed before the result is checked. If the geocoder
                        // returns no address, the text view keeps its previous text.
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                            }
                        });

                        if (addresses != null && addresses.size() > 0) {
                            Address address = addresses.get(0);
                            // Joins up to the first four address lines with ", ". For example, a
                            // maximum index of 1 with lines "1 Main St" and "Springfield" gives "1
                            // Main St, Springfield".
                            final String addressText = String.format("%s%s%s%s",
                                    address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : "",
                                    address.getMaxAddressLineIndex() >= 1 ? ", " + address.getAddressLine(1) : "",
                                    address.getMaxAddressLineIndex() >= 2 ? ", " + address.getAddressLine(2) : "",
                                    address.getMaxAddressLineIndex() >= 3 ? ", " + address.getAddressLine(3) : "");
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mCurrentAddressTextView.setText(addressText);
                                }
                            });
                        }
                    } catch (IOException e) {
                        // getFromLocation throws IOException when the geocoding service cannot be
                        // reached, which is why the message points at the internet connection.
                        e.printStackTrace();
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mCurrentAddressTextView.setText("Please check your internet connection.");
                                progressDialog.dismiss();
                            }
                        });
                    }
                } else {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mCurrentAddressTextView.setText("Failed to retrieve location. Please try again!");
                            progressDialog.dismiss();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * "Yes" opens the system location settings. The lookup is not retried on return, so the user
     * must tap locate-me again.
     */
    private void buildAlertMessageNoGps() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Your GPS seems to be disabled, do you want to enable it?").setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                }).setNegativeButton("No", null);
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Only onLocationChanged does anything. Provider enable, disable and status events are
     * ignored.
     */
    private class MyLocationListener implements LocationListener {

        @Override
        public void onLocationChanged(Location loc) {
            // Overwrites the previous fix, so onLocateMe always uses the most recent location from
            // either provider.
            mLocation = loc;
            LogUtils.e(mLocation.getLatitude() + " " + mLocation.getLongitude());
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    }
}
