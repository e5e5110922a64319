/*
 * Shows the parking lots of one airport picked on the menu screen, with a map above a list and a
 * marker for the selected lot. The airport code and name arrive as intent extras. onCreate centres
 * the map on the airport, then runSearchThread fetches the lots on a background thread, sorts them
 * with ParkingAreaSort and posts them to handler. handler runs on the main thread, fills the list,
 * marks the first lot and hides the progress overlay. Tapping a row reuses setMarker, and the
 * refresh menu item reruns runSearchThread.
 */
package com.rallevio.airparkingarea;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.rallevio.airparkingarea.beans.ParkingAreaVo;
import com.rallevio.airparkingarea.helper.ADHelper;
import com.rallevio.airparkingarea.helper.ParkingAreaHelper;
import com.rallevio.airparkingarea.util.ParkingAreaSort;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;

import net.daum.mf.map.api.MapPOIItem;
import net.daum.mf.map.api.MapPoint;
import net.daum.mf.map.api.MapView;

public class ParkingAreaAct extends BaseAct {

    ListView lvParking;
    MapView mapView;
    LinearLayout llProgressLayout;

    String airportType;
    String airportName;
    ActionBar actionBar;
    /**
     * Holds the latest sorted result delivered by handler; it is replaced on every successful
     * search, refreshes included.
     */
    ArrayList<ParkingAreaVo> list;

