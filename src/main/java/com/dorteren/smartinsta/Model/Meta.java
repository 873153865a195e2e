/*
 * Paging meta; Gson fills lastPage from the reply's last_page key.
 */
package com.dorteren.smartinsta.Model;

import com.google.gson.annotations.SerializedName;

public class Meta {
    @SerializedName("last_page")
    private Integer lastPage;

    public Integer getLastPage() {
        return lastPage;
    }
}
