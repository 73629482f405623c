/*
 * Holds one city's id and name and the id of the state it belongs to, all as strings, with a
 * getter and setter for each.
 */
package com.developer.mrapplication.Model;

public class CityModel {
    String CityId;
    String Cityname;
    /**
     * Links the city to a state only by id; nothing here checks that such a state exists.
     */
    String state_id;

    public CityModel(String CityId, String Cityname, String state_id) {
        this.CityId = CityId;
        this.Cityname = Cityname;
        this.state_id=state_id;
    }

    public String getCityId() {
        return CityId;
    }

    public void setCityId(String cityId) {
        CityId = cityId;
    }

    public String getCityname() {
        return Cityname;
    }

    public void setCityname(String cityname) {
        Cityname = cityname;
    }

    public String getState_id() {
        return state_id;
    }

    public void setState_id(String state_id) {
        this.state_id = state_id;
    }

}
