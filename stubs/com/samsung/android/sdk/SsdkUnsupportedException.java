// Stand-in for the Samsung SDK's SsdkUnsupportedException: the checked exception
// Spass.initialize(Context) declares for a device without Samsung's SDK support.
package com.samsung.android.sdk;

public class SsdkUnsupportedException extends Exception {
}
