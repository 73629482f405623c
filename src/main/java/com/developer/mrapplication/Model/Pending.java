/*
 * Holds one pending visit as strings: the ids, doctor, hospital name and address, date, status and
 * pending km, all set once by the constructor. Getters return the text as stored, with no parsing
 * or checks, so pendingkm stays text although it carries a distance.
 */
package com.developer.mrapplication.Model;

public class Pending {
    String id, mr_id, drname, hospital_name, hospital_address, date, status, pendingkm;

    /**
     * Eight String parameters by position; their order must match the field list.
     */
    public Pending(String id, String mr_id, String drname, String hospital_name, String hospital_address, String date, String status, String pendingkm) {
        this.id = id;
        this.mr_id = mr_id;
        this.drname = drname;
        this.hospital_name = hospital_name;
        this.hospital_address = hospital_address;
        this.date = date;
        this.status = status;
        this.pendingkm = pendingkm;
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

    public String getDate() {
        return date;
    }

    public String getPendingkm() {
        return pendingkm;
    }
}
