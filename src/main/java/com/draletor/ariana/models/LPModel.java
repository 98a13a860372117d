/*
 * Plain mutable record of three ints and a time string, with get and set pairs and no checks.
 */
package com.draletor.ariana.models;

public class LPModel {
    private int id;
    private int before;
    private int purchase;
    /**
     * Kept as a string in whatever form the caller sets; nothing here parses it.
     */
    private String time;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setBefore(int before) {
        this.before = before;
    }

    public int getBefore() {
        return before;
    }

    public void setPurchase(int purchase) {
        this.purchase = purchase;
    }

    public int getPurchase() {
        return purchase;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }
}
