/*
 * Background thread that loads the last user's device list. It reads the UID from the application
 * singleton and writes it into the owning service. When a UID exists, it builds the entry list,
 * stores it both on the service and in the application, and logs its size. Without a UID it only
 * logs, and the service's device list is left as it was.
 */
package com.welsavik.health.service;

import com.welsavik.health.ApplicationHealth;
import com.welsavik.health.util.BleLog;

class BleBeanListLoaderThread extends Thread {
    final ServiceGetBLEBeanListWithPhoneNum service;

    BleBeanListLoaderThread(ServiceGetBLEBeanListWithPhoneNum serviceGetBLEBeanListWithPhoneNum) {
        service = serviceGetBLEBeanListWithPhoneNum;
    }

    @Override
    public void run() {
        super.run();
        BleLog.info("ServiceGetBLEBeanListWithPhoneNum",
                "ServiceGetBLEBeanListWithPhoneNum-->begin ThreadGetBLEBeanListWithPhoneNum-->" + currentThread().getName());
        // 获取蓝牙设备列表
        BleLog.info("ServiceGetBLEBeanListWithPhoneNum", "select ble mac addr  from db where phonenumber is last user ");
        // The UID is written to the service even when it is null, so anything reading mLastUserUid
        // after a run with no user sees null.
        service.mLastUserUid = ApplicationHealth.getInstance().getUid();
        if (service.mLastUserUid == null) {
            BleLog.info("ServiceGetBLEBeanListWithPhoneNum", "no person");
        } else {
            // The newly built list replaces service.mBleBeans and is then handed to the
            // application through setEntryList.
            service.mBleBeans = ApplicationHealth.getInstance().buildEntryList();
            ApplicationHealth.getInstance().setEntryList(service.mBleBeans);
            BleLog.info("ServiceGetBLEBeanListWithPhoneNum", "list size" + service.mBleBeans.size());
            // An empty list only produces a log line; nothing further is fetched or retried in
            // this thread.
            if (service.mBleBeans.size() == 0) { // 列表中没有
                BleLog.info("ServiceGetBLEBeanListWithPhoneNum", "list still null selct form net");

            } else {
                BleLog.info("ServiceGetBLEBeanListWithPhoneNum", "ServiceGetBLEBeanListWithPhoneNum-->end ThreadGetBLEBeanListWithPhoneNum");
            }

        }


    }
}
