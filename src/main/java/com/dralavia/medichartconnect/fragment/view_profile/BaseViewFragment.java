/*
 * Gives view-profile fragments a shared preferences object, fetched in onCreate, so subclasses can
 * read stored profile values from onResume onward.
 */
package com.dralavia.medichartconnect.fragment.view_profile;

import android.os.Bundle;

import com.dralavia.medichartconnect.fragment.BaseFragment;
import com.dralavia.medichartconnect.utils.MySharedPreferences;

public abstract class BaseViewFragment extends BaseFragment {

	public MySharedPreferences mSharedPreferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSharedPreferences = MySharedPreferences.getInstance();
	}
}
