/*
 * Holds one phone entry of a device contact and makes it Parcelable, so lists of it can travel in
 * Intent extras as the picker's result does. writeToParcel and the private Parcel constructor must
 * keep the same field order: id, name, phone.
 */
package com.draletor.ariana.Contacts;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One phone number of a device contact. id is the numeric row id of that number.
 */
public class Contact implements Parcelable {
    public String id;
    public String name;
    public String phone;

    public Contact(String id, String name, String phone) {
        this.id = id;
        this.name = name;
        this.phone = phone;
    }

    private Contact(Parcel in) {
        id = in.readString();
        name = in.readString();
        phone = in.readString();
    }

    public static final Creator<Contact> CREATOR = new Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel in) {
            return new Contact(in);
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(phone);
    }

    @Override
    public String toString() {
        // Gives two lines, name above number; an ArrayAdapter row shows this text by default.
        return name + "\n" + phone;
    }
}
