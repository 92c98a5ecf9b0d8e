/*
 * Holds a contact's name and phone as given to the constructor; there are no setters, and
 * formatting happens only for display.
 */
package com.dralavia.medichartconnect.entity;

/**
 * One emergency contact of the home screen.
 */
public class EmergencyObject {

    private String name;
    private String phone;

    public EmergencyObject(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
