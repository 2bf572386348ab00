/*
 * Base for the app's fragments: logs onCreate and onCreateView under the class name plus " UITag",
 * and keeps the host intent's "from" extra. That value goes into a one-shot activity report sent
 * through ActiveReporter once manual reporting has been switched off.
 */
package com.norrevel.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norrevel.kinfoc.ActiveReporter;
import com.norrevel.util.LogUtils;

public class BaseFragment extends Fragment {

    public static String TAG = BaseFragment.class.getSimpleName();

    /**
     * The "from" int extra of the activity's intent, left at 0 when absent or when there is no
     * activity or intent.
     */
    protected int mFrom;
    private boolean mManualReport = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logInfo(getClass().getSimpleName() + " UITag", "onCreate");

        if (getActivity() != null && getActivity().getIntent() != null) {
            mFrom = getActivity().getIntent().getIntExtra("from", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.logInfo(getClass().getSimpleName() + " UITag", "onCreateView");

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void manualReport(boolean manual) {
        mManualReport = manual;
    }

    /**
     * Sends only while mManualReport is false, then sets it back to true, so each
     * manualReport(false) allows one report; with the default true nothing is sent.
     */
    public void reportActive() {
        if (!mManualReport) {
            Bundle args = new Bundle();
            args.putInt("from", mFrom);
            ActiveReporter.getInstance().report(this.getClass().getSimpleName(), args);
            mManualReport = true;
        }
    }

    /**
     * This overload does nothing with its arguments.
     */
    public void reportActive(Bundle args) {
    }
}
