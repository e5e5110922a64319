package com.rallevio.airparkingarea.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.rallevio.airparkingarea.beans.ParkingAreaVo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class ParkingAreaSortTest {

    private static ParkingAreaVo lot(String name) {
        return new ParkingAreaVo(name, 0, null, null);
    }

    /** Lots sort by name, cargo lots and missing entries after the rest. */
    @Test
    public void sortsCargoLotsLast() {
        ArrayList<ParkingAreaVo> lots = new ArrayList<>(Arrays.asList(
                lot("화물주차장"), null, lot("여객주차장"), lot("국내선 제1주차장")));
        Collections.sort(lots, new ParkingAreaSort());
        assertEquals("국내선 제1주차장", lots.get(0).name);
        assertEquals("여객주차장", lots.get(1).name);
        assertEquals("화물주차장", lots.get(2).name);
        assertNull(lots.get(3));

        // Two cargo lots are equal either way round, as a comparator must answer.
        ParkingAreaSort sort = new ParkingAreaSort();
        assertEquals(-sort.compare(lot("화물주차장"), lot("P3여객(화물)")),
                sort.compare(lot("P3여객(화물)"), lot("화물주차장")));
    }
}
