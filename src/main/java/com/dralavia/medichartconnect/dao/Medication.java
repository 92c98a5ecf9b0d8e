/*
 * Plain data holder for one medication: a nullable Long id plus rx, dosage and times-a-day
 * strings, all read and written through getters and setters. ViewMedicationAdapter shows the three
 * strings.
 */
package com.dralavia.medichartconnect.dao;

public class Medication {

    private Long id;
    private String rx;
    private String dosage;
    private String timesADay;

    public Medication() {
    }

    public Medication(Long id) {
        this.id = id;
    }

    /**
     * The arguments are positional strings, so rx, dosage and timesADay must be given in that
     * order.
     */
    public Medication(Long id, String rx, String dosage, String timesADay) {
        this.id = id;
        this.rx = rx;
        this.dosage = dosage;
        this.timesADay = timesADay;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRx() {
        return rx;
    }

    public void setRx(String rx) {
        this.rx = rx;
    }

    public String getDosage() {
        return dosage;
    }

    public void setDosage(String dosage) {
        this.dosage = dosage;
    }

    public String getTimesADay() {
        return timesADay;
    }

    public void setTimesADay(String timesADay) {
        this.timesADay = timesADay;
    }

}
