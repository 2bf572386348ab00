/*
 * Places a guide tip relative to its target: one of four sides or four corners.
 */
package com.norrevel.ui;

public enum GuidePosition {
	LEFT, TOP, RIGHT, BOTTOM, LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM
}
