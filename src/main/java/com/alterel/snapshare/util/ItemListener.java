/*
 * Single-method callback that receives one item of type T.
 */
package com.alterel.snapshare.util;

public interface ItemListener<T> {
    void onItemReceived(T object);
}
