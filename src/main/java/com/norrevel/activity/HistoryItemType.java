/*
 * Distinguishes age-group header rows from file rows in the history list.
 */
package com.norrevel.activity;

enum HistoryItemType {
	Group, Child;
}
