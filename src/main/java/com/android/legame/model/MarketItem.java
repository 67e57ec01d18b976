package com.android.legame.model;

/**
 * Record with a label and two counters. Count and total are set independently and start at zero.
 */
public final class MarketItem extends BaseRecord {
    private String label;
    private int count;
    private int total;

    public final void setLabel(String value) {
        this.label = value;
    }

    public final int getCount() {
        return this.count;
    }

    public final void setCount(int value) {
        this.count = value;
    }

    public final int getTotal() {
        return this.total;
    }

    public final void setTotal(int value) {
        this.total = value;
    }

    public final String getLabel() {
        return this.label;
    }
}
