/*
 * Request body that carries a single id under the key id.
 */
package com.obnera.app.data.rest.form;

import com.google.gson.annotations.SerializedName;

public class IdForm {

    @SerializedName("id")
    private long id;

    public IdForm(long id) {
        this.id = id;
    }
}
