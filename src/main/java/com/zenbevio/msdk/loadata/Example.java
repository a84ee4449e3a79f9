/*
 * Top-level wrapper for the fetched JSON. Gson fills the list from the "my-data" key, and the list
 * stays null when that key is absent, which LoadDataAsyn checks before using it.
 */
package com.zenbevio.msdk.loadata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Example {

    @SerializedName("my-data")
    @Expose
    private List<DataAppModel> dataAppModel = null;

    public List<DataAppModel> getDataAppModel() {
        return dataAppModel;
    }

    public void setDataAppModel(List<DataAppModel> dataAppModel) {
        this.dataAppModel = dataAppModel;
    }
}
