package com.dorteren.smartinsta.Model;

/** One store package; a blank one (no id) stands for the loading row at the end of a page. */
public class StoreModel {
    private Integer id;
    private String title;
    private String amount_has_to_pay;
    private String bazar_code;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAmount_has_to_pay() {
        return amount_has_to_pay;
    }

    public String getBazar_code() {
        return bazar_code;
    }
}
