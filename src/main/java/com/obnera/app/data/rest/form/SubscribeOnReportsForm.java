/*
 * Request body that carries the subscriber's mail address under the mail key.
 */
package com.obnera.app.data.rest.form;

import com.google.gson.annotations.SerializedName;

public class SubscribeOnReportsForm {

    @SerializedName("mail")
    private String mail;

    public SubscribeOnReportsForm(String mail) {
        this.mail = mail;
    }
}
