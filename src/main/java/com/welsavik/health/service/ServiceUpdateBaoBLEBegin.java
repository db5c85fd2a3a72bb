/*
 * Updates the bao's firmware over BLE with a 0A-then-chunks flow, sending through mBaoGatt. A 108
 * event loads and splits the firmware and sends its head in a 0A command. Each 1012 event carries
 * a hex chunk index in its name and sends that chunk, or posts 1013 at the end index. Each send
 * cancels the pending Timer and arms a new one in mTimer, which onDestroy cancels. Resends on 1006
 * stop after a limit and post 1017, while 0A timeouts resend with no limit.
 */
package com.welsavik.health.service;

import com.welsavik.health.event.DiscoveryServiceEvent;
import com.welsavik.health.util.BleLog;
import com.welsavik.health.util.BleProtocol;
import com.welsavik.health.util.ByteChunker;
import com.welsavik.health.util.BleUtils;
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

public class ServiceUpdateBaoBLEBegin extends ServiceForBaoCommunication {

    private static final String TAG = "ServiceUpdateBaoBLEBegin";
    private Timer mTimer;

    /**
     * Consecutive chunk-timeout count, held per instance here.
     */
    private int mTryCount=0;

    /**
     * Chunker from getBandFileBaoInfo; its chunk size equals the file length.
     */
    private ByteChunker mBeanBinFile;
    private String _content;

    /**
     * Firmware head, sent in the 0A command and as the payload of the first chunk.
     */
    private byte[] m_baseinfor;

    /**
     * Last chunk message sent, which sendFilePackageAgain reuses unchanged.
     */
    byte[] m_message=null;

