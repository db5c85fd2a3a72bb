/*
 * Handles HomeFragment's start-measure button. It starts a location request and recomputes the
 * days since the last sync. It opens ActivityMeasureSynthetic only when at least five days have
 * passed and a Bao device id is set; otherwise it shows one of two toasts.
 */
package com.welsavik.health.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.welsavik.health.R;
import com.welsavik.health.activity.manualMeasure.ActivityMeasureSynthetic;

class MeasureClickListener implements View.OnClickListener {
    final HomeFragment fragment;


    MeasureClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        fragment.startLocation();
        fragment.computeDaysSince();

        // For example, 3 days gives the too-frequent toast, while a missing sync date yields 6 and
        // passes. The location request above is started in either case.
        if (fragment.daysSinceMeasure < 5) {
            Toast.makeText(fragment.getActivity(),
                    fragment.getString(R.string.string_measure_too_much), Toast.LENGTH_LONG).show();
        } else {
            if (HomeFragment.app.getBaoDeviceId() == null) {
                Toast.makeText(HomeFragment.app.getBaseContext(), R.string.string_no_deivce,
                        Toast.LENGTH_SHORT).show();
            } else {
                HomeFragment.app.setSessionMode(2);
                Intent goToComprehensiveMeasureIntent = new Intent(fragment.getActivity(),
                        ActivityMeasureSynthetic.class);
                fragment.startActivity(goToComprehensiveMeasureIntent);
            }
        }

    }

}
