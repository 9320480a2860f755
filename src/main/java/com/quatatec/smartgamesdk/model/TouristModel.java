package com.quatatec.smartgamesdk.model;

/**
 * Holds only the tourist id; no other member is shown.
 */
public class TouristModel {
    public String touristId;

}
