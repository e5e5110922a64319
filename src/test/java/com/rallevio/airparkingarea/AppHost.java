package com.rallevio.airparkingarea;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part, which Robolectric leaves out: an installed app has a signing certificate,
 * and the main looper keeps running while a parking load is on its way.
 */
final class AppHost {

    static final Signature CERTIFICATE = new Signature("3082010a0282010100c0ffee");

    private AppHost() {
    }

    static void giveSigningCertificate() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .signatures = new Signature[] {CERTIFICATE};
    }

    static ParkingAreaAct startParkingAreaAct(Intent intent) {
        ParkingAreaAct act = Robolectric.buildActivity(ParkingAreaAct.class, intent).setup().get();
        waitForLoad(act);
        return act;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until the progress overlay hides, for ten seconds at most. */
    static void waitForLoad(ParkingAreaAct act) {
        long end = System.currentTimeMillis() + 10000;
        while (act.llProgressLayout.getVisibility() == View.VISIBLE) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the parking load did not finish");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
