/*
 * Handler owned by HomeFragment that acts on message codes. Code 101 stores the location's address
 * and coordinates in the application, 102 stores the unknown-address string, and 103 reloads the
 * stored measurement history. Both location codes then stop the fragment's location client, so a
 * started client is stopped after the first result it reports.
 */
package com.welsavik.health.fragment;

import android.os.Handler;
import android.os.Message;

import com.welsavik.health.R;

class LocationHandler extends Handler {

    final HomeFragment home;
    /**
     * Kept between messages; code 102 overwrites it with the unknown-address string.
     */
    String address = null;

    LocationHandler(HomeFragment f) {
        super();
        home = f;
    }

    @Override
    public void dispatchMessage(Message msg) {

        switch (msg.what) {
            case 101:
                // With a null result the previous address is stored again; it may still be
                // null.
                com.baidu.location.BDLocation location = (com.baidu.location.BDLocation) msg.obj;
                if (location != null) {
                    address = location.getAddrStr();
                    HomeFragment.app.setAddress(address);
                    HomeFragment.app.setLongitude(location.getLongitude());
                    HomeFragment.app.setLatitude(location.getLatitude());
                }
                HomeFragment.app.setAddress(address);
                home.locationClient.stop();
                break;
            case 102:
                address = HomeFragment.app.getBaseContext().getResources()
                        .getString(R.string.string_do_not_know);
                HomeFragment.app.setAddress(address);
                home.locationClient.stop();
                break;
            case 103:
                home.loadLatestHistory();
                break;
            default:
                break;
        }
    }

}
