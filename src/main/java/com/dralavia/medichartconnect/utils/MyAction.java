/*
 * Gathers action strings for profile form outcomes and for saving info in one place, so senders
 * and receivers compare identical values.
 */
package com.dralavia.medichartconnect.utils;

public class MyAction {


    public static final String ACTION_PROFILE_ENTER_CONTACT_NAME = "action.profile.enter.contact.name";
    public static final String ACTION_PROFILE_ENTER_PHONE_NUMBER = "action.profile.enter.phone.number";
    public static final String ACTION_PROFILE_PASSWORD_NOT_MATCH = "action.profile.password.not.match";
    public static final String ACTION_PROFILE_SUCCESS = "action.profile.success";
    public static final String ACTION_SAVE_INFO = "action.saveInfo";

}
