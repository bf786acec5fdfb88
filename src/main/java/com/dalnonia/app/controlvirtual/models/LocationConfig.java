/*
 * Holds an address with latitude and longitude in private fields.
 */
package com.dalnonia.app.controlvirtual.models;

public class LocationConfig {
    private String address;
    private double lat;
    private double lng;

    public LocationConfig() {
    }
}
