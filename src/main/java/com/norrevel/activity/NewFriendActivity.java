/*
 * Hosts a NewFriendFragment in the bind-mobile layout, built from the ".type" extra (default 1)
 * and given all launch extras as its arguments.
 */
package com.norrevel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.FragmentActivity;

import com.alterel.snapshare.R;
import com.norrevel.fragment.NewFriendFragment;

public class NewFriendActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bind_mobile);

        // The fragment is added only when the layout has a fragment_container.
        if (findViewById(R.id.fragment_container) != null) {
            // After recreation the fragment manager restores the existing fragment, so adding
            // another would create a duplicate.
            if (savedInstanceState != null) {
                return;
            }
            int type = this.getIntent().getIntExtra(".type", 1);
            NewFriendFragment bindFragment = new NewFriendFragment(type);
            bindFragment.setArguments(getIntent().getExtras());

            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, bindFragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Starts this screen with the fade transition; type goes into the ".type" extra read by
     * onCreate.
     */
    public static void launch(Activity activity, int type) {
        Intent intent = new Intent();
        intent.setClassName(activity.getPackageName(), NewFriendActivity.class.getName());
        intent.putExtra(".type", type);

        ActivityCompat.startActivity(activity, intent,
                ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.activity_fade_in, R.anim.activity_fade_out).toBundle());
    }
}
