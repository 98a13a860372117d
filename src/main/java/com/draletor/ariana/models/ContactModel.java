/*
 * Mutable holder of a name, phone and file path as public fields; the empty constructor leaves all
 * three null.
 */
package com.draletor.ariana.models;

public class ContactModel {
    public String name;
    public String phone;
    public String filePath;

    public ContactModel() {

    }

    public ContactModel(String name, String phone, String filePath) {
        this.name = name;
        this.phone = phone;
        this.filePath = filePath;
    }
}
