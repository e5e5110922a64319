/*
 * Start screen that shows a grid of menu entries from MenuHelper; tapping an entry opens
 * ParkingAreaAct and passes that entry's code and name as the AIR_PORT_TYPE and AIR_PORT_NAME
 * extras. MenuAdapter builds each grid cell and cycles through three icons by position. On
 * creation the screen also sets up ads through ADHelper and logs the signing key hash computed by
 * getKeyHash.
 */
package com.rallevio.airparkingarea;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallevio.airparkingarea.beans.MenuVo;
import com.rallevio.airparkingarea.helper.ADHelper;
import com.rallevio.airparkingarea.helper.MenuHelper;
import com.kakao.util.maps.helper.Utility;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class MainAct extends BaseAct {

    GridView gvMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0xff067dff));

        gvMenu = findViewById(R.id.gv_menu);
        // The adapter holds the list returned by MenuHelper.getMenuList(), and the click listener
        // below reads items back from this same adapter by position.
        gvMenu.setAdapter(new MenuAdapter(this, 0, MenuHelper.getMenuList()));
        gvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The clicked position indexes the adapter directly, so the grid order and the
                // menu list order always match.
                MenuVo vo = ((MenuAdapter) gvMenu.getAdapter()).getItem(position);

                Intent intent = new Intent(MainAct.this, ParkingAreaAct.class);
                // ParkingAreaAct reads these two extras with the same keys: the code chooses which
                // parking data to load, and the name becomes the action bar title.
                intent.putExtra("AIR_PORT_TYPE", vo.code);
                intent.putExtra("AIR_PORT_NAME", vo.name);
                startActivity(intent);
            }
        });

        ADHelper.settingAd(this);

        // Logs the Base64 SHA digest of the app's signing certificate under the tag HASH KEY.
        Log.i("HASH KEY", getKeyHash(this));
    }

    private class MenuAdapter extends ArrayAdapter<MenuVo> {
        public ArrayList<MenuVo> items;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        public MenuAdapter(Context context, int textViewResourceId, ArrayList<MenuVo> items) {
            super(context, textViewResourceId, items);
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;

            // A recycled cell is reused when the grid supplies one, so row_main is inflated only
            // for cells not yet created.
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.row_main, null);
            }

            MenuVo vo = items.get(position);

            ImageView ivIcon = v.findViewById(R.id.iv_icon);
            // Icons cycle by position modulo 3: positions 0, 3 and 6 get blue, 1 and 4 get purple,
            // 2 and 5 get green. Grid positions are never negative, so exactly one branch runs.
            int i = position % 3;
            if (i == 0) {
                ivIcon.setImageResource(R.drawable.icon_blue);
            } else if (i == 1) {
                ivIcon.setImageResource(R.drawable.icon_purple);
            } else if (i == 2) {
                ivIcon.setImageResource(R.drawable.icon_green);
            }


            // Every cell, new or recycled, has its icon and name set here, so a recycled cell
            // never keeps the previous item's data.
            TextView tvName = v.findViewById(R.id.tv_name);
            tvName.setText(vo.name);

            return v;
        }

    }

    /**
     * Returns the unwrapped Base64 digest of the first signature for which a SHA MessageDigest can
     * be created. Returns null when package info cannot be read or no digest succeeds. Later
     * signatures are ignored once one succeeds.
     */
    public static String getKeyHash(final Context context) {
        PackageInfo packageInfo = Utility.getPackageInfo(context, PackageManager.GET_SIGNATURES);
        if (packageInfo == null)
            return null;

        for (Signature signature : packageInfo.signatures) {
            try {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                return Base64.encodeToString(md.digest(), Base64.NO_WRAP);
            } catch (NoSuchAlgorithmException e) {
                // A missing algorithm only logs a warning, and the loop moves on to the next
                // signature.
                Log.w("===", "키 해시 : " + signature, e);
            }
        }
        return null;
    }

}
