package com.norrevel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alterel.snapshare.R;
import com.alterel.snapshare.ShareContext;
import com.norrevel.StandInRun;
import com.norrevel.activity.FileManagerActivity;
import com.norrevel.activity.MainActivity;
import com.norrevel.activity.ProfileMomentActivity;
import com.norrevel.activity.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** The UI kit's widgets as the screens inflate them from their layouts and as a person uses them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest {

    private StandInRun run;

    @Before
    public void setUp() throws Exception {
        ShareContext.setAppContext(RuntimeEnvironment.getApplication());
        run = new StandInRun(null);
    }

    @After
    public void tearDown() {
        run.close();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The colour at the switch's thumb, as drawn: off and on thumbs both cover this point. */
    private static int thumbColour(CustomSwitch view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        float dp = view.getResources().getDisplayMetrics().density;
        return bitmap.getPixel((int) (15 * dp), view.getHeight() / 2);
    }

    @Test
    public void theMeTabsSettingsRowRipplesThenOpensSettingsWhoseSwitchesWearTheLayoutsColours() {
        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        idle();
        main.findViewById(R.id.user).performClick();
        idle();

        main.findViewById(R.id.layout_setting).performClick();
        assertNull(shadowOf(main).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());

        Activity settings = Robolectric.buildActivity(SettingActivity.class, next).setup().get();
        idle();
        CustomSwitch sound = (CustomSwitch) settings.findViewById(R.id.sound_switch);
        int on = settings.getResources().getColor(R.color.switch_thumb_on);
        int off = settings.getResources().getColor(R.color.switch_thumb_off);
        boolean wasOn = sound.isChecked();
        assertEquals(wasOn ? on : off, thumbColour(sound));
        long now = SystemClock.uptimeMillis();
        sound.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(wasOn ? off : on, thumbColour(sound));
    }

    @Test
    public void thePickersTabsShowEachPagesTitleAndATapTurnsToThatPage() {
        Activity picker = Robolectric.buildActivity(FileManagerActivity.class, new Intent()).setup().get();
        idle();
        SlidingTabLayout tabs = (SlidingTabLayout) picker.findViewById(R.id.tab);
        ViewPager pager = (ViewPager) picker.findViewById(R.id.pager);
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        assertEquals(pager.getAdapter().getCount(), strip.getChildCount());
        for (int i = 0; i < strip.getChildCount(); i++) {
            assertEquals(pager.getAdapter().getPageTitle(i), ((TextView) strip.getChildAt(i)).getText());
        }

        strip.getChildAt(3).performClick();
        idle();

        assertEquals(3, pager.getCurrentItem());
    }

    private static void touch(ViewGroup view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 50, y, 0));
    }

    @Test
    public void aPullDownOnAUsersMomentsFetchesWhatTheyPostedSince() throws Exception {
        run.post("/upload_info", "userid", "1000002", "username", "Ann", "description", "first", "type", "0");
        Intent intent = new Intent().putExtra("user_open_id", "1000002").putExtra("username", "Ann");
        Activity profile = Robolectric.buildActivity(ProfileMomentActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) profile.findViewById(R.id.list);
        run.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        run.post("/upload_info", "userid", "1000002", "username", "Ann", "description", "second", "type", "0");

        SuperSwipeRefreshLayout refresh = (SuperSwipeRefreshLayout) profile.findViewById(R.id.refreshlayout);
        touch(refresh, MotionEvent.ACTION_DOWN, 10);
        touch(refresh, MotionEvent.ACTION_MOVE, 200);
        touch(refresh, MotionEvent.ACTION_MOVE, 400);
        touch(refresh, MotionEvent.ACTION_UP, 400);

        run.runUntil(() -> list.getAdapter().getItemCount() == 2);
        assertFalse(refresh.isRefreshing());
    }
}
