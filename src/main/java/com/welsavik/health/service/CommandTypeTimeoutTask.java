/*
 * Timer task bound to one command type at construction. When it fires, it maps that type to a
 * discovery event and posts it. Types 1024, 1027, 1001 and 1030 are posted unchanged, 109 is
 * posted as 111, and 1012 is posted as 1016.
 */
package com.welsavik.health.service;

import com.welsavik.health.event.DiscoveryServiceEvent;
import com.welsavik.health.util.BleLog;

import java.util.TimerTask;

class CommandTypeTimeoutTask extends TimerTask {

    final ServiceForBLECommunication communication;
    private final int type;

    CommandTypeTimeoutTask(
            ServiceForBLECommunication serviceForBLECommunication, int type) {
        communication = serviceForBLECommunication;
        this.type = type;
    }

    @Override
    public void run() {
        BleLog.info(communication.TAG, "startTimeTaskByType time out ");
        // Any type not listed falls to default and posts nothing, so only the generic timeout line
        // above is logged for it.
        switch (type) {
            case 1024:
                BleLog.info(communication.TAG, "request real  data  time out  请求实时数据超时咯******** ");
                DiscoveryServiceEvent.post(type);
                break;
            case 1027:
                BleLog.info(communication.TAG, "再次发送请求丢失的ECG数据命令******** ");
                DiscoveryServiceEvent.post(type);
                break;
            case 1001:
                BleLog.info(communication.TAG, "stop real  data  time out  停止实时数据超时咯******** ");
                DiscoveryServiceEvent.post(type);
                break;
            // The posted code differs from the type here: a 109 timeout arrives as event 111, so
            // listeners must handle 111, not 109.
            case 109:
                BleLog.error(communication.TAG, "发送对时命令超时 ");
                DiscoveryServiceEvent.post(111);
                break;
            case 1030:
                BleLog.error(communication.TAG, "发送解绑命令超时 ");
                DiscoveryServiceEvent.post(type);
                break;
            // Likewise, a 1012 timeout is reported to listeners as event 1016 rather than 1012.
            case 1012:
                BleLog.info(communication.TAG, "EVENT_RETURN_BIN_FILE_BASE_INFOR_OK time out ");
                DiscoveryServiceEvent.post(1016);
                break;
            default:
                break;

        }

    }

}
