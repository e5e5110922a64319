/*
 * Checks the parking screen for one airport against a local feed. Before each test a fresh
 * FeedServer is filled with four lots. openGimpo opens the screen for the Gimpo type through
 * AppHost, which waits until the progress overlay hides. The test then checks the list rows, the
 * action bar subtitle and the single map marker. A test may replace the feed's items partway
 * through, and the next request returns the new lots.
 */
package com.rallevio.airparkingarea;

import static com.rallevio.airparkingarea.AppHost.text;
import static com.rallevio.airparkingarea.FeedServer.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.rallevio.airparkingarea.helper.ParkingAreaHelper;

import net.daum.mf.map.api.MapPOIItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ParkingAreaActTest {

    private FeedServer feed;

    @Before
    public void startFeed() throws Exception {
        // Creating the server also points the JVM's HTTP proxy at it, so it must exist before any
        // screen opens. The second lot has more cars parked than it has spaces.
        feed = new FeedServer();
        feed.items = lot("국제선주차장", "420", "900") + lot("화물청사 주차장", "120", "300")
                + lot("국내선 제2주차장(일반/에약)", "2250", "2200") + lot("국내선 제1주차장", "1500", "1800");
    }

    @After
    public void stopFeed() {
        feed.close();
    }

    /**
     * Builds one lot from the shared feed's tags. Each lot gets the same date and time, so each
     * row's updated text is the same.
     */
    private static String lot(String name, String parked, String spaces) {
        return item("parkingAirportCodeName", name, "parkingIstay", parked, "parkingFullSpace", spaces,
                "parkingGetdate", "2026-12-18", "parkingGettime", "09:30:00");
    }

    private static ParkingAreaAct openGimpo() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParkingAreaAct.class)
                .putExtra("AIR_PORT_TYPE", ParkingAreaHelper.TYPE_GIMPO)
                .putExtra("AIR_PORT_NAME", ParkingAreaHelper.NAME_GIMPO);
        return AppHost.startParkingAreaAct(intent);
    }

    private static View row(ParkingAreaAct act, int position) {
        return act.lvParking.getAdapter().getView(position, null, act.lvParking);
    }

    /**
     * Checks that the subtitle, the only marker and the map centre all refer to one lot, and that
     * the marker is named with that lot's availability text.
     */
    private static void assertMarker(ParkingAreaAct act, String name, String count) {
        assertEquals(name, act.actionBar.getSubtitle());
        MapPOIItem[] markers = act.mapView.getPOIItems();
        assertEquals(1, markers.length);
        assertEquals(count, markers[0].getItemName());
        assertEquals(ParkingAreaHelper.getMapPoint(ParkingAreaHelper.TYPE_GIMPO, name), markers[0].getMapPoint());
        assertEquals(markers[0].getMapPoint(), act.mapView.getMapCenterPoint());
    }

    /** Rows sorted with the cargo lot last, counts on blue or red, the first lot marked. */
    @Test
    public void listsTheLotsSortedAndMarksTheFirst() {
        ParkingAreaAct act = openGimpo();
        assertEquals(View.GONE, act.llProgressLayout.getVisibility());
        // Free spaces are spaces minus parked: 1800 - 1500 = 300, 900 - 420 = 480 and 300 - 120 =
        // 180. For the second lot 2200 - 2250 is below zero, so it shows as full on red, and the
        // rest show on blue. The rows come in name order, not feed order.
        String[][] rows = {
                {"국내선 제1주차장", "300대 가능"},
                {"국내선 제2주차장(일반/에약)", "만차"},
                {"국제선주차장", "480대 가능"},
                {"화물청사 주차장", "180대 가능"}};
        assertEquals(rows.length, act.lvParking.getAdapter().getCount());
        for (int i = 0; i < rows.length; i++) {
            View row = row(act, i);
            assertEquals(rows[i][0], text(row, R.id.tv_name));
            // The feed's seconds are dropped in the row's updated text.
            assertEquals("2026-12-18 09:30", text(row, R.id.tv_updated_date));
            assertEquals(rows[i][1], text(row, R.id.tv_parking_available_cnt));
            int shape = rows[i][1].equals("만차") ? R.drawable.shape_red : R.drawable.shape_blue;
            assertEquals(shape, shadowOf(row.findViewById(R.id.tv_parking_available_cnt).getBackground())
                    .getCreatedFromResId());
        }
        assertMarker(act, "국내선 제1주차장", "300대 가능");
    }

    /** Tapping a lot moves the marker and the subtitle to it. */
    @Test
    public void tappingALotMarksIt() {
        ParkingAreaAct act = openGimpo();
        // Position 2 counts in sorted order, so this is the third row, not the feed's third item.
        shadowOf(act.lvParking).performItemClick(2);
        assertMarker(act, "국제선주차장", "480대 가능");
    }

    /** The refresh item asks the feed again and shows its new answer. */
    @Test
    public void refreshLoadsTheListAgain() {
        ParkingAreaAct act = openGimpo();
        // One fully parked lot replaces the four, and only the next request brings it.
        feed.items = lot("국제선주차장", "900", "900");
        shadowOf(act).clickMenuItem(R.id.menu_refresh);
        AppHost.waitForLoad(act);
        // One request comes from opening the screen and one from the refresh.
        assertEquals(2, feed.requests.size());
        assertEquals(1, act.lvParking.getAdapter().getCount());
        assertEquals("만차", text(row(act, 0), R.id.tv_parking_available_cnt));
        assertMarker(act, "국제선주차장", "만차");
    }

    /** With no feed to reach, a toast says so and the overlay hides. */
    @Test
    public void unreachableFeedShowsAToast() {
        // After the close, the proxy settings still point at the port, but nothing is listening,
        // so the screen's load fails.
        feed.close();
        ParkingAreaAct act = openGimpo();
        assertEquals("인터넷 또는 서버에 연결을 할 수 없습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, act.llProgressLayout.getVisibility());
    }

    /** Up and back both leave the screen. */
    @Test
    public void upAndBackLeaveTheScreen() {
        // Each way out needs its own screen, because the first one is already finishing after up.
        ParkingAreaAct up = openGimpo();
        shadowOf(up).clickMenuItem(android.R.id.home);
        assertTrue(up.isFinishing());
        ParkingAreaAct back = openGimpo();
        back.onBackPressed();
        assertTrue(back.isFinishing());
    }
}
