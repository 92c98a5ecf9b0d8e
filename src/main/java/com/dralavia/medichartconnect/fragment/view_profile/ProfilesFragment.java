/*
 * Displays the stored personal profile, read from shared preferences: name, address, body data,
 * emergency contacts, medical directives and a photo. initView looks up each text and image view,
 * and initialize loads the selection_array strings. onResume copies every preference into its
 * view, so edits made elsewhere appear when the screen returns. Four directive fields are stored
 * as integer indexes and shown as the matching selection_array entry. The photo is loaded from a
 * stored image path when one is present.
 */
package com.dralavia.medichartconnect.fragment.view_profile;

import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralavia.medichartconnect.R;
import com.dralavia.medichartconnect.fragment.edit_profile.ProfilesEditFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ProfilesFragment extends BaseViewFragment {

	/**
	 * Preference keys, each naming one stored value that onResume copies into a matching view. The
	 * four emergency contacts use numbered name and phone pairs, 1 through 4.
	 */
	public static final String PREF_EMERGENCY_FULLNAME_1 = "fullname_1";
	public static final String PREF_EMERGENCY_PHONE_1 = "phone_1";
	public static final String PREF_EMERGENCY_FULLNAME_2 = "fullname_2";
	public static final String PREF_EMERGENCY_PHONE_2 = "phone_2";
	public static final String PREF_EMERGENCY_FULLNAME_3 = "fullname_3";
	public static final String PREF_EMERGENCY_PHONE_3 = "phone_3";
	public static final String PREF_EMERGENCY_FULLNAME_4 = "fullname_4";
	public static final String PREF_EMERGENCY_PHONE_4 = "phone_4";
	public static final String PREF_PROFILE_NAME = "profile_name";
	public static final String PREF_PROFILE_DOB = "profile_dob";
	public static final String PREF_PROFILE_ADDRESS_ONE = "profile_address_one";
	public static final String PREF_PROFILE_ADDRESS_TWO = "profile_address_two";
	public static final String PREF_PROFILE_SEX = "profile_sex";
	public static final String PREF_PROFILE_HEIGHT = "profile_height";
	public static final String PREF_PROFILE_WEIGHT = "profile_weight";
	public static final String PREF_PROFILE_PHONE = "profile_phone";
	public static final String PREF_PROFILE_STATE = "profile_state";
	public static final String PREF_PROFILE_ZIP_CODE = "profile_zip_code";
	public static final String PREF_PROFILE_BLOOD_TYPE = "profile_blood_type";
	public static final String PREF_PROFILE_POWER_OF_ATTORNEY = "profile_power_of_attorney";
	public static final String PREF_PROFILE_NEXT_OF_KIN = "profile_next_of_kin";
	/**
	 * The accept-blood, DNR, organ-donor and living-will keys hold integers that are used as
	 * indexes into selection_array rather than as text.
	 */
	public static final String PREF_PROFILE_ACCEPT_BLOOD = "profile_accept_blood";
	public static final String PREF_PROFILE_DNR = "profile_dnr";
	public static final String PREF_PROFILE_ORGAN_DONOR = "profile_organ_donor";
	public static final String PREF_PROFILE_LIVING_WILL = "profile_living_will";
	public static final String PREF_PROFILE_CITY = "profile_city";
	public static final String PREF_PROFILE_PASSCODE = "profile_passcode";

	private TextView mEmergencyFullName1View;
	private TextView mEmergencyPhone1View;
	private TextView mEmergencyFullName2View;
	private TextView mEmergencyPhone2View;
	private TextView mEmergencyFullName3View;
	private TextView mEmergencyPhone3View;
	private TextView mEmergencyFullName4View;
	private TextView mEmergencyPhone4View;
	private TextView mProfileNameView;
	private TextView mProfileDOBView;
	private TextView mProfileAddress1View;
	private TextView mProfileAddress2View;
	private TextView mProfileCityView;
	private TextView mProfileStateView;
	private TextView mProfileSexView;
	private TextView mProfileHeight;
	private TextView mProfileWeight;
	private TextView mProfilePhoneView;
	private TextView mProfileZipCodeView;
	private TextView mProfilePowerofAttorney;
	private TextView mProfileNextOfKinView;
	/**
	 * The only view that does not hold text; it is filled either by setImagePath or by the image
	 * loader in onResume.
	 */
	private ImageView mProfileImageView;
	private TextView mProfileBloodTypeView;
	private TextView mProfileAcceptBloodView;
	private TextView mProfileDNRView;
	private TextView mProfileOrganDonorView;
	private TextView mProfileLivingWillView;
	private TextView mProfilePassCodeView;

	/**
	 * Filled from R.array.selection_array in initialize and used by onResume to turn stored
	 * indexes into display strings.
	 */
	private String[] selectionArray;
	/**
	 * Holds the last path passed to setImagePath; onResume does not read it.
	 */
	private String mImagePath;

	/**
	 * An instance method that constructs and returns a separate new fragment rather than
	 * configuring this one.
	 */
	public ProfilesFragment newInstance() {
		ProfilesFragment fragment = new ProfilesFragment();
		return fragment;
	}

	/**
	 * Decodes the file synchronously on the calling thread and shows it at once, so
	 * mProfileImageView must already have been set by initView. If the file cannot be decoded,
	 * BitmapFactory returns null and the image view is cleared.
	 */
	public void setImagePath(String path) {
		mImagePath = path;
		mProfileImageView.setImageBitmap(BitmapFactory.decodeFile(mImagePath));
	}

	@Override
	protected void initView(View view) {
		// Each view is looked up by id in the inflated layout. An id that is absent from
		// fragment_view_profiles would leave its field null, and onResume would then fail when it
		// sets text on that field.
		mProfileImageView = (ImageView) view.findViewById(R.id.profile_image);
		mEmergencyFullName1View = (TextView) view
				.findViewById(R.id.profile_name_1);
		mEmergencyFullName2View = (TextView) view
				.findViewById(R.id.profile_name_2);
		mEmergencyFullName3View = (TextView) view
				.findViewById(R.id.profile_name_3);
		mEmergencyFullName4View = (TextView) view
				.findViewById(R.id.profile_name_4);
		mEmergencyPhone1View = (TextView) view
				.findViewById(R.id.profile_phone_1);
		mEmergencyPhone2View = (TextView) view
				.findViewById(R.id.profile_phone_2);
		mEmergencyPhone3View = (TextView) view
				.findViewById(R.id.profile_phone_3);
		mEmergencyPhone4View = (TextView) view
				.findViewById(R.id.profile_phone_4);
		mProfileNameView = (TextView) view.findViewById(R.id.profile_name);
		mProfileSexView = (TextView) view.findViewById(R.id.profile_sex);
		mProfileCityView = (TextView) view.findViewById(R.id.profile_city);
		mProfileStateView = (TextView) view.findViewById(R.id.profile_state);
		mProfileDOBView = (TextView) view.findViewById(R.id.profile_dob);
		mProfileHeight = (TextView) view.findViewById(R.id.profile_height);
		mProfileWeight = (TextView) view.findViewById(R.id.profile_weight);
		mProfilePhoneView = (TextView) view.findViewById(R.id.profile_phone);
		mProfileAddress1View = (TextView) view
				.findViewById(R.id.profile_address_one);
		mProfileAddress2View = (TextView) view
				.findViewById(R.id.profile_address_two);
		mProfileZipCodeView = (TextView) view.findViewById(R.id.profile_zip_code);
		mProfileBloodTypeView = (TextView) view.findViewById(R.id.profile_bloodtype);
		mProfileAcceptBloodView = (TextView) view.findViewById(R.id.profile_accept_bloodtype);
		mProfileDNRView = (TextView) view.findViewById(R.id.profile_dnr_status);
		mProfileOrganDonorView = (TextView) view.findViewById(R.id.profile_organ_doner);
		mProfileLivingWillView = (TextView) view.findViewById(R.id.profile_living_will);
		mProfilePowerofAttorney = (TextView) view
				.findViewById(R.id.powerOfAttorney);
		mProfileNextOfKinView = (TextView) view
				.findViewById(R.id.profile_nextofkin);
		mProfilePassCodeView = (TextView) view.findViewById(R.id.profile_passcode);
	}

	@Override
	protected void initialize(View view) {
		// onResume indexes this array, so it must be loaded before the first resume.
		selectionArray = getActivity().getResources().getStringArray(
				R.array.selection_array);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_view_profiles;
	}

	@Override
	public void onResume() {
		super.onResume();
		// All values are re-read on every resume, so changes saved while this screen was hidden
		// are shown when it returns.
		mEmergencyFullName1View.setText(mSharedPreferences
				.getString(PREF_EMERGENCY_FULLNAME_1));
		mEmergencyFullName2View.setText(mSharedPreferences
				.getString(PREF_EMERGENCY_FULLNAME_2));
		mEmergencyFullName3View.setText(mSharedPreferences
				.getString(PREF_EMERGENCY_FULLNAME_3));
		mEmergencyFullName4View.setText(mSharedPreferences
				.getString(PREF_EMERGENCY_FULLNAME_4));
		mEmergencyPhone1View.setText(mSharedPreferences
				.getString(PREF_EMERGENCY_PHONE_1));
		mEmergencyPhone2View.setText(mSharedPreferences
				.getString(PREF_EMERGENCY_PHONE_2));
		mEmergencyPhone3View.setText(mSharedPreferences
				.getString(PREF_EMERGENCY_PHONE_3));
		mEmergencyPhone4View.setText(mSharedPreferences
				.getString(PREF_EMERGENCY_PHONE_4));
		// Profile fields are shown as the stored strings with no formatting, so height, weight and
		// date of birth appear exactly as they were saved.
		mProfileNameView.setText(mSharedPreferences.getString(PREF_PROFILE_NAME));
		mProfileSexView.setText(mSharedPreferences.getString(PREF_PROFILE_SEX));
		mProfileCityView.setText(mSharedPreferences.getString(PREF_PROFILE_CITY));
		mProfileStateView.setText(mSharedPreferences.getString(PREF_PROFILE_STATE));
		mProfileHeight.setText(mSharedPreferences.getString(PREF_PROFILE_HEIGHT));
		mProfileWeight.setText(mSharedPreferences.getString(PREF_PROFILE_WEIGHT));
		mProfileDOBView.setText(mSharedPreferences
				.getString(PREF_PROFILE_DOB));
		mProfilePhoneView.setText(mSharedPreferences
				.getString(PREF_PROFILE_PHONE));
		mProfileAddress1View.setText(mSharedPreferences
				.getString(PREF_PROFILE_ADDRESS_ONE));
		mProfileAddress2View.setText(mSharedPreferences
				.getString(PREF_PROFILE_ADDRESS_TWO));
		mProfileZipCodeView.setText(mSharedPreferences.getString(PREF_PROFILE_ZIP_CODE));
		mProfileBloodTypeView.setText(mSharedPreferences.getString(PREF_PROFILE_BLOOD_TYPE));
		// These preferences hold an index into the selection_array resource
		mProfileAcceptBloodView.setText(selectionArray[mSharedPreferences.getInt(PREF_PROFILE_ACCEPT_BLOOD)]);
		// Each stored int must lie between 0 and the array length minus one, or the lookup throws
		// ArrayIndexOutOfBoundsException. For example, a stored 1 shows the second entry of
		// selection_array.
		mProfileDNRView.setText(selectionArray[mSharedPreferences.getInt(PREF_PROFILE_DNR)]);
		mProfileOrganDonorView.setText(selectionArray[mSharedPreferences.getInt(PREF_PROFILE_ORGAN_DONOR)]);
		mProfileLivingWillView.setText(selectionArray[mSharedPreferences.getInt(PREF_PROFILE_LIVING_WILL)]);
		mProfilePowerofAttorney.setText(mSharedPreferences
				.getString(PREF_PROFILE_POWER_OF_ATTORNEY));
		mProfileNextOfKinView.setText(mSharedPreferences
				.getString(PREF_PROFILE_NEXT_OF_KIN));
		// The image shown on resume comes from the PREF_PROFILE_IMAGE preference, not from the path
		// passed to setImagePath.
		String imagePath = mSharedPreferences.getString(ProfilesEditFragment.PREF_PROFILE_IMAGE);
		// TextUtils.isEmpty is true for both null and an empty string, so when no image is saved
		// the view keeps whatever it already shows, including a bitmap set through setImagePath.
		if (!TextUtils.isEmpty(imagePath)) {
			// Universal Image Loader decodes the image off the main thread and sets it on the view
			// when it is ready. The loader must have been configured with init before this call.
			ImageLoader.getInstance().displayImage(imagePath, mProfileImageView);
		}
	}
}
