// Stand-in for Play services' LocationRequest: keeps the update interval the platform's LocationManager is asked for.
package com.google.android.gms.location;

public class LocationRequest {

    private long interval;

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    public LocationRequest setPriority(int priority) {
        return this;
    }

    public long getInterval() {
        return interval;
    }
}
