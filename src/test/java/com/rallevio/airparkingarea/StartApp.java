package com.rallevio.airparkingarea;

import static com.rallevio.airparkingarea.AppHost.text;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.rallevio.airparkingarea.beans.MenuVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start, not a test: the plain test run leaves it out. It starts the app in
 * Robolectric, taps the airport numbered by -Dairport (0 to 9, default 0), waits for its parking
 * list and prints what the screens show; -Dlot then taps that row of the list, -Drefresh taps the
 * refresh item, and last the back key leaves the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        AppHost.giveSigningCertificate();
        MainAct main = Robolectric.setupActivity(MainAct.class);
        GridView grid = main.findViewById(R.id.gv_menu);
        System.out.println("== " + main.getSupportActionBar().getTitle());
        for (int i = 0; i < grid.getCount(); i++) {
            System.out.println(i + " " + ((MenuVo) grid.getItemAtPosition(i)).name);
        }

        shadowOf(grid).performItemClick(Integer.getInteger("airport", 0));
        ParkingAreaAct act = AppHost.startParkingAreaAct(shadowOf(main).getNextStartedActivity());
        System.out.println("map centre " + act.mapView.getMapCenterPoint());
        printList(act);
        System.out.println("ads: AdMob " + shown(act, R.id.adview_admob) + ", AdFit " + shown(act, R.id.adview_adam));

        String lot = System.getProperty("lot");
        if (lot != null) {
            shadowOf(act.lvParking).performItemClick(Integer.parseInt(lot));
            System.out.println("tapped " + lot + ": " + act.actionBar.getSubtitle() + ", map centre "
                    + act.mapView.getMapCenterPoint());
        }
        if (System.getProperty("refresh") != null) {
            shadowOf(act).clickMenuItem(R.id.menu_refresh);
            AppHost.waitForLoad(act);
            printList(act);
        }
        act.onBackPressed();
        System.out.println("back: screen left " + act.isFinishing());
    }

    private static void printList(ParkingAreaAct act) {
        System.out.println("== " + act.actionBar.getTitle() + " / " + act.actionBar.getSubtitle());
        ListAdapter adapter = act.lvParking.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, act.lvParking);
            System.out.println(i + " " + text(row, R.id.tv_name) + " | " + text(row, R.id.tv_updated_date)
                    + " | " + text(row, R.id.tv_parking_available_cnt));
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static String shown(ParkingAreaAct act, int id) {
        return act.findViewById(id).getVisibility() == View.VISIBLE ? "shown" : "hidden";
    }
}
