/*
 * Drives a firmware update of the band over BLE as an event-driven state machine. A 108 event
 * loads and splits the firmware file and sends its head in a 0A command. A 1012 event then starts
 * the chunk loop, in which the event name carries the hex index of the next chunk to send. Each
 * send cancels the pending Timer and arms a new one in mTimer, so at most one timeout is pending,
 * and onDestroy cancels it. Timeouts 1016 and 1006 resend the last 0A or chunk up to a retry
 * limit, then post 1020 or 1017; 1013 is posted once the index reaches the end.
 */
package com.welsavik.health.service;

import android.content.Intent;

import com.welsavik.health.ApplicationHealth;
import com.welsavik.health.event.DiscoveryServiceEvent;
import com.welsavik.health.util.BleLog;
import com.welsavik.health.util.BleProtocol;
import com.welsavik.health.util.BleUtils;
import com.welsavik.health.util.ByteChunker;
import com.welsavik.health.util.CommonUtil;
import com.welsavik.health.util.FileLoader;
import com.welsavik.health.util.HexUtil;
import com.squareup.otto.Subscribe;
import com.valnobex.android.BleEventAdapter.BleLowLevelBus;
import com.valnobex.android.BleEventAdapter.events.CharacteristicChangedEvent;
import com.valnobex.android.BleEventAdapter.events.DiscoveredDevicesEvent;
import com.valnobex.android.BleEventAdapter.events.ScanningEvent;
import com.valnobex.android.BleEventAdapter.events.ServicesDiscoveredEvent;

import java.io.IOException;
import java.util.Timer;

public class ServiceUpdateBandBLEBegin extends ServiceForBandCommunication{

    private static final String TAG = "ServiceUpdateBandBLEBegin";
    private Timer mTimer;

    /**
     * Consecutive chunk-timeout count for the 1006 case. It is static, so the class holds it
     * rather than each service instance. A 1012 event resets it to 0.
     */
    private static int mTryCount=0;

    /**
     * Set by getBandFileBaseInfo. Its chunk size is the whole file length, which also fixes the
     * end index checked in sendFilePackage.
     */
    private ByteChunker mBeanBinFile;
    private String _content;

    /**
     * Count of 0A timeouts, reset on each 108; the third 1016 gives up.
     */
    private int mTrySendOACount=0;

    /**
     * Head of the firmware file, sent in the 0A command and as the payload of the first data
     * chunk.
     */
    private byte[] m_baseinfor;

    /**
     * Last data chunk message sent, kept so a 1006 timeout can resend it unchanged.
     */
    byte[] m_message=null;

