/*
 * Stand-in for the wosmart UK watch SDK (com.wosmart.ukprotocollibary), written from this app's
 * calls. It talks to the simulated watch in stubs/watch/Watch.java.
 */
package com.wosmart.ukprotocollibary.applicationlayer;

/**
 * The watch's temperature settings: shown on the watch, adjusted, and in Celsius.
 */
public class ApplicationLayerTemperatureControlPacket {
    private boolean show;
    private boolean adjust;
    private boolean celsiusUnit;

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public boolean isAdjust() {
        return adjust;
    }

    public void setAdjust(boolean adjust) {
        this.adjust = adjust;
    }

    public boolean isCelsiusUnit() {
        return celsiusUnit;
    }

    public void setCelsiusUnit(boolean celsiusUnit) {
        this.celsiusUnit = celsiusUnit;
    }

    @Override
    public String toString() {
        return "TemperatureControl{show=" + show + ", adjust=" + adjust + ", celsiusUnit=" + celsiusUnit + "}";
    }
}
