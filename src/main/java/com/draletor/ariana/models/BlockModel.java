/*
 * Plain mutable holder of an int id and two strings, number and name, each stored and returned
 * unchanged by its own setter and getter, with no checks.
 */
package com.draletor.ariana.models;

public class BlockModel {
    private int id;
    private String number;
    private String name;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