    /**
     * Loads the band firmware and keeps the chunker in mBeanBinFile for later chunk lookups. The
     * chunk size is set to the whole file length before splitting. Without a readable file the
     * update can't start: it ends as a failed 0A (1020), and null is returned.
     */
    private byte[] getBandFileBaseInfo() {

        byte[] bBeanFileAllData = null;
        try {
            bBeanFileAllData = FileLoader.readBytes(BleUtils.bandFirmwarePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bBeanFileAllData == null) {
            DiscoveryServiceEvent.post(1020);
            stopSelf();
            return null;
        }

        mBeanBinFile = new ByteChunker();
        // Since the chunk size equals the file length, getChunkSize()/16 is the file length
        // divided by 16; a 4096-byte file ends at index 256.
        mBeanBinFile.setChunkSize(bBeanFileAllData.length);
        mBeanBinFile.split(bBeanFileAllData);

        return mBeanBinFile.getHead();
    }


    /**
     * 第一步发命令,发送发送文件
     **/
    private void send0AMessage(byte[] head) {
        // Cancels any pending timeout first, so only the timer for this 0A can post.
        if(null!=mTimer){
            mTimer.cancel();
        }
        byte[] message = BleProtocol.buildBinInfoCommand(head);

        whenConnectedThenSendBaseMessage(mBandGatt, message);
        mTimer = new Timer();
        // Arms the timeout under type 1012, whose timeout task posts 1016, the event onControl
        // answers by resending the 0A command.
        startTimeTaskByType(mTimer,1012, CommonUtil.connectTimeout);
    }


    /**
     * 发送文件内容包
     *
     * @param event
     */
    private void sendFilePackage(DiscoveryServiceEvent event) {
        if (null != mTimer) {
           mTimer.cancel();
        }
        // A null name means nothing has been sent yet, so the head goes out as chunk (0, 0).
        _content = event.getName();
        if (_content == null) {
            //第一次发送
            BleLog.info(TAG, "偏移量为0");
            m_message =
                    BleProtocol.buildDataChunk((byte) 0, (byte) 0, m_baseinfor);
        } else {

            // The name is used twice: the first two bytes of its hex decoding become the chunk
            // header, and its base-16 value picks the chunk. For the name "001A" the index is 26.
            byte[] content = HexUtil.hexToBytes(_content);
            int sessionNum;
            try {
                sessionNum = Integer.valueOf(_content,16);
            } catch (NumberFormatException e) {
                sessionNum = -1;
            }
            // The end test runs before the range check. With a 4096-byte file, "0100" parses to
            // 256, which equals 4096/16, so 1013 is posted and nothing is sent.
            if (sessionNum==mBeanBinFile.getChunkSize()/16 ){
                BleLog.error(TAG, "发完了");
                mTimer.purge();
                DiscoveryServiceEvent.post(1013);
                return;
            }
            // A name that fails to parse, points outside the chunk list or decodes to fewer than
            // two bytes sends nothing; only the packet timer is rearmed.
            if (sessionNum < 0 || sessionNum >= mBeanBinFile.getChunks().size()
                    || content == null || content.length < 2) {
                BleLog.error(TAG, "invalid chunk index: " + _content);
                mTimer = new Timer();
                startTimeTask(mTimer);
                return;
            }
            byte[] messageContent = mBeanBinFile.getChunks().get(sessionNum);
            BleLog.error(TAG, "发到--》" + sessionNum+"/"+mBeanBinFile.getChunkSize()/16);
            // Posts progress as 1018, giving the current index over the end index.
            DiscoveryServiceEvent.post(1018,"更新进度："+ sessionNum +"/"+mBeanBinFile.getChunkSize()/16);
            m_message =
                    BleProtocol.buildDataChunk(content[0], content[1], messageContent);
        }

        BleLog.info(TAG, (int) m_message[0] + "-" + (int) m_message[1] + "-" + (int) m_message[2] + "-" + (int) m_message[3] + "-" + (int) m_message[4] + "-" + (int) m_message[5] + "-" + (int) m_message[6] + "-" + (int) m_message[7] + "-" + (int) m_message[8] + "-" + (int) m_message[9] + "-" + (int) m_message[10] + "-" + (int) m_message[11] + "-" + (int) m_message[12] + "-" + (int) m_message[13] + "-" + (int) m_message[14] + "-" + (int) m_message[15] + "-" + (int) m_message[16] + "-" + (int) m_message[17] + "-" + (int) m_message[18] + "-" + (int) m_message[19]);

        whenConnectedThenSendBaseMessage(mBandGatt,
                m_message);
        // A cancelled java.util.Timer rejects new tasks, so each send hands startTimeTask a fresh
        // one.
        mTimer = new Timer();
        startTimeTask(mTimer);

    }


    /**
     * Resends m_message after a 1006 timeout. If nothing has been sent yet, it rebuilds the chunk
     * from the session key held by ApplicationHealth, and only when no firmware is loaded. A
     * missing key or an index outside the chunks posts 1015.
     */
    private void sendFilePackageAgain() {

        if(m_message==null){
            BleLog.info(TAG, "没有数据，需要重新获取偏移量");
            String content= ApplicationHealth.getInstance().getSessionKey();
            if(content==null){
                DiscoveryServiceEvent.post(1015);
                return;
            }
            byte[] sessionRealNum = HexUtil.hexToBytes(content);
            int sessionNum = Integer.valueOf(content,16);
            // The rebuild happens only when there is no chunker. If one exists while m_message is
            // null, nothing is built and the else branch logs it.
            if(null==mBeanBinFile){
                getBandFileBaseInfo();
                if (mBeanBinFile == null || sessionNum < 0 || sessionNum >= mBeanBinFile.getChunks().size()
                        || sessionRealNum == null || sessionRealNum.length < 2) {
                    DiscoveryServiceEvent.post(1015);
                    return;
                }
                m_message = mBeanBinFile.getChunks().get(sessionNum);
                m_message  = BleProtocol.buildDataChunk(sessionRealNum[0],sessionRealNum[1], m_message);
            }
        }

        if(m_message!=null&&m_message.length!=0){
            BleLog.info(TAG, "重新发的包-->" + (int) m_message[0] + "-" + (int) m_message[1] + "-" + (int) m_message[2] + "-" + (int) m_message[3] + "-" + (int) m_message[4] + "-" + (int) m_message[5] + "-" + (int) m_message[6] + "-" + (int) m_message[7] + "-" + (int) m_message[8] + "-" + (int) m_message[9] + "-" + (int) m_message[10] + "-" + (int) m_message[11] + "-" + (int) m_message[12] + "-" + (int) m_message[13] + "-" + (int) m_message[14] + "-" + (int) m_message[15] + "-" + (int) m_message[16] + "-" + (int) m_message[17] + "-" + (int) m_message[18] + "-" + (int) m_message[19]);
            whenConnectedThenSendBaseMessage(mBandGatt,
                    m_message);
            if (mTimer != null) {
                mTimer.cancel();
            }
            mTimer = new Timer();
            startTimeTask(mTimer);
        }else {
            BleLog.error(TAG,"message is null");
        }

    }


    @Subscribe
    public void onCharacteristicChanged(CharacteristicChangedEvent event) {

        // Refetches the write characteristic on each notification before the base handler runs.
        mWriteChar = getMbandService().getWriteCharacteristics();

        whenScanThenConnectedDisposeBaseEvent(event,mWriteChar);

    }

    @Subscribe
    public void onControl(DiscoveryServiceEvent event) {
        BleLog.info(TAG, "onControl-> " + event.toString());
        switch (event.getType()) {


            case 1016:
                BleLog.error(TAG, "发送0A包超时");
                mTrySendOACount++;
                if(mTrySendOACount<3){
                    // The count goes 1, 2, 3: the first two timeouts resend the 0A, and the third
                    // posts 1020 with the head.
                    send0AMessage(m_baseinfor);
                }else {
                    BleLog.info(TAG,"3次send0A失败");
                    DiscoveryServiceEvent.post(1020, m_baseinfor);
                }
                break;

            case 108:
                BleLog.info(TAG, "连接上了 ");
                BleLog.error(TAG, " 获取偏移量 发送OA文件16位基本信息");
                // Reloads and resplits the firmware on every 108, replacing any earlier chunker.
                // On failure the load has already posted 1020 and stopped the service.
                m_baseinfor = getBandFileBaseInfo();
                if (m_baseinfor == null) {
                    break;
                }
                mTrySendOACount = 0;
                send0AMessage(m_baseinfor);
                // Cleared after the 0A is sent, as what_Message_Need_Send also does.
                ApplicationHealth.getInstance().setReady(false);

                break;

            case 1006:
                BleLog.error(TAG, "发送文件内容包超时 重新发送");
                mTryCount++;
                // Timeouts 1 to 4 resend. The fifth resets the count and posts 1017 with the last
                // message.
                if (mTryCount < 5) {
                    sendFilePackageAgain();
                    BleLog.error(TAG, "重新发送"+mTryCount+"次");
                }else {
                    mTryCount=0;
                    DiscoveryServiceEvent.post(1017,m_message);
                }

                break;

            case 1012:
                //发OA完成，发文件包
                BleLog.error(TAG, "开始发送文件内容");
                // Resets the timeout count, so each 1012 starts resends from zero.
                mTryCount = 0;

                sendFilePackage(event);
                break;


            default:
                break;

        }
    }

    @Subscribe
    public void onDiscoveredDevice(DiscoveredDevicesEvent deviceEvent) {

        disposeDiscoveredDeviceEvent(deviceEvent);
    }

    @Subscribe
    public void onScanning(ScanningEvent scanningEvent) {
        disposeScanningEvent(scanningEvent);
    }

    @Subscribe
    public void onServiceDiscovered(ServicesDiscoveredEvent servicesEvent) {
        disposeServiceDiscovered(servicesEvent);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        BleLowLevelBus.getInstance().register(this);
        BleLog.info(TAG, "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering and cancelling the timer keep any timeout from posting after the service
        // is gone.
        BleLowLevelBus.getInstance().unregister(this);
        if (mTimer != null) {
            mTimer.cancel();
        }
        BleLog.info(TAG, "onDestroy");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
       return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected byte[] what_Message_Need_Send() {
        // Loads the firmware for the base class's send path and returns the 0A command built from
        // its head. It returns null when the file can't be read, after the load has posted 1020
        // and stopped the service.
        m_baseinfor = getBandFileBaseInfo();
        if (m_baseinfor == null) {
            return null;
        }
        byte[] message = BleProtocol.buildBinInfoCommand(m_baseinfor);
        ApplicationHealth.getInstance().setReady(false);
        return message;
    }
}
