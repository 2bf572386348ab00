package com.norrevel.fragment;

import com.alterel.snapshare.bean.Peer;
import com.norrevel.database.ContactManager$ContactInfo;

/**
 * Function entry (new friend, add friend, invite, divider) shown in the contact list
 * in place of a real contact.
 */
class ContactFragment$ContactInfoFun extends ContactManager$ContactInfo {
    final ContactFragment fragment;
    /**
     * funType is 1 to 4 as used by ContactFragment. iconRes is 0 for the divider.
     */
    public int funType;
    public int iconRes;

    public ContactFragment$ContactInfoFun(ContactFragment fragment, Peer peer, int iconRes, int funType) {
        super(peer, 0L, 0.0d, 0.0d);
        this.fragment = fragment;
        this.iconRes = iconRes;
        this.funType = funType;
    }
}
