/*
 * Holds one friend search result and converts it into a contact record for storing as a friend.
 */
package com.norrevel.fragment;

import com.alterel.snapshare.bean.Peer;
import com.norrevel.database.ContactManager;

public class FriendItem {
    public String userId;
    public String nickname;
    public String avatarUrl;
    public int status;
    public int type;

    public FriendItem(String userId, String nickname, String avatarUrl, int type) {
        this.userId = userId;
        this.nickname = nickname;
        this.avatarUrl = avatarUrl;
        this.type = type;
    }

    public ContactManager.ContactInfo toContactInfo() {
        Peer contact = new Peer();
        String tmpNickname = this.nickname;
        // For type 1, the text from the first "(" on is cut, so "Ann (work)" becomes "Ann " with
        // its trailing space kept.
        if (this.type == 1) {
            // Drop the bracketed suffix from the nickname
            int bracketIndex = tmpNickname.indexOf("(");
            if (bracketIndex != -1) {
                tmpNickname = this.nickname.substring(0, bracketIndex);
            }
        }

        contact.setName(tmpNickname);
        // The user id fills both the GCM id and the device address of the contact.
        contact.setGcmId(this.userId);
        contact.setDeviceAddress(this.userId);
        contact.setIcon(100);
        return new ContactManager.ContactInfo(contact, this.avatarUrl, System.currentTimeMillis(), 0.0D, 0.0D);
    }

}
