// Stand-in for AMap's com.amap.api.location.AMapLocationClientOption (location SDK): the called options.
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode { Battery_Saving, Device_Sensors, Hight_Accuracy }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private boolean needAddress = true, onceLocation, wifiActiveScan = true;
    private long interval = 2000;

    /**
     * The mode is stored but never read, while the SDK uses it to choose its positioning sources.
     */
    public void setLocationMode(AMapLocationMode mode) { locationMode = mode; }
    public boolean isNeedAddress() { return needAddress; }
    public void setNeedAddress(boolean b) { needAddress = b; }
    public boolean isOnceLocation() { return onceLocation; }
    public void setOnceLocation(boolean b) { onceLocation = b; }
    public boolean isWifiActiveScan() { return wifiActiveScan; }
    public void setWifiActiveScan(boolean b) { wifiActiveScan = b; }
    public long getInterval() { return interval; }
    public void setInterval(long ms) { interval = ms; }
}
