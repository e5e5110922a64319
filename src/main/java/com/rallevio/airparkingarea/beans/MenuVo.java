/*
 * Pairs a menu code with its display name; note the constructor takes the code first.
 */
package com.rallevio.airparkingarea.beans;

public class MenuVo {
    public String name;
    public String code;

    public MenuVo(String code, String name) {
        this.name = name;
        this.code = code;
    }
}
