/*
 * Builds protobuf requests that upload or query measurement records and hands each one to
 * ServerApi.sendRequestToDevice, which posts it under the hex form of id_manager. Each method
 * wraps its payload in a RequestMessage stamped with version 0 and the current wall-clock millis,
 * so the methods differ only in request type and body. Results arrive asynchronously through the
 * AjaxCallBack, never as a return value.
 */
package com.welsavik.health.api;

import cn.common.util.DateUtil;

import com.google.protobuf.ByteString;
import com.welsavik.health.sql.bean.BeanSQL_MeasureHistory;

import valbeno.message.MessageUtil;
import valbeno.message.Messages.CreateData;
import valbeno.message.Messages.Measurement;
import valbeno.message.Messages.ReadMeasurementsInDay;
import valbeno.message.Messages.RequestMessage;
import valbeno.message.Messages.RequestType;
import valbeno.message.Messages.ResponseMessage;

import java.text.ParseException;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.FinalHttp;

public class MeasurementApi {

    public static void readMeasurementsInDay(FinalHttp http, byte[] id_manager, int daySinceEpoch,
                                                AjaxCallBack<ResponseMessage> callback) {
        // daySinceEpoch is passed through unchanged; no date conversion or range check happens
        // here.
        ReadMeasurementsInDay.Builder builder = ReadMeasurementsInDay.newBuilder()
                .setDay(daySinceEpoch);
        RequestMessage requestMessage = RequestMessage.newBuilder().setVersion(0)
                .setTimestamp(System.currentTimeMillis())
                .setType(RequestType.READ_MEASUREMENTS_IN_DAY)
                .setReadMeasurementsInDay(builder.build())
                .build();
        ServerApi.sendRequestToDevice(http, id_manager, callback, requestMessage);
    }


    public static void createMeasurement(FinalHttp http, byte[] id_manager, String mid, String uid, String mobile_phone,

                                          long measuringTime, String envbao_sn, String envbao_mcuid, double longitude, double latitude,

                                          int temperature, int humidity, int pm, int noise, int tvoc,

                                          String shareDetail, String pictureId, long updateTime,String city,

                                          AjaxCallBack<ResponseMessage> callback) {

        // Every argument is copied into a single Measurement, and measuringTime is used as given,
        // unlike createMeasurements, which derives it from a date string. The uid text goes
        // through MessageUtil.fromHex, and the resulting bytes are copied into a ByteString.
        Measurement measurement = Measurement.newBuilder().setEnvbaoMcuid(envbao_mcuid)

                .setEnvbaoSn(envbao_sn).setHumidity(humidity).setLatitude(latitude)

                .setLongitude(longitude).setMeasuringTime(measuringTime).setMid(mid)

                .setMobilePhone(mobile_phone).setNoise(noise).setPictureId(pictureId).setPm(pm)

                .setShareDetail(shareDetail).setTemperature(temperature).setTvoc(tvoc)

                .setLocationName(city)

                .setUid(ByteString.copyFrom(MessageUtil.fromHex(uid))).setUpdateTime(updateTime).build();
        // This sends a single-record CREATE_DATA request, the same request type the batch method
        // sends with many records.
        CreateData data = CreateData.newBuilder().addMeasurement(measurement).build();
        RequestMessage requestMessage = RequestMessage.newBuilder().setVersion(0)
                .setTimestamp(System.currentTimeMillis()).setType(RequestType.CREATE_DATA)
                .setCreateData(data).build();
        ServerApi.sendRequestToDevice(http, id_manager, callback, requestMessage);
    }

    public static void createMeasurements(FinalHttp http, byte[] id_manager,
                                           List<BeanSQL_MeasureHistory> list,
                                           AjaxCallBack<ResponseMessage> callback)

            throws ParseException {

        // One CreateData holds every record of the list, so the whole batch travels in one
        // request; an empty list still sends CREATE_DATA with no measurements.
        CreateData.Builder createData = CreateData.newBuilder();
        // A single builder is reused across iterations. Each addMeasurement(builder) builds a
        // snapshot of its current fields, and because every field is set on each pass, no value
        // from the previous record carries over.
        Measurement.Builder builder = Measurement.newBuilder();
        for(int i=0;i<list.size();i++){
            BeanSQL_MeasureHistory history = list.get(i);
            // The stored time text is parsed with the pattern shown and integer-divided by 1000,
            // turning millis into whole seconds; 1,500,000,999 ms becomes 1,500,000. A
            // ParseException from any record leaves the method before anything is sent, so one bad
            // row aborts the whole batch.
            long l = DateUtil.parseToMillis(history.getTime(), "yyyy年MM月dd日 HH时mm分ss秒") / 1000;
            // getMid() is concatenated with an empty string so that whatever type it has is sent
            // as text; the temper and gas columns feed the temperature and tvoc fields.
            builder.setEnvbaoMcuid(history.getEnvbaoMcuid())

                    .setEnvbaoSn(history.getEnvbaoSn()).setHumidity(history.getHumidity())

                    .setLatitude(history.getLatitude())

                    .setLongitude(history.getLongitude()).setMeasuringTime(l)

                    .setMid(history.getMid()+"")

                    .setMobilePhone(history.getMobile_phone())

                    .setNoise(history.getNoise())

                    .setPictureId(history.getPictureid())

                    .setPm(history.getPm())

                    .setLocationName(history.getCity())

                    .setShareDetail(history.getShareDetail()).setTemperature(history.getTemper())

                    .setTvoc(history.getGas())

                    .setUid(ByteString.copyFrom(MessageUtil.fromHex(history.getUserid())))

                    .setUpdateTime(history.getUpdateTime()).build();

            createData.addMeasurement(builder);
        }


        RequestMessage requestMessage = RequestMessage.newBuilder().setVersion(0)

                .setTimestamp(System.currentTimeMillis()).setType(RequestType.CREATE_DATA)
                .setCreateData(createData).build();

        ServerApi.sendRequestToDevice(http, id_manager, callback, requestMessage);

    }
}
