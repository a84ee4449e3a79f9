/*
 * Gson fills description from the prediction's "description" key by field name, so renaming the
 * field breaks it.
 */
package com.weldenex.digital.compass.forandroid.ui;

/**
 * One suggestion of the Places Autocomplete web API; Gson fills it from a prediction.
 */
public class AutoCompleteBean {
    private String description;

    public String getDescription() {
        return description;
    }
}
