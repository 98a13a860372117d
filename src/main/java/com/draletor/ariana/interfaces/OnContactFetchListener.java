/*
 * Single callback handed a list of ContactModel entries; implementations may throw IOException.
 */
package com.draletor.ariana.interfaces;

import com.draletor.ariana.models.ContactModel;

import java.io.IOException;
import java.util.List;

public interface OnContactFetchListener {
    void onContactFetch(List<ContactModel> contactModelList) throws IOException;
}
