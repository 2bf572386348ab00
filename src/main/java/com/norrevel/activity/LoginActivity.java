/*
 * Opens the mobile-number binding flow. The ".type" extra selects which fragment fills the
 * container: 1, also the default, gives BindMobileFragment, and any other value gives
 * BindMobilePreFragment. The fragment is added only on the first creation, and it receives all the
 * intent extras as its arguments.
 */
package com.norrevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.alterel.snapshare.R;
import com.norrevel.fragment.BindMobileFragment;
import com.norrevel.fragment.BindMobilePreFragment;

public class LoginActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bind_mobile);

        // Adding only when savedInstanceState is null avoids a duplicate fragment, since the
        // fragment manager restores the existing one after recreation. The view check skips
        // layouts without the container.
        if (findViewById(R.id.fragment_container) != null && savedInstanceState == null) {
            Fragment f = null;
            int type = getIntent().getIntExtra(".type", 1);
            if (type == 1) {
                f = new BindMobileFragment(type);
            } else {
                f = new BindMobilePreFragment();
            }
            // The chosen fragment gets every intent extra, ".type" included, as its arguments.
            f.setArguments(getIntent().getExtras());
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.fragment_container, f).commit();
        }
    }

    /**
     * Only delegates to the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Stores the type under ".type", the key onCreate reads, and opens the screen with fade
     * animations.
     */
    public static void start(BaseActivity activity, int type) {
        Intent intent = new Intent();
        intent.putExtra(".type", type);
        intent.setClassName(activity.getPackageName(), LoginActivity.class.getName());

        ActivityCompat.startActivity(activity, intent,
                ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.activity_fade_in, R.anim.activity_fade_out).toBundle());
    }
}
