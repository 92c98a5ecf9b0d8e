/*
 * Checks SqliteSupportHandler against a database opened with the Robolectric application context.
 * Users are stored and read back as string arrays. Doctors and emergency contacts are listed and
 * updated only under the user id they were stored with. The expected row ids "1" to "3" assume
 * each test starts with an empty database.
 */
package com.dralavia.medichartconnect.db;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SqliteSupportHandlerTest {

    private SqliteSupportHandler handler;

    @Before
    public void open() {
        handler = new SqliteSupportHandler(RuntimeEnvironment.getApplication());
    }

    @Test
    public void usersAreAddedListedAndUpdatedByRowIdKeepingEmptyFields() {
        handler.addUser("Jane", "1 Main St", "5551234567", "1", "03/07/1985", "/p/jane.jpg");
        handler.addUser("Bob", "2 Oak Ave", "5550001111", "0", "01/02/1970", "/p/bob.jpg");
        ArrayList<String[]> users = handler.getUser();
        assertEquals(2, users.size());
        // Rows from the list form of getUser have six fields and no picture path, while
        // getUser(id) returns seven, the path last.
        assertArrayEquals(new String[]{"2", "Bob", "2 Oak Ave", "5550001111", "0", "01/02/1970"}, users.get(1));

        // Returns the number of rows changed. Empty strings leave stored fields as they were, so
        // Jane keeps her address, "1", birth date and picture path while only the name and phone
        // change.
        assertEquals(1, handler.updateUser("1", "Jane Doe", "", "5559999999", "", "", ""));
        assertArrayEquals(new String[]{"1", "Jane Doe", "1 Main St", "5559999999", "1", "03/07/1985", "/p/jane.jpg"},
                handler.getUser("1"));
        // Bob's row is unchanged, so the update matched only row "1".
        assertEquals("Bob", handler.getUser("2")[1]);
    }

    @Test
    public void doctorsAreListedAndUpdatedOnlyForTheirUser() {
        handler.addDoctor("1", "Dr. Smith", "5559876543");
        handler.addDoctor("2", "Dr. Jones", "5551112222");
        handler.addDoctor("1", "Dr. Brown", "5553334444");
        ArrayList<String[]> doctors = handler.getDoctors("1");
        assertEquals(2, doctors.size());
        // Doctor rows are [userId, name, phone] in insertion order. Dr. Brown is row 3 overall but
        // the second doctor of user "1".
        assertArrayEquals(new String[]{"1", "Dr. Brown", "5553334444"}, doctors.get(1));

        // Row 3 belongs to user "1", so asking for it under user "2" changes nothing. An update
        // must match both the row id and the user id.
        assertEquals(0, handler.updateDoctor("3", "2", "Dr. White", "5550000000"));
        assertEquals(1, handler.updateDoctor("3", "1", "Dr. White", "5550000000"));
        assertArrayEquals(new String[]{"1", "Dr. White", "5550000000"}, handler.getDoctors("1").get(1));
        assertEquals("Dr. Jones", handler.getDoctors("2").get(0)[1]);
    }

    @Test
    public void emergencyContactsAreListedAndUpdatedOnlyForTheirUser() {
        handler.addEmergency("1", "Ann", "Sister", "5550001111", "/p/ann.jpg");
        handler.addEmergency("2", "Tom", "Brother", "5550002222", "/p/tom.jpg");
        assertEquals(1, handler.getEmergency("1").size());
        assertArrayEquals(new String[]{"1", "Ann", "Sister", "5550001111", "/p/ann.jpg"}, handler.getEmergency("1").get(0));

        // As with doctors, contact row 1 is stored under user "1", so naming user "2" updates 0
        // rows.
        assertEquals(0, handler.updateEmergencyCall("1", "2", "Ann B", "Sister", "5550003333", "/p/ann2.jpg"));
        assertEquals(1, handler.updateEmergencyCall("1", "1", "Ann B", "Sister", "5550003333", "/p/ann2.jpg"));
        assertArrayEquals(new String[]{"1", "Ann B", "Sister", "5550003333", "/p/ann2.jpg"}, handler.getEmergency("1").get(0));
        assertEquals("Tom", handler.getEmergency("2").get(0)[1]);
    }
}
