/*
 * Checks the launch screen under Robolectric: the airport grid and the parking screen a tap
 * starts, the two ad banners that replace each other when a load fails, and the key hash logged at
 * start. Each test first gives the app a signing certificate through AppHost, because the launch
 * screen logs a hash of it. The ad stubs answer each load with a posted failure, so the main
 * looper must be idled before their effects show.
 */
package com.rallevio.airparkingarea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.kakao.adfit.ads.ba.BannerAdView;
import com.rallevio.airparkingarea.helper.ADHelper;
import com.rallevio.airparkingarea.helper.ParkingAreaHelper;

import java.security.MessageDigest;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActTest {

    /** The grid of airports, and the parking screen that a tap opens. */
    @Test
    public void tappingAnAirportOpensItsParkingScreen() throws Exception {
        AppHost.giveSigningCertificate();
        MainAct main = Robolectric.setupActivity(MainAct.class);
        GridView grid = main.findViewById(R.id.gv_menu);
        // Ten airports are expected, but only the first four icons are checked; the fourth is blue
        // again, like the first.
        assertEquals(10, grid.getCount());
        int[] icons = {R.drawable.icon_blue, R.drawable.icon_purple, R.drawable.icon_green, R.drawable.icon_blue};
        for (int i = 0; i < icons.length; i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            ImageView icon = cell.findViewById(R.id.iv_icon);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        assertEquals("제주공항", AppHost.text(grid.getAdapter().getView(3, null, grid), R.id.tv_name));

        // Robolectric only records the Intent that the tap starts, so the test builds the parking
        // screen from it by hand below.
        shadowOf(grid).performItemClick(3);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ParkingAreaAct.class.getName(), intent.getComponent().getClassName());
        assertEquals(ParkingAreaHelper.TYPE_JEJU, intent.getStringExtra("AIR_PORT_TYPE"));
        // The feed must be up before the screen starts, because AppHost waits until the screen's
        // load hides the overlay. The map is expected to centre on ParkingAreaHelper's point for
        // the lot named here.
        try (FeedServer feed = new FeedServer()) {
            ParkingAreaAct act = AppHost.startParkingAreaAct(intent);
            assertEquals("제주공항", act.actionBar.getTitle());
            assertEquals(ParkingAreaHelper.getMapPoint(ParkingAreaHelper.TYPE_JEJU, "여객주차장"),
                    act.mapView.getMapCenterPoint());
        }
    }

    /** AdFit stands in when AdMob fails, and the reverse; BaseAct drives the AdFit banner. */
    @Test
    public void adFitAndAdMobStandInForEachOther() {
        AppHost.giveSigningCertificate();
        // setup runs create, start and resume, and the idle that follows runs the AdMob stub's
        // posted failure, which hides AdMob and leaves AdFit showing.
        ActivityController<MainAct> controller = Robolectric.buildActivity(MainAct.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        MainAct act = controller.get();
        BannerAdView adfit = act.findViewById(R.id.adview_adam);
        assertEquals(View.GONE, act.findViewById(R.id.adview_admob).getVisibility());
        assertEquals(View.VISIBLE, adfit.getVisibility());
        // The stub records pause and resume in its paused flag.
        controller.pause();
        assertTrue(adfit.isPaused());
        controller.resume();
        assertFalse(adfit.isPaused());

        // A bare activity with the main layout checks ADHelper on its own: AdFit shows at once,
        // and AdMob takes its place only once the looper runs the AdFit stub's posted failure.
        Activity other = Robolectric.setupActivity(Activity.class);
        other.setContentView(R.layout.main);
        ADHelper.settingAdfit(other);
        assertEquals(View.VISIBLE, other.findViewById(R.id.adview_adam).getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, other.findViewById(R.id.adview_adam).getVisibility());
        assertEquals(View.VISIBLE, other.findViewById(R.id.adview_admob).getVisibility());
    }

    /** The Base64 SHA-1 of the signing certificate is logged at launch. */
    @Test
    public void logsTheSigningKeyHash() throws Exception {
        AppHost.giveSigningCertificate();
        Robolectric.setupActivity(MainAct.class);
        // MessageDigest's "SHA" is SHA-1, 20 bytes, and Base64 with padding turns that into
        // ceil(20 / 3) * 4 = 28 characters.
        String hash = Base64.getEncoder().encodeToString(
                MessageDigest.getInstance("SHA").digest(AppHost.CERTIFICATE.toByteArray()));
        assertEquals(28, hash.length());
        assertEquals(hash, ShadowLog.getLogsForTag("HASH KEY").get(0).msg);
    }
}
