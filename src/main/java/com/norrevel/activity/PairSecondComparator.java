package com.norrevel.activity;

import android.support.v4.util.Pair;

import java.util.Comparator;

class PairSecondComparator implements Comparator {
	final SearchActivity activity;

	PairSecondComparator(SearchActivity searchactivity) {
		activity = searchactivity;
	}

	@Override
	public int compare(Object obj, Object obj1) {
		return comparePair((Pair) obj, (Pair) obj1);
	}

	public int comparePair(Pair pair, Pair pair1) {
		// Orders pairs by their Integer second value, ascending; equal values compare as 0.
		return ((Integer) pair.second).compareTo((Integer) pair1.second);
	}
}
