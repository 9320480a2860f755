package com.quatatec.smartgamesdk.model;

/**
 * Result of a tourist login: the tourist id.
 */
public class TouristModel {
    public String touristId;

}
