// Plain stand-in for the Baidu location SDK (served by no registry here), written for this project:
// there is no positioning service; the position comes from one setting, the system property
// "aiqiumi.location" = "lat,lng[,city]". Without it there is no fix and no callback.
package com.baidu.location;

/** The request's options; the stand-in has one source, so they change nothing. */
public class LocationClientOption {

    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    public void setOpenGps(boolean openGps) {
    }

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
    }

    public void setIsNeedAddress(boolean needAddress) {
    }

    public void setNeedDeviceDirect(boolean needDeviceDirect) {
    }

    public void setAddrType(String addrType) {
    }

    public void setScanSpan(int scanSpan) {
    }

    public void setPoiNumber(int poiNumber) {
    }

    public void setProdName(String prodName) {
    }

    public void setPoiExtraInfo(boolean poiExtraInfo) {
    }

    public void setPoiDistance(float poiDistance) {
    }
}
