package com.norrevel.util;

/**
 * Asked during a long file operation whether it should stop.
 */
public interface IProgressCtrl {
	boolean isStop();
}
