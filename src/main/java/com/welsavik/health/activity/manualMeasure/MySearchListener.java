/*
 * Baidu location listener that reports to a Handler. A network fix with an address is sent as
 * message 101, with the BDLocation as obj. A null location, or any fix without such an address,
 * counts as a failure. Once failures reach maxFailCount, message 102 is sent.
 */
package com.welsavik.health.activity.manualMeasure;

import android.os.Handler;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.welsavik.health.util.BleLog;

public class MySearchListener implements BDLocationListener {

    private Handler handler;

    /**
     * A success never resets this count, so failures add up over the listener's whole life.
     */
    private int failCount = 0;

    private int maxFailCount = 5;

    public MySearchListener(Handler handler) {
        this.handler = handler;
    }

    private void recordFailure() {
        failCount++;
        // With maxFailCount at 5, the fifth failure sends 102. Every later failure sends it again,
        // because the count keeps growing.
        if (failCount >= maxFailCount) {
            handler.sendEmptyMessage(102);
        }
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        BleLog.debug("MySearchListener", "msg\u5b9a\u4f4d\u8fd4\u56de:" + location);
        if (location == null) {
            recordFailure();
        } else {
            StringBuffer sb = new StringBuffer();
            // Only network fixes that carry an address add it. Any other fix leaves the buffer
            // empty and counts as a failure.
            if (location.getLocType() == BDLocation.TypeNetWorkLocation && location.getAddrStr() != null) {
                sb.append(location.getAddrStr());
            }
            BleLog.debug("MySearchListener",
                    "msg:" + sb.toString());
            // The Message is built before the check but is sent only when an address was found.
            Message msg = new Message();
            if ("".equals(sb.toString())) {
                recordFailure();
            } else {
                msg.obj = location;
                msg.what = 101;
                handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onReceivePoi(BDLocation poiLocation) {
    }
}