    /**
     * Loads the bao firmware and keeps the chunker in mBeanBinFile for later chunk lookups. The
     * chunk size is set to the whole file length before splitting. Without a readable file the
     * update can't start: it ends as a failed 0A (1020), and null is returned.
     */
    private byte[] getBandFileBaoInfo() {

        byte[] bBeanFileAllData = null;
        try {
            bBeanFileAllData = FileLoader.readBytes(BleUtils.baoFirmwarePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bBeanFileAllData == null) {
            DiscoveryServiceEvent.post(1020);
            stopSelf();
            return null;
        }
        mBeanBinFile = new ByteChunker();
        // With the chunk size set to the file length, the end index used in sendFilePackage is
        // length/16; a 2048-byte file ends at 128.
        mBeanBinFile.setChunkSize(bBeanFileAllData.length);
        mBeanBinFile.split(bBeanFileAllData);
        return mBeanBinFile.getHead();
    }

    /**
     * 第一步发命令,发送发送文件
     */

    private void send0AMessage(byte[] head) {
        if(null!=mTimer){
            mTimer.cancel();
        }
        byte[] message = BleProtocol.buildBinInfoCommand(head);
        whenConnectedThenSendBaseMessage(mBaoGatt, message);
        mTimer = new Timer();
        // Arms the 0A timeout under type 1012 with CommonUtil.connectTimeout.
        startTimeTaskByType(mTimer,1012, CommonUtil.connectTimeout);

    }

    /**
     * 发送文件内容包
     *
     * @param event
     */

    private void sendFilePackage(DiscoveryServiceEvent event) {
        if (mTimer != null) {
            mTimer.cancel();
        }


        // A null name marks the first send, so the head goes out as chunk (0, 0).
        _content = event.getName();

        if (_content == null) {
            //第一次发送
            m_message =
                    BleProtocol.buildDataChunk((byte) 0, (byte) 0, m_baseinfor);
        } else {

            // The name is both header and index: the first two bytes of its decoding head the
            // chunk, and its base-16 value picks it, so "0020" selects chunk 32.
            byte[] content = HexUtil.hexToBytes(_content);
            int sessionNum;
            try {
                sessionNum = Integer.valueOf(_content,16);
            } catch (NumberFormatException e) {
                sessionNum = -1;
            }
            BleLog.error(TAG, "发到--》" + sessionNum+"/"+mBeanBinFile.getChunkSize()/16);
            // Checked before the range test. With a 2048-byte file, "0080" parses to 128, so 1013
            // is posted and nothing is sent.
            if (sessionNum==mBeanBinFile.getChunkSize()/16 ){
                BleLog.error(TAG, "发完了");
                mTimer.purge();
                DiscoveryServiceEvent.post(1013);
                return;
            }
            // A bad name sends nothing and only rearms the packet timer.
            if (sessionNum < 0 || sessionNum >= mBeanBinFile.getChunks().size()
                    || content == null || content.length < 2) {
                BleLog.error(TAG, "invalid chunk index: " + _content);
                mTimer = new Timer();
                startTimeTask(mTimer);
                return;
            }
            byte[] messageContent = mBeanBinFile.getChunks().get(sessionNum);
            m_message =
                    BleProtocol.buildDataChunk(content[0], content[1], messageContent);
        }

        BleLog.info(TAG, (int) m_message[0] + "-" + (int) m_message[1] + "-" + (int) m_message[2] + "-" + (int) m_message[3] + "-" + (int) m_message[4] + "-" + (int) m_message[5] + "-" + (int) m_message[6] + "-" + (int) m_message[7] + "-" + (int) m_message[8] + "-" + (int) m_message[9] + "-" + (int) m_message[10] + "-" + (int) m_message[11] + "-" + (int) m_message[12] + "-" + (int) m_message[13] + "-" + (int) m_message[14] + "-" + (int) m_message[15] + "-" + (int) m_message[16] + "-" + (int) m_message[17] + "-" + (int) m_message[18] + "-" + (int) m_message[19]);

        whenConnectedThenSendBaseMessage(mBaoGatt,
                m_message);
        // A cancelled java.util.Timer rejects new tasks, so each send uses a fresh one.
        mTimer = new Timer();
        startTimeTask(mTimer);
    }


    /**
     * Resends the last chunk unchanged and rearms the timer. If no chunk has been sent yet, it
     * posts 1015 instead.
     */
    private void sendFilePackageAgain( DiscoveryServiceEvent event) {

        if(m_message!=null){
            BleLog.info(TAG, "重新发的包-->" + (int) m_message[0] + "-" + (int) m_message[1] + "-" + (int) m_message[2] + "-" + (int) m_message[3] + "-" + (int) m_message[4] + "-" + (int) m_message[5] + "-" + (int) m_message[6] + "-" + (int) m_message[7] + "-" + (int) m_message[8] + "-" + (int) m_message[9] + "-" + (int) m_message[10] + "-" + (int) m_message[11] + "-" + (int) m_message[12] + "-" + (int) m_message[13] + "-" + (int) m_message[14] + "-" + (int) m_message[15] + "-" + (int) m_message[16] + "-" + (int) m_message[17] + "-" + (int) m_message[18] + "-" + (int) m_message[19]);
            whenConnectedThenSendBaseMessage(mBaoGatt,
                    m_message);
            if (mTimer != null) {
                mTimer.cancel();
            }
            mTimer = new Timer();
            startTimeTask(mTimer);
        }else {
            BleLog.info(TAG, "没有数据，需要从头发");
            DiscoveryServiceEvent.post(1015);
        }
    }

    @Subscribe
    public void onCharacteristicChanged(CharacteristicChangedEvent event) {
        mWriteChar = getMbaoService().getWriteCharacteristics();
        whenScanThenConnectedDisposeBaseEvent(event,mWriteChar);

    }
    @Subscribe
    public void onControl(DiscoveryServiceEvent event) {
        BleLog.info(TAG, "onControl-> " + event.toString());
        switch (event.getType()) {

            case 108:
                BleLog.error(TAG, "连接上了  开始更新的手环  发送OA文件16位基本信息");
                // Reloads the firmware on every 108. On failure the load has posted 1020 and
                // stopped the service, so no 0A is sent.
                m_baseinfor = getBandFileBaoInfo();
                if (m_baseinfor == null) {
                    break;
                }
                send0AMessage(m_baseinfor);

                break;

            case 1012:
                //发OA完成，发文件包
                BleLog.error(TAG, "开始发送文件内容");
                // Resets the timeout count, so each 1012 starts resends from zero.
                mTryCount = 0;
                sendFilePackage(event);
                break;

            case 1006:
                BleLog.error(TAG, "发送文件内容包超时 重新发送");
                mTryCount++;
                // The first four timeouts in a row resend. The fifth resets the count and posts
                // 1017. A 1012 event resets this count.
                if (mTryCount < 5) {
                    sendFilePackageAgain(event);
                }else {
                    mTryCount=0;
                    DiscoveryServiceEvent.post(1017);
                }
                break;

            case 1016:
                BleLog.error(TAG, "发送0A包超时");
                // Each 1016 resends the 0A with the stored head; no count limits these resends.
                send0AMessage(m_baseinfor);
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
        BleLowLevelBus.getInstance().unregister(this);
        // Cancelling here keeps a pending timeout from posting after the service is destroyed.
        if (mTimer != null) {
            mTimer.cancel();
        }
        BleLog.info(TAG, "onDestroy");
    }


    @Override
    protected byte[] what_Message_Need_Send() {

        // Does the same load as the 108 path and returns the 0A command, or null when the file
        // could not be read.
        m_baseinfor = getBandFileBaoInfo();
        return m_baseinfor == null ? null : BleProtocol.buildBinInfoCommand(m_baseinfor);
    }

    @Override
    public void end() {

    }
}
