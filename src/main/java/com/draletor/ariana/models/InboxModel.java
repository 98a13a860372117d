/*
 * Plain mutable holder for an inbox entry's int id and its title, content and time strings. Every
 * field has a setter and a getter that store and return it unchanged, with no validation or
 * formatting.
 */
package com.draletor.ariana.models;

public class InboxModel {
    private int id;
    private String title;
    private String content;
    private String time;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }
}
