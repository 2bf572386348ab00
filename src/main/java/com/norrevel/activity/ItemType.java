/*
 * The kinds of tutorial list row; each ordinal serves as the adapter's view-type index.
 */
package com.norrevel.activity;

enum ItemType {
	DEMO_INFO, INFO, RECEIVE, SEND
}
