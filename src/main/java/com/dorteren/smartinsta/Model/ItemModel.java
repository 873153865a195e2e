package com.dorteren.smartinsta.Model;

/** One orderable service: its name, category text, minimum order and rate. */
public class ItemModel {
    private String name;
    private String category;
    private String min;
    private Number rate;

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public String getMin() {
        return min;
    }

    public Number getRate() {
        return rate;
    }
}
