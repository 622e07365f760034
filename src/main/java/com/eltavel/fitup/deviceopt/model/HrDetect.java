package com.eltavel.fitup.deviceopt.model;

/**
 * Custom heart rate detection: on or off, and every how many minutes.
 */
public class HrDetect {
    private boolean open;
    private int interval;

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    @Override
    public String toString() {
        return "HrDetect{open=" + open + ", interval=" + interval + "}";
    }
}
