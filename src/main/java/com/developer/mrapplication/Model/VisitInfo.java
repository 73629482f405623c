/*
 * Holds one visit row for today's list: record id, MR id, doctor name, hospital name and hospital
 * address, each returned unchanged by its getter.
 */
package com.developer.mrapplication.Model;

public class VisitInfo {
    String id, mr_id, drname, hospital_name, hospital_address;

    /**
     * TodaysActivity builds it from the JSON keys id, mr_id, drname, h_name and h_address, in this
     * order.
     */
    public VisitInfo(String id, String mr_id, String drname, String hospital_name, String hospital_address) {
        this.id = id;
        this.mr_id = mr_id;
        this.drname = drname;
        this.hospital_name = hospital_name;
        this.hospital_address = hospital_address;
    }

    public String getId() {
        return id;
    }

    public String getMr_id() {
        return mr_id;
    }

    public String getDrname() {
        return drname;
    }

    public String getHospital_name() {
        return hospital_name;
    }

    public String getHospital_address() {
        return hospital_address;
    }
}
