/*
 * Stand-in for the Kakao map's marker: it keeps its name and place. Nothing is drawn, so the
 * tag and the pin types are not kept.
 */
package net.daum.mf.map.api;

public class MapPOIItem {

    public enum MarkerType {
        BluePin
    }

    private String itemName;
    private MapPoint mapPoint;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setTag(int tag) {
    }

    public MapPoint getMapPoint() {
        return mapPoint;
    }

    public void setMapPoint(MapPoint mapPoint) {
        this.mapPoint = mapPoint;
    }

    public void setMarkerType(MarkerType markerType) {
    }

    public void setSelectedMarkerType(MarkerType selectedMarkerType) {
    }
}
