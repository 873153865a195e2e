package com.dorteren.smartinsta.Model;

/** One invited user; a blank one stands for the loading row at the end of a page. */
public class AffiliateModel {
    private String mobile;
    private String created_at;

    public String getMobile() {
        return mobile;
    }

    public String getCreated_at() {
        return created_at;
    }
}
