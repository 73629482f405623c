/*
 * Holds one state row of id, name and country id; getState returns the name field.
 */
package com.developer.mrapplication.Model;

public class StateModel {
    String id, name, country_id;

    public StateModel(String id, String name, String country_id) {
        this.id = id;
        this.name = name;
        this.country_id = country_id;
    }

    public String getId() {
        return id;
    }

    public String getState() {
        return name;
    }
}
