/*
 * A list created holding only the given add task's contact, used to seed a new adapter.
 */
package com.norrevel.fragment;

import java.util.ArrayList;

class ContactSingletonList extends ArrayList {
    final ContactAddTask task;

    ContactSingletonList(ContactAddTask addTask, int size) {
        super(size);
        this.task = addTask;

        add(task.info);
    }
}
