package com.solvonex.albummanagement.ui.bean;

/**
 * The part of the IP-to-country JSON that CodeService reads, filled by Gson.
 */
public class IpCode {

    private String countryCode;

    public String getCountryCode() {
        return countryCode;
    }
}
