/*
 * Stand-in for the Kakao map's point: a place given in WCONG coordinates, equal to another with
 * the same coordinates.
 */
package net.daum.mf.map.api;

public class MapPoint {

    private final double wcongX;
    private final double wcongY;

    private MapPoint(double wcongX, double wcongY) {
        this.wcongX = wcongX;
        this.wcongY = wcongY;
    }

    public static MapPoint mapPointWithWCONGCoord(double wcongX, double wcongY) {
        return new MapPoint(wcongX, wcongY);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MapPoint && ((MapPoint) o).wcongX == wcongX && ((MapPoint) o).wcongY == wcongY;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(wcongX) * 31 + Double.hashCode(wcongY);
    }

    @Override
    public String toString() {
        return "WCONG(" + wcongX + ", " + wcongY + ")";
    }
}
