/*
 * Pins down PhoneFormatter.Format: digit strings of at least six digits gain dashes, shorter ones
 * pass through, and anything else becomes "".
 */
package com.dralavia.medichartconnect.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PhoneFormatterTest {

    @Test
    public void digitsOnlyNumbersGetDashesAfterTheThirdAndSixthDigit() {
        assertEquals("555-123-4567", PhoneFormatter.Format("5551234567"));
        // Six digits already get both dashes, leaving a trailing dash.
        assertEquals("123-456-", PhoneFormatter.Format("123456"));
    }

    @Test
    public void shorterNumbersComeBackUnchanged() {
        assertEquals("12345", PhoneFormatter.Format("12345"));
    }

    @Test
    public void emptyNullOrNonDigitInputGivesEmpty() {
        assertEquals("", PhoneFormatter.Format(""));
        assertEquals("", PhoneFormatter.Format(null));
        // A number that already has dashes counts as non-digit input, so formatting a formatted
        // number erases it.
        assertEquals("", PhoneFormatter.Format("555-123-4567"));
    }
}
