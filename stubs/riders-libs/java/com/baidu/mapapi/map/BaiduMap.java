// Stand-in for the Baidu map SDK's BaiduMap (not served by any registry): keeps the overlays, the
// location and the map status that are set, without drawing them.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    private final List<OverlayOptions> overlays = new ArrayList<>();
    private MyLocationData locationData;
    private MapStatus status = new MapStatus(new LatLng(0, 0), 12);

    public void addOverlays(List<OverlayOptions> options) {
        overlays.addAll(options);
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        status = update.applyTo(status);
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public List<OverlayOptions> getOverlays() {
        return overlays;
    }
}