    /**
     * Created in a field initializer while the activity is constructed on the main thread, so its
     * messages are handled where views may be touched. A what of -1 means the search failed, a
     * what of 1 means msg.obj carries the sorted list, and any other value only hides the overlay.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -1) {
                Toast.makeText(getApplicationContext(), "인터넷 또는 서버에 연결을 할 수 없습니다.", Toast.LENGTH_LONG).show();
            } else if (msg.what == 1) {
                list = (ArrayList<ParkingAreaVo>) msg.obj;
                lvParking.setAdapter(new ParkingAreaAdapter(ParkingAreaAct.this, 0, list));

                // Only the first lot in sorted order is marked, and only when the list is
                // non-empty and that lot has a map point; otherwise the map is left as it was.
                if (list.size() > 0) {
                    ParkingAreaVo vo = list.get(0);
                    if (vo.localPoint != null) {
                        setMarker(vo.name, vo.parkingAvailableCnt, vo.localPoint);
                    }
                }
            }

            // Runs on both success and failure, so the overlay that runSearchThread shows is
            // always hidden again.
            llProgressLayout.setVisibility(View.GONE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.parking_area);
        Intent it = getIntent();
        // Both extras come from MainAct; airportType selects both the data source in
        // runSearchThread and the initial map centre.
        airportType = it.getStringExtra("AIR_PORT_TYPE");
        airportName = it.getStringExtra("AIR_PORT_NAME");

        actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(0xff067dff));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(airportName);

        mapView = new MapView(this);
        MapPoint mapPoint = ParkingAreaHelper.getMapPoint(airportType, null);
        // When ParkingAreaHelper returns no point, the map keeps its default centre.
        if (mapPoint != null) {
            mapView.setMapCenterPoint(mapPoint, true);
        }
        ViewGroup mapViewContainer = findViewById(R.id.map_view);
        mapViewContainer.addView(mapView);

        lvParking = findViewById(R.id.lv_parking);
        lvParking.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Reads from whichever adapter handler set last, and rows without a map point are
                // ignored.
                ParkingAreaVo vo = ((ParkingAreaAdapter) lvParking.getAdapter()).getItem(position);

                if (vo.localPoint != null) {
                    setMarker(vo.name, vo.parkingAvailableCnt, vo.localPoint);
                }
            }
        });

        // This must be assigned before runSearchThread, which makes the overlay visible straight
        // away.
        llProgressLayout = findViewById(R.id.ll_progress_layout);

        runSearchThread(airportType);

        ADHelper.settingAd(this);
        // onBackPressed later calls ADHelper.displayInterstitial before leaving the screen.
        ADHelper.loadAdmobInterstitialAd(this);
    }

    @Override
    public void onBackPressed() {
        // The action bar up button also comes here through onOptionsItemSelected, so both ways out
        // call ADHelper.displayInterstitial.
        ADHelper.displayInterstitial();

        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_parking_area, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home button, enabled by setDisplayHomeAsUpEnabled in onCreate, acts like the back
        // key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.menu_refresh) {
            // Refresh shows the progress overlay again and starts a new background search for the
            // same airport.
            runSearchThread(airportType);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private class ParkingAreaAdapter extends ArrayAdapter<ParkingAreaVo> {
        public ArrayList<ParkingAreaVo> items;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        public ParkingAreaAdapter(Context context, int textViewResourceId, ArrayList<ParkingAreaVo> items) {
            super(context, textViewResourceId, items);
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;

            // row_parking_area is inflated only when no recycled row is supplied; recycled rows
            // are fully rewritten below.
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.row_parking_area, null);
            }

            ParkingAreaVo vo = items.get(position);

            TextView tvName = v.findViewById(R.id.tv_name);
            TextView tvUpdatedDate = v.findViewById(R.id.tv_updated_date);
            TextView tvParkingAvailableCnt = v.findViewById(R.id.tv_parking_available_cnt);

            tvName.setText(vo.name);
            tvUpdatedDate.setText(sdf.format(vo.updatedDate));

            // A positive count shows the blue badge with the count and the text for available
            // cars, for example 12 gives 12대 가능. A count of zero or less shows the red badge
            // reading 만차, meaning full.
            if (vo.parkingAvailableCnt > 0) {
                tvParkingAvailableCnt.setBackgroundResource(R.drawable.shape_blue);
                tvParkingAvailableCnt.setText(vo.parkingAvailableCnt + "대 가능");
            } else {
                tvParkingAvailableCnt.setBackgroundResource(R.drawable.shape_red);
                tvParkingAvailableCnt.setText("만차");
            }

            return v;
        }
    }

    /**
     * 마커를 설정합니다.
     */
    private void setMarker(String title, int parkingAvailableCnt, MapPoint mp) {
        // 이전에 표시되어 있던 마커 삭제
        mapView.removeAllPOIItems();

        // The lot name goes into the action bar subtitle, while the marker itself shows only the
        // availability text.
        actionBar.setSubtitle(title);

        String markerTitle = "";
        // Uses the same wording as the list badge: a count of 5 gives 5대 가능, while 0 or a negative
        // count gives 만차.
        if (parkingAvailableCnt > 0) {
            markerTitle = parkingAvailableCnt + "대 가능";
        } else {
            markerTitle = "만차";
        }

        MapPOIItem marker = new MapPOIItem();
        marker.setItemName(markerTitle);
        // Every marker gets tag 0; only one marker exists at a time because removeAllPOIItems runs
        // first.
        marker.setTag(0);
        marker.setMapPoint(mp);
        marker.setMarkerType(MapPOIItem.MarkerType.BluePin);
        marker.setSelectedMarkerType(MapPOIItem.MarkerType.BluePin);

        mapView.addPOIItem(marker);
        // Selecting the new marker and then recentring on its point keep the chosen lot in view.
        mapView.selectPOIItem(marker, true);
        mapView.setMapCenterPoint(mp, true);
    }

    private void runSearchThread(final String airportType) {
        // The overlay is shown on the calling main thread; the fetch then runs on a new thread so
        // the main thread is not blocked.
        llProgressLayout.setVisibility(View.VISIBLE);
        new Thread() {
            @Override
            public void run() {
                try {
                    ArrayList<ParkingAreaVo> list;
                    // When airportType equals ParkingAreaHelper.TYPE_INCHUN, the separate
                    // getInchunParkingArea fetch is used; any other code goes to getParkingArea.
                    if (ParkingAreaHelper.TYPE_INCHUN.equals(airportType)) {
                        list = ParkingAreaHelper.getInchunParkingArea();
                    } else {
                        list = ParkingAreaHelper.getParkingArea(airportType);
                    }

                    // The list is sorted before it is posted, so both the list order and the lot
                    // that handler marks first follow ParkingAreaSort.
                    Collections.sort(list, new ParkingAreaSort());

                    // obtainMessage takes a pooled Message already bound to handler, and the list
                    // travels to the main thread in obj.
                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    msg.obj = list;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    // Any exception, including a null list reaching Collections.sort, is reported
                    // as what -1, so handler shows the connection toast.
                    Message msg = handler.obtainMessage();
                    msg.what = -1;
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

}
