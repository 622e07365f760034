/*
 * Declares the callbacks a listener receives during health data delivery: single records or lists
 * of sleep, heart rate, HRV, blood oxygen, temperature, sport and blood sugar data, plus
 * completion, loss and failure signals. Parameter types mix raw records from two protocol
 * libraries with the app's own beans.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.eltavel.fitup.deviceopt.model.OneHourData;
import com.eltavel.fitup.deviceopt.model.Sleep;
import com.eltavel.fitup.health.model.BloodSugarBean;
import com.eltavel.fitup.health.model.HomeHrvBean;
import com.eltavel.fitup.health.model.HomeSpo2Bean;
import com.eltavel.fitup.health.model.TemperatureBean;
import com.eltavel.fitup.sport.model.SportInfoBean;
import com.veepoo.protocol.model.datas.HRVOriginData;
import com.veepoo.protocol.model.datas.OriginData;
import com.veepoo.protocol.model.datas.OriginHalfHourData;
import com.veepoo.protocol.model.datas.Spo2hOriginData;
import com.wosmart.ukprotocollibary.applicationlayer.ApplicationLayerSpo2Packet;

import java.util.List;

/**
 * It has many abstract methods, so it is not a functional interface and cannot be implemented as a
 * lambda.
 */
public interface HealthDataListener {
    void onSleepDataChange(Sleep sleep);

    void onHalfHourData(OriginHalfHourData originHalfHourData);

    void onHourData(OneHourData oneHourData);

    void onFiveMinuteData(OriginData originData);

    void onHrvDataList(List<HRVOriginData> originData);

    void onHrvData(HomeHrvBean homeHrvBean);


    void onHrvIndex(int index, String date, int ret);

    void onBaseDataComplete(int index, boolean success);

    void onSleepDataComplete();

    void onHealthDataComplete(boolean success);

    void onDataLost();

    void onHealthDataFail();

    void onSportData(SportInfoBean sportInfoBean);
    void onRateDataList(List<OriginData> data);

    void onSpo2hData(HomeSpo2Bean homeSpo2Bean);
    /**
     * Takes a list of one protocol library's SpO2 records.
     */
    void onSpo2DataList(List<Spo2hOriginData> spo2hData);

    void onTemperatureData(TemperatureBean temperatureBean);
    void onTemperatureList(List<TemperatureBean> temperatureList);
    /**
     * Only this method has a default, empty body, so implementers may leave it out; every other
     * method must be overridden.
     */
    default void onBloodSugarData(BloodSugarBean bloodSugarBean) {}
    /**
     * Takes the other protocol library's SpO2 packets.
     */
    void onSpo2List(List<ApplicationLayerSpo2Packet> packets);
    /**
     * Each of these completion callbacks carries a success flag for one data kind.
     */
    void onHrComplete(boolean success);
    void onSpo2Complete(boolean success);
    void onHrvComplete(boolean success);
    void onTemperatureComplete(boolean success);

    
}
