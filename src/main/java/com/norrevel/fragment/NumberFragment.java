/*
 * Shows one integer in a TextView, taken from the EXTRA_NUMBER argument; it falls back to 0 when
 * there are no arguments or the key is absent.
 */
package com.norrevel.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alterel.snapshare.R;
import com.alterel.snapshare.util.SnapShareUtils;

public class NumberFragment extends BaseFragment {
	public static final String TAG = NumberFragment.class.getSimpleName();

	public static final String EXTRA_NUMBER = "EXTRA_NUMBER";
	public static final int DEFAULT_NUMBER = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflated with a null root, so the layout's root gets no params from a parent.
		View view = inflater.inflate(R.layout.fragment_number, null);

		int number = DEFAULT_NUMBER;
		if (getArguments() != null) {
			number = getArguments().getInt(EXTRA_NUMBER, DEFAULT_NUMBER);
		}
		TextView numberView = (TextView) SnapShareUtils.findView(view, R.id.number);
		numberView.setText(Integer.toString(number));

		return view;
	}

}
