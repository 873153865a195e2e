package com.dorteren.smartinsta.Model;

import java.util.ArrayList;

/** One page of the list: its items and the paging meta. */
public class Data_StoreModel {
    private ArrayList<StoreModel> data;
    private Meta meta;

    public ArrayList<StoreModel> getData() {
        return data;
    }

    public Meta getMeta() {
        return meta;
    }
}
