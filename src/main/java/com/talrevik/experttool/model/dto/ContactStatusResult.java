/*
 * Wraps a list of ContactStatusEntity items; the package-private field stays null until
 * setContactList stores a list reference.
 */
package com.talrevik.experttool.model.dto;

import java.util.List;

public class ContactStatusResult {
    List<ContactStatusEntity> contactList;

    public List<ContactStatusEntity> getContactList() {
        return contactList;
    }

    public void setContactList(List<ContactStatusEntity> contactList) {
        this.contactList = contactList;
    }
}
