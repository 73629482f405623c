/*
 * Holds one completed visit's strings: the ids, doctor, hospital name and address, status and
 * completed km. The class has getters and no setters, so the values are fixed when it is built.
 */
package com.developer.mrapplication.Model;

public class Completed {
    String id, mr_id, drname, hospital_name, hospital_address, status, completekm;

    /**
     * All arguments are strings passed by position, so swapping two of them still compiles.
     */
    public Completed(String id, String mr_id, String drname, String hospital_name, String hospital_address, String status, String completekm) {
        this.id = id;
        this.mr_id = mr_id;
        this.drname = drname;
        this.hospital_name = hospital_name;
        this.hospital_address = hospital_address;
        this.status = status;
        this.completekm = completekm;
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

    public String getCompletekm() {
        return completekm;
    }
}
