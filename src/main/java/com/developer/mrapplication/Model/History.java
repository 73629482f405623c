/*
 * Holds one visit history row of thirteen strings. These run from the doctor and hospital to the
 * date, time, comment, km, the from and to addresses and the status. The constructor sets them
 * once and the getters read them back.
 */
package com.developer.mrapplication.Model;

public class History {
    String id, mr_id, drname, hospital_name, hospital_address, action, date, time, comment, km, from_address, to_address, status;

    /**
     * All thirteen parameters are String, so the compiler cannot catch two arguments passed in the
     * wrong order; callers must follow this order exactly.
     */
    public History(String id, String mr_id, String drname, String hospital_name, String hospital_address, String action, String date, String time, String comment, String km, String from_address, String to_address, String status) {
        this.id = id;
        this.mr_id = mr_id;
        this.drname = drname;
        this.hospital_name = hospital_name;
        this.hospital_address = hospital_address;
        this.action = action;
        this.date = date;
        this.time = time;
        this.comment = comment;
        this.km = km;
        this.from_address = from_address;
        this.to_address = to_address;
        this.status = status;
    }

    public String getDrname() {
        return drname;
    }

    public String getHospital_name() {
        return hospital_name;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getKm() {
        return km;
    }

    public String getFrom_address() {
        return from_address;
    }

    public String getStatus() {
        return status;
    }
}
