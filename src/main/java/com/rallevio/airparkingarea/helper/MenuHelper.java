/*
 * Builds the airport menu: ten entries, each pairing a type code with its display name from
 * ParkingAreaHelper's constants.
 */
package com.rallevio.airparkingarea.helper;

import com.rallevio.airparkingarea.beans.MenuVo;

import java.util.ArrayList;

public class MenuHelper {

    /**
     * Returns a new list on each call, so a caller can change it freely; entries keep the order
     * they are added in, starting with TYPE_INCHUN and ending with TYPE_WANJU.
     */
    public static ArrayList<MenuVo> getMenuList() {
        ArrayList<MenuVo> menuList = new ArrayList<>();
        menuList.add(new MenuVo(ParkingAreaHelper.TYPE_INCHUN, ParkingAreaHelper.NAME_INCHUN));
        menuList.add(new MenuVo(ParkingAreaHelper.TYPE_GIMPO, ParkingAreaHelper.NAME_GIMPO));
        menuList.add(new MenuVo(ParkingAreaHelper.TYPE_GIMHAE, ParkingAreaHelper.NAME_GIMHAE));
        menuList.add(new MenuVo(ParkingAreaHelper.TYPE_JEJU, ParkingAreaHelper.NAME_JEJU));
        menuList.add(new MenuVo(ParkingAreaHelper.TYPE_DAEGU, ParkingAreaHelper.NAME_DAEGU));
        menuList.add(new MenuVo(ParkingAreaHelper.TYPE_ULSAN, ParkingAreaHelper.NAME_ULSAN));
        menuList.add(new MenuVo(ParkingAreaHelper.TYPE_GWANGJU, ParkingAreaHelper.NAME_GWANGJU));
        menuList.add(new MenuVo(ParkingAreaHelper.TYPE_GUNSAN, ParkingAreaHelper.NAME_GUNSAN));
        menuList.add(new MenuVo(ParkingAreaHelper.TYPE_YEUSU, ParkingAreaHelper.NAME_YEUSU));
        menuList.add(new MenuVo(ParkingAreaHelper.TYPE_WANJU, ParkingAreaHelper.NAME_WANJU));
        return menuList;
    }
}
