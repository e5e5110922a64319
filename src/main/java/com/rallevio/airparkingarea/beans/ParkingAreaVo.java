/*
 * Holds one parking area's name, free-space count, last update time and map position in public
 * fields that the constructor sets.
 */
package com.rallevio.airparkingarea.beans;

import java.util.Date;

import net.daum.mf.map.api.MapPoint;

public class ParkingAreaVo {

    public String name;
    public int parkingAvailableCnt;
    public Date updatedDate;
    public MapPoint localPoint;

    public ParkingAreaVo(String name, int parkingAvailableCnt, Date updatedDate, MapPoint localPoint) {
        this.name = name;
        this.parkingAvailableCnt = parkingAvailableCnt;
        this.updatedDate = updatedDate;
        this.localPoint = localPoint;
    }
}
