/*
 * Key made of user id and uuid. Type and flag are carried but ignored by equals and hashCode, so
 * keys that differ only there match.
 */
package com.norrevel.activity;

public class TransferKey {
    String userId;
    String uuid;
    int type;
    int flag;
    
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof TransferKey)) {
            return false;
        }
        TransferKey key = (TransferKey)obj;
        // Both userId values and the other key's uuid must be non-null here, since equals is
        // called on them.
        if (!key.userId.equals(this.userId) || !key.uuid.equals(this.uuid)) {
            return false;
        }
        return true;
    }
    
    @Override
    public int hashCode() {
        int PRIME = 37;
        int result = 17;
        result = PRIME * result + this.userId.hashCode();
        result = PRIME * result + (this.uuid == null ? 0 : this.uuid.hashCode());
        return result;
    }
}
