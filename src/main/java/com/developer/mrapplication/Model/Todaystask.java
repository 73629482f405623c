/*
 * Holds one of today's tasks as strings fixed by the constructor: the ids, doctor, hospital name
 * and address, action and date. Getters read them back with no conversion.
 */
package com.developer.mrapplication.Model;

public class Todaystask {
    String id, mr_id, drname, hospital_name, hospital_address, action, date;

    /**
     * Seven String parameters by position; keep the same order as the fields.
     */
    public Todaystask(String id, String mr_id, String drname, String hospital_name, String hospital_address, String action, String date) {
        this.id = id;
        this.mr_id = mr_id;
        this.drname = drname;
        this.hospital_name = hospital_name;
        this.hospital_address = hospital_address;
        this.action = action;
        this.date = date;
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

    public String getAction() {
        return action;
    }

    public String getDate() {
        return date;
    }
}
