/*
 * Wraps a growing list of contacts, and getCount reports its current size.
 */
package com.draletor.ariana.Contacts;

import java.util.ArrayList;

public class ContactsList {
    public ArrayList<Contact> contactArrayList = new ArrayList<>();

    public void addContact(Contact contact) {
        contactArrayList.add(contact);
    }

    public int getCount() {
        return contactArrayList.size();
    }
}
