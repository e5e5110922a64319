/*
 * Stand-in for the Kakao map view, a renderer that is not rebuilt here: it draws a plain grey
 * area and keeps its centre and its markers in memory.
 */
package net.daum.mf.map.api;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

public class MapView extends View {

    private MapPoint mapCenterPoint;
    private final ArrayList<MapPOIItem> poiItems = new ArrayList<>();

    public MapView(Context context) {
        super(context);
        setBackgroundColor(0xffe0e0e0);
    }

    public MapPoint getMapCenterPoint() {
        return mapCenterPoint;
    }

    public void setMapCenterPoint(MapPoint mapPoint, boolean animated) {
        mapCenterPoint = mapPoint;
    }

    public MapPOIItem[] getPOIItems() {
        return poiItems.toArray(new MapPOIItem[0]);
    }

    public void addPOIItem(MapPOIItem poiItem) {
        poiItems.add(poiItem);
    }

    public void removeAllPOIItems() {
        poiItems.clear();
    }

    public void selectPOIItem(MapPOIItem poiItem, boolean animated) {
    }
}
