// Stand-in for com.rilixtech.Country (CountryCodePicker): a country, as its calling code.
package com.rilixtech;

public class Country {
    private final String phoneCode;

    Country(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public String getPhoneCode() {
        return phoneCode;
    }
}
