/*
 * Holds the watch's support flags, copied by name from the library's support data when
 * DeviceOptManager gets it during the password handshake. Only bp and privateBp can change
 * afterwards. toString lists every flag, for logging.
 */
package com.eltavel.fitup.deviceopt.model;

import com.veepoo.protocol.model.datas.FunctionDeviceSupportData;
import com.veepoo.protocol.model.enums.EFunctionStatus;

/**
 * What the connected watch supports.
 */
public class DeviceFunction {
    private EFunctionStatus rtkBp3;
    private EFunctionStatus spo2H;
    private EFunctionStatus temperatureMeasure;
    private EFunctionStatus lowPower;
    private EFunctionStatus customHrDetect;
    private EFunctionStatus rtkBpSetting;
    private EFunctionStatus spo2Continuous;
    private EFunctionStatus glu;
    private EFunctionStatus bp;
    private EFunctionStatus privateBp;

    /**
     * Each flag is looked up by its string key once, so later changes to the library object are
     * not seen here.
     */
    public DeviceFunction(FunctionDeviceSupportData data) {
        rtkBp3 = data.getFunction("rtkBp3");
        spo2H = data.getFunction("spo2H");
        temperatureMeasure = data.getFunction("temperatureMeasure");
        lowPower = data.getFunction("lowPower");
        customHrDetect = data.getFunction("customHrDetect");
        rtkBpSetting = data.getFunction("rtkBpSetting");
        spo2Continuous = data.getFunction("spo2Continuous");
        glu = data.getFunction("glu");
        bp = data.getFunction("bp");
        privateBp = data.getFunction("privateBp");
    }

    public EFunctionStatus getRtkBp3() {
        return rtkBp3;
    }

    public EFunctionStatus getSpo2H() {
        return spo2H;
    }

    public EFunctionStatus getTemperatureMeasure() {
        return temperatureMeasure;
    }

    public EFunctionStatus getLowPower() {
        return lowPower;
    }

    public EFunctionStatus getCustomHrDetect() {
        return customHrDetect;
    }

    public EFunctionStatus getRtkBpSetting() {
        return rtkBpSetting;
    }

    public EFunctionStatus getSpo2Continuous() {
        return spo2Continuous;
    }

    public EFunctionStatus getGlu() {
        return glu;
    }

    public EFunctionStatus getBp() {
        return bp;
    }

    public EFunctionStatus getPrivateBp() {
        return privateBp;
    }

    /**
     * The only setters; the object is shared through DeviceDataManager, so a change is seen by
     * every reader until the next connect replaces it.
     */
    public void setBp(EFunctionStatus bp) {
        this.bp = bp;
    }

    public void setPrivateBp(EFunctionStatus privateBp) {
        this.privateBp = privateBp;
    }

    @Override
    public String toString() {
        // Flags are listed in declaration order, so log lines line up from one connect to the
        // next.
        return "DeviceFunction{rtkBp3=" + rtkBp3 + ", spo2H=" + spo2H + ", temperatureMeasure=" + temperatureMeasure + ", lowPower=" + lowPower + ", customHrDetect=" + customHrDetect + ", rtkBpSetting=" + rtkBpSetting + ", spo2Continuous=" + spo2Continuous + ", glu=" + glu + ", bp=" + bp + ", privateBp=" + privateBp + "}";
    }
}
