// Stand-in for AMap's com.amap.api.location.AMapLocationClient (location SDK, needs a device).
// The position comes from the system properties amap.adcode, amap.province, amap.city and
// amap.district, set by a run or a test; with none set the fix fails with an error code. Like the
// real SDK, the result reaches the listener asynchronously on the main looper.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (listener != null) listener.onLocationChanged(locate());
            // Without once-location the SDK keeps reporting at the option's interval.
            if (!option.isOnceLocation()) handler.postDelayed(this, option.getInterval());
        }
    };

    /**
     * The context is ignored, unlike the SDK, which uses it to reach the device's location
     * services.
     */
    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) { this.listener = listener; }

    public void setLocationOption(AMapLocationClientOption option) { this.option = option; }

    public void startLocation() {
        handler.removeCallbacks(deliver);
        handler.post(deliver);
    }

    public void stopLocation() { handler.removeCallbacks(deliver); }

    private AMapLocation locate() {
        AMapLocation location = new AMapLocation();
        String adCode = System.getProperty("amap.adcode"), province = System.getProperty("amap.province"),
                city = System.getProperty("amap.city"), district = System.getProperty("amap.district");
        if (adCode == null && province == null && city == null && district == null) {
            location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
            location.setErrorInfo("no position available");
            return location;
        }
        // Address fields are set whatever needAddress says, unlike the SDK, which returns no
        // address when it is false.
        location.setAdCode(adCode);
        location.setProvince(province);
        location.setCity(city);
        location.setDistrict(district);
        return location;
    }
}
