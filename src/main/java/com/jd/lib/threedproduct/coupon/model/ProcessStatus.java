/*
 * Each constant carries an int code, which getValue returns; SUCCESS carries 0.
 */
package com.jd.lib.threedproduct.coupon.model;

/**
 * Result codes of coupon processing.
 */
public enum ProcessStatus {
    SUCCESS(0);

    private final int value;

    ProcessStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
