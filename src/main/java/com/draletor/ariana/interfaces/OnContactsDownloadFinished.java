/*
 * Single callback handed a map of String keys to ContactModel entries; implementations may throw
 * IOException.
 */
package com.draletor.ariana.interfaces;

import com.draletor.ariana.models.ContactModel;

import java.io.IOException;
import java.util.Map;

public interface OnContactsDownloadFinished {
    void contactsDownloadFinished(Map<String, ContactModel> contactMap) throws IOException;
}
