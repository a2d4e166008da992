/*
 * Serializable record of one nearby place from a geosearch reply, which lets it travel in an
 * Intent extra to the map screen. It keeps the numeric distance alongside a preformatted
 * distanceText for display. Its fields are public, so callers also write latitude and longitude
 * directly.
 */
package com.telrono.healthyhelper.module.nearbyhospital.model;

import java.io.Serializable;

public class NearbyPlace
    implements Serializable
{

    public String address;
    /**
     * Holds the raw value from the reply; the list shows distanceText instead.
     */
    public double distance;
    public String distanceText;
    public int id;
    public double latitude;
    public double longitude;
    public String phone;
    public String title;

    public NearbyPlace()
    {
    }

    public String getAddress()
    {
        return address;
    }

    public String getDistanceText()
    {
        return distanceText;
    }

    public double getLatitude()
    {
        return latitude;
    }

    public double getLongitude()
    {
        return longitude;
    }

    public String getPhone()
    {
        return phone;
    }

    public String getTitle()
    {
        return title;
    }

    public void setAddress(String s)
    {
        address = s;
    }

    public void setDistance(double d)
    {
        distance = d;
    }

    public void setDistanceText(String s)
    {
        distanceText = s;
    }

    public void setId(int i)
    {
        id = i;
    }

    public void setTitle(String s)
    {
        title = s;
    }
}
