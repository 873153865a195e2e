package com.dorteren.smartinsta.Model;

import java.util.ArrayList;

/** One page of the list: its items and the paging meta. */
public class Data_AffiliateModel {
    private ArrayList<AffiliateModel> data;
    private Meta meta;

    public ArrayList<AffiliateModel> getData() {
        return data;
    }

    public Meta getMeta() {
        return meta;
    }
}
