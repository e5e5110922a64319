/*
 * Base activity that passes the resume, pause and destroy callbacks to ADHelper before calling the
 * superclass, so every subclass gets ad lifecycle handling without repeating it.
 */
package com.rallevio.airparkingarea;

import androidx.appcompat.app.AppCompatActivity;

import com.rallevio.airparkingarea.helper.ADHelper;

public class BaseAct extends AppCompatActivity {

    @Override
    protected void onResume() {
    	ADHelper.adfitResume(this);

        super.onResume();
    }

    @Override
    protected void onPause() {
    	ADHelper.adfitPause(this);

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        ADHelper.adfitDestroy(this);

        super.onDestroy();
    }

}
