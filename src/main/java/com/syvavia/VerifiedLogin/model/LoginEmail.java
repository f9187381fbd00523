/*
 * Gson model holding a single email value, mapped to the JSON key "email".
 */
package com.syvavia.VerifiedLogin.model;

import com.google.gson.annotations.SerializedName;

public class LoginEmail {
    @SerializedName("email")
    String email;

    public String getEmail() {
        return email;
    }

}
