/*
 * Holds shared string keys for a position, an edited note, an image note list and the current tab.
 */
package com.dralavia.medichartconnect.utils;

public class MyConstant {

    public static final String POSITION = "position";

    public static final String EDIT_NOTE = "edit_note";
    public static final String LIST_IMAGE_NOTE = "list_note";
    public static final String CURRENT_TAB_POSITION = "CURRENT_TAB_POSITION";


}
