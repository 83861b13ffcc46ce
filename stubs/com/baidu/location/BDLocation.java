// Plain stand-in for the Baidu location SDK (served by no registry here), written for this project:
// there is no positioning service; the position comes from one setting, the system property
// "aiqiumi.location" = "lat,lng[,city]". Without it there is no fix and no callback.
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final String city;

    BDLocation(double latitude, double longitude, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
    }

    /** The fix the setting gives, or null. */
    static BDLocation fromSetting() {
        String value = System.getProperty("aiqiumi.location");
        if (value == null) {
            return null;
        }
        String[] parts = value.split(",", 3);
        if (parts.length < 2) {
            return null;
        }
        try {
            double lat = Double.parseDouble(parts[0].trim());
            double lng = Double.parseDouble(parts[1].trim());
            String city = parts.length > 2 && !parts[2].trim().isEmpty() ? parts[2].trim() : null;
            return new BDLocation(lat, lng, city);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    /** No street address is known; the city is the best there is. */
    public String getAddrStr() {
        return city;
    }

    /** No city codes are known. */
    public String getCityCode() {
        return null;
    }

    /** No places-of-interest service: none. */
    public String getPoi() {
        return null;
    }
}
