package com.rallevio.airparkingarea.util;

import com.rallevio.airparkingarea.beans.ParkingAreaVo;

import java.util.Comparator;

public class ParkingAreaSort implements Comparator<ParkingAreaVo> {
	// 계류장 정렬
	@Override
	public int compare(ParkingAreaVo a1, ParkingAreaVo a2) {
		int result = 0;

		// A null name throws; the catch returns 0, treating the pair as equal.
		try {
			// Null entries and names containing "화물" sort last, equal among themselves; others sort by name.
			if (a1 != null && a1.name.indexOf("화물") < 0) {
				if (a2 != null && a2.name.indexOf("화물") < 0) {
					result = a1.name.compareTo(a2.name);
				} else {
					result = -1;
				}
			} else if (a2 != null && a2.name.indexOf("화물") < 0) {
				result = 1;
			}
		} catch (Exception e) {
		}
		return result;
	}
}
