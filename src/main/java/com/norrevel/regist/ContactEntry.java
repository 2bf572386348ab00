package com.norrevel.regist;

/**
 * A phone contact: its number (digits only, the key the friends server looks users up by) and
 * display name.
 */
public class ContactEntry {

    public final String id;
    public final String name;

    public ContactEntry(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
