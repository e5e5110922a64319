/*
 * Calls the helper's fetchers directly against a local FeedServer and checks how each feed's items
 * become ParkingAreaVo lots: the URL requested, the names, free spaces, update times and map
 * points. No activity is involved, so each call runs on the test thread and returns its parsed
 * list or throws.
 */
package com.rallevio.airparkingarea.helper;

import static com.rallevio.airparkingarea.FeedServer.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.rallevio.airparkingarea.FeedServer;
import com.rallevio.airparkingarea.beans.ParkingAreaVo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.junit.Test;

public class ParkingAreaHelperTest {

    /** Incheon's feed, its terminals renamed and its free spaces counted. */
    @Test
    public void readsTheIncheonFeed() throws Exception {
        try (FeedServer feed = new FeedServer()) {
            // The T1 and T2 prefixes become full terminal names. Free spaces are parkingarea minus
            // parking: 1200 - 950 = 250. A parking value of "-" counts as none parked, which
            // leaves 900.
            feed.items = item("floor", "T1 장기 P1 주차장", "parking", "950", "parkingarea", "1200",
                    "datetm", "20261218093000.000")
                    + item("floor", "T2 단기주차장지상1층", "parking", "-", "parkingarea", "900",
                    "datetm", "20261218093100.000");
            ArrayList<ParkingAreaVo> lots = ParkingAreaHelper.getInchunParkingArea();
            assertTrue(feed.requests.get(0), feed.requests.get(0).startsWith(
                    "http://openapi.airport.kr/openapi/service/StatusOfParking/getTrackingParking?"));
            assertEquals(2, lots.size());
            assertEquals("제1터미널 장기 P1 주차장", lots.get(0).name);
            assertEquals(250, lots.get(0).parkingAvailableCnt);
            // datetm is compared to the minute, so the seconds and fraction in the feed do not
            // change the expected time.
            assertEquals(new SimpleDateFormat("yyyyMMddHHmm").parse("202612180930"), lots.get(0).updatedDate);
            // The point is looked up by the feed's floor name as sent, before renaming.
            assertEquals(ParkingAreaHelper.getMapPoint(ParkingAreaHelper.TYPE_INCHUN, "T1 장기 P1 주차장"),
                    lots.get(0).localPoint);
            assertEquals("제2터미널 단기주차장지상1층", lots.get(1).name);
            assertEquals(900, lots.get(1).parkingAvailableCnt);

            // A bad datetm drops the whole answer, which the screen reports as a failed load.
            feed.items = item("floor", "T1 장기 P1 주차장", "datetm", "soon");
            assertThrows(ParseException.class, ParkingAreaHelper::getInchunParkingArea);
        }
    }

    /** The other airports' feed, without the reservation lot, with bad values mended. */
    @Test
    public void readsTheSharedFeed() throws Exception {
        try (FeedServer feed = new FeedServer()) {
            feed.items = item("parkingAirportCodeName", "국내선 제1주차장", "parkingIstay", "1500",
                    "parkingFullSpace", "1800", "parkingGetdate", "2026-12-18", "parkingGettime", "09:30:00")
                    + item("parkingAirportCodeName", "[상세]예약주차장", "parkingIstay", "10", "parkingFullSpace", "20")
                    + item("parkingAirportCodeName", "국제선주차장", "parkingIstay", "n/a", "parkingFullSpace", "900");
            long before = System.currentTimeMillis();
            // TYPE_GIMPO becomes airport code GMP in the query.
            ArrayList<ParkingAreaVo> lots = ParkingAreaHelper.getParkingArea(ParkingAreaHelper.TYPE_GIMPO);
            assertTrue(feed.requests.get(0), feed.requests.get(0).startsWith(
                    "http://openapi.airport.co.kr/service/rest/AirportParking/airportparkingRT?schAirportCode=GMP&"));
            // The reservation lot is left out, so three items give two lots.
            assertEquals(2, lots.size());
            assertEquals("국내선 제1주차장", lots.get(0).name);
            assertEquals(300, lots.get(0).parkingAvailableCnt);
            assertEquals(new SimpleDateFormat("yyyyMMddHHmm").parse("202612180930"), lots.get(0).updatedDate);
            assertEquals("국제선주차장", lots.get(1).name);
            // A parked value of "n/a" counts as none, so all 900 spaces are free.
            assertEquals(900, lots.get(1).parkingAvailableCnt);
            // A lot with no date or time is stamped about now, at most one second before the call
            // began.
            assertTrue(lots.get(1).updatedDate.getTime() >= before - 1000);
        }
    }

    /** An airport that isn't known has no feed and no place on the map. */
    @Test
    public void unknownAirportHasNoUrlOrPoint() {
        // An unknown type gives null for both the URL and the map point, and does not throw.
        assertNull(ParkingAreaHelper.getUrl("XXX"));
        assertNull(ParkingAreaHelper.getMapPoint("XXX", null));
    }
}
