/*
 * Plain data holder for one insurance record: a Long id and eight string fields, filled through
 * setters or the all-fields constructor. The getters are what ViewInsuranceAdapter reads to fill
 * its rows. DaoSession registers InsuranceDao for this class, so these objects pass through that
 * session.
 */
package com.dralavia.medichartconnect.dao;

public class Insurance {

    /**
     * A boxed Long, so it is null until set, as with the no-argument constructor.
     */
    private Long id;
    private String insuranceName;
    private String healthPlan;
    private String memberId;
    private String group;
    private String employerName;
    private String memberName;
    private String dependentName;
    private String typePlan;

    public Insurance() {
    }

    /**
     * Sets only the id; every string field stays null.
     */
    public Insurance(Long id) {
        this.id = id;
    }

    /**
     * The eight strings are positional and all of one type. Passing two in the wrong order still
     * compiles but stores each value in the other's field.
     */
    public Insurance(Long id, String insuranceName, String healthPlan, String memberId, String group, String employerName, String memberName, String dependentName, String typePlan) {
        this.id = id;
        this.insuranceName = insuranceName;
        this.healthPlan = healthPlan;
        this.memberId = memberId;
        this.group = group;
        this.employerName = employerName;
        this.memberName = memberName;
        this.dependentName = dependentName;
        this.typePlan = typePlan;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getInsuranceName() {
        return insuranceName;
    }

    public void setInsuranceName(String insuranceName) {
        this.insuranceName = insuranceName;
    }

    public String getHealthPlan() {
        return healthPlan;
    }

    public void setHealthPlan(String healthPlan) {
        this.healthPlan = healthPlan;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getEmployerName() {
        return employerName;
    }

    public void setEmployerName(String employerName) {
        this.employerName = employerName;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getDependentName() {
        return dependentName;
    }

    public void setDependentName(String dependentName) {
        this.dependentName = dependentName;
    }

    public String getTypePlan() {
        return typePlan;
    }

    public void setTypePlan(String typePlan) {
        this.typePlan = typePlan;
    }

}
