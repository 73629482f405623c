/*
 * Holds one report row as strings set by the constructor: the ids, doctor, hospital name and
 * address, the MR's address, report km, date, comment and action. Getters return the stored text
 * unchanged, so report_km and date stay unparsed.
 */
package com.developer.mrapplication.Model;

public class Report {
    String id, mr_id, drname, hospital_name, hospital_address, mr_address, report_km, date, comment, action;

    /**
     * Ten String parameters in field order; a swapped pair compiles without complaint.
     */
    public Report(String id, String mr_id, String drname, String hospital_name, String hospital_address, String mr_address, String report_km, String date, String comment, String action) {
        this.id = id;
        this.mr_id = mr_id;
        this.drname = drname;
        this.hospital_name = hospital_name;
        this.hospital_address = hospital_address;
        this.mr_address = mr_address;
        this.report_km = report_km;
        this.date = date;
        this.comment = comment;
        this.action = action;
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

    public String getMr_address() {
        return mr_address;
    }

    public String getReport_km() {
        return report_km;
    }

    public String getDate() {
        return date;
    }

    public String getComment() {
        return comment;
    }

    public String getAction() {
        return action;
    }
}
