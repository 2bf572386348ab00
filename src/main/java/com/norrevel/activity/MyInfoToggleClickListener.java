/*
 * Click handler that opens the camera only when the activity's camera permission check passes;
 * otherwise the click does nothing.
 */
package com.norrevel.activity;

import android.view.View;

class MyInfoToggleClickListener implements View.OnClickListener {

    final MyInfoActivity activity;

    MyInfoToggleClickListener(MyInfoActivity infoactivity) {
        activity = infoactivity;
    }

    @Override
    public void onClick(View view)
    {
        if (activity.checkCameraPermission())
        {
            activity.openCamera();
            return;
        } else
        {
            return;
        }
    }
}
