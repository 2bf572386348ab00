/*
 * Lets the user edit their nickname and avatar. onCreate fills the name field and six icon slots
 * from SnapShareSettings and the cached avatar, and the last slot becomes a camera button when the
 * device has a camera. A new avatar comes from the camera (request code 2) or an album Uri
 * (request code 4). onActivityResult rounds it into avatarView and, when write-storage permission
 * is already granted, saves it to a file whose id goes through setSelectedIcon. Otherwise it
 * requests that permission with code 3, and onRequestPermissionsResult saves avatarView's drawing
 * cache instead. saveUserInfo writes selectedIcon and the nickname back to the shared settings and
 * starts the nickname update.
 */
package com.norrevel.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alterel.snapshare.R;
import com.alterel.snapshare.SnapShareSettings;
import com.alterel.snapshare.util.ShareConfig;
import com.alterel.snapshare.util.SnapShareUtils;
import com.norrevel.base.util.device.ScreenUtil;
import com.norrevel.regist.UserAccountManager;
import com.norrevel.report.share.ShareMeReport;
import com.norrevel.ui.CircleDrawableUtils;
import com.norrevel.util.ImageUtils;
import com.norrevel.util.LogUtils;
import com.norrevel.util.OpLog;
import com.norrevel.util.ProfileCacheUtils;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public class MyInfoActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = MyInfoActivity.class.getSimpleName();
    ImageView avatarView;
    EditText userNameEdit;
    RelativeLayout saveLayout;

    /**
     * Container ids of the icon slots. Index i pairs with ShareConfig.BUTTON_IDS[i], and i as text
     * is compared with selectedIcon to decide whether that slot's checkbox shows.
     */
    static final int[] ICON_IDS = { R.id.icon_container_1, R.id.icon_container_2, R.id.icon_container_3, R.id.icon_container_4, R.id.icon_container_5,
            R.id.icon_container_6, };
    private SnapShareSettings userInfo;
    private Toolbar toolbar;
    private RelativeLayout rootLayout;
    private Handler handler;
    /**
     * Holds either a slot index as text or an id returned by ImageUtils.saveBitmapToFile.
     * setSelectedIcon keeps the old value for empty input and for "5".
     */
    private String selectedIcon;
    private View[] iconContainers;
    private ImageView[] iconImages;
    ImageView[] checkBoxes;
    private TextView saveButton;
    /**
     * Of these modes only MODE_CREATE is tested here, against from. It removes the back arrow,
     * renames the save button and starts the save button disabled when the stored name is empty.
     */
    private final int MODE_CREATE = 1;
    private final int MODE_MODIFY = 2;
    private final int MODE_VIEW = 3;
    private final int MODE_BIND = 4;

    String userName = null;
    boolean hasCamera = false;

    /**
     * Sent as the act of the report in onDestroy. It stays 0 unless a camera or album result has
     * been applied.
     */
    byte headSource = 0; // 0>unknown 3>相机 4>相册
    /**
     * One listener is shared by every slot, and each container carries its slot index as its tag.
     */
    private View.OnClickListener iconClickListener = new MyInfoIconClickListener(this);
    private PopupWindow popupWindow = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_myinfo);
        getWindow().setBackgroundDrawableResource(R.color.application_bg);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        Intent intent = this.getIntent();
        // With no launch intent, setup stops after the layout is set, and every view field stays
        // null.
        if (intent == null) {
            return;
        }

        hasCamera = getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);

        toolbar = (Toolbar) SnapShareUtils.findViewInActivity(this, R.id.toolbar);
        saveButton = (TextView) SnapShareUtils.findViewInActivity(this, R.id.my_info_btn_save);

        // In any mode other than MODE_CREATE, the toolbar arrow closes the screen through
        // MyInfoCloseListener.
        if(from == MODE_CREATE){
            toolbar.setNavigationIcon(null);
            saveButton.setText(getResources().getString(R.string.my_info_enter));
        }else {
            toolbar.setNavigationIcon(R.drawable.ico_titlebar_back);
            toolbar.setNavigationOnClickListener(new MyInfoCloseListener(this));
        }

        rootLayout = (RelativeLayout) SnapShareUtils.findViewInActivity(this, R.id.myinfo_layout);
        handler = new Handler();

        // 获取已存的数据
        userInfo = SnapShareSettings.getInstance();
        avatarView = (ImageView) SnapShareUtils.findViewInActivity(this, R.id.icon);
        // showAvatar draws the cached avatar and returns its id. An empty id or "5" leaves
        // selectedIcon unchanged.
        setSelectedIcon(ProfileCacheUtils.showAvatar(avatarView, true));
        userName = userInfo.getMyName();
        userNameEdit = (EditText) SnapShareUtils.findViewInActivity(this, R.id.user_name);
        userNameEdit.setText(userName);
        // Posted to the main looper, so it runs after onCreate returns and the text set above is
        // in place.
        handler.post(new SelectEndRunnable(this));
        userNameEdit.setOnFocusChangeListener(new UserNameFocusListener(this));
        saveLayout = (RelativeLayout) SnapShareUtils.findViewInActivity(this, R.id.setting_btn_save);
        saveLayout.setOnClickListener(new SaveUserInfoClickListener(this));
        // The text watcher is added only after this, so neither initial setText call reaches it.
        userNameEdit.setText(userInfo.getMyName());
        // Example: in create mode an empty stored name gives false and save starts disabled; in
        // every other mode save starts enabled.
        boolean enabled = from == MODE_CREATE ? (userNameEdit.getText().length() != 0) : true;
        saveLayout.setEnabled(enabled);
        userNameEdit.addTextChangedListener(new UserNameTextWatcher(this));

        iconContainers = new View[ICON_IDS.length];
        iconImages = new ImageView[ICON_IDS.length];
        checkBoxes = new ImageView[ICON_IDS.length];

        for (int i = 0; i < ICON_IDS.length; i++) {
            iconContainers[i] = SnapShareUtils.findViewInActivity(this, ICON_IDS[i]);
            iconImages[i] = (ImageView) SnapShareUtils.findView(iconContainers[i], R.id.icon);
            checkBoxes[i] = (ImageView) SnapShareUtils.findView(iconContainers[i], R.id.checkbox);

            // With a camera, index 5 shows the camera button, and its checkbox keeps the
            // visibility it was inflated with. Without one, index 5 behaves like the other slots.
            if (i == ICON_IDS.length - 1 && hasCamera) {
                iconImages[i].setImageResource(R.drawable.ico_button_camera);
            } else {
                iconImages[i].setImageResource(ShareConfig.BUTTON_IDS[i]);
                // Example: selectedIcon "2" shows only the third slot's checkbox. A saved-file id
                // matches no index, so every checkbox is hidden.
                checkBoxes[i].setVisibility(("" + i).equals(selectedIcon) ? View.VISIBLE : View.GONE);
            }

            iconContainers[i].setTag(i);
            iconContainers[i].setOnClickListener(iconClickListener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reports once per screen instance with the avatar source: 0, or 3 or 4 after a camera or
        // album result.
        new ShareMeReport().setAct(headSource).setOp((byte) 1).setSuccess((byte) 2).report();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean ret = false;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v != null && isTouchOutsideEdit(ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            ret = super.dispatchTouchEvent(ev);
        } else {
            if (getWindow().superDispatchTouchEvent(ev)) {
                ret = true;
            } else {
                ret = this.onTouchEvent(ev);
            }
        }
        return ret;
    }

    /**
     * Tests the event's x/y against userNameEdit's rectangle in window coordinates, using strict
     * comparisons. Example: a field at left 20 with width 300 treats x = 20 and x = 320 as outside
     * and 21..319 as inside. It also swaps the field's background and cursor to the focused look
     * for an inside touch and to the unfocused look otherwise.
     */
    public boolean isTouchOutsideEdit(MotionEvent ev) {
        boolean ret = false;
        int[] l = { 0, 0 };
        userNameEdit.getLocationInWindow(l);
        int left = l[0], top = l[1], bottom = top + userNameEdit.getHeight(), right = left + userNameEdit.getWidth();
        if ((ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom)) {
            ret = false;
            userNameEdit.setBackgroundDrawable(getResources().getDrawable(R.drawable.setting_edit_bottom));
            userNameEdit.setCursorVisible(true);
        } else {
            ret = true;
            userNameEdit.setCursorVisible(false);
            userNameEdit.setBackgroundDrawable(getResources().getDrawable(R.drawable.setting_edit_bottom_unfocus));
        }
        return ret;
    }

    /**
     * Starts this screen with a fade transition and puts from into the "from" extra;
     * MyInfoFragment passes 5.
     */
    static void launch(BaseActivity activity, int from) {
        Intent intent = new Intent();
        intent.putExtra("from", from);
        intent.setClassName(activity.getPackageName(), MyInfoActivity.class.getName());
        ActivityCompat.startActivity(activity, intent,
                ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.activity_fade_in, R.anim.activity_fade_out).toBundle());
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onClick(View v) {
    }

    void log(String msg) {
        LogUtils.logInfo(TAG, msg);
    }

    /**
     * With showSaveToast the nickname comes from the edit field and name is ignored; otherwise
     * name is stored as given. The icon is written before the name, and the nickname update is
     * then started with the current login state.
     */
    public void saveUserInfo(String name, boolean showSaveToast) {
        String nickName = showSaveToast ? userNameEdit.getEditableText().toString() : name;
        userInfo.setIcon(selectedIcon);
        userInfo.setMyName(nickName);
        UserAccountManager.getInstance().startModifyNick(UserAccountManager.getInstance().isLoggedIn());
        if (showSaveToast) {
            Toast.makeText(getApplicationContext(), R.string.myinfo_save_toast, Toast.LENGTH_SHORT).show();
        }
    }

    void setSelectedIcon(String photoId) {
        // Example: "3" or a saved-file id replaces selectedIcon, while null, "" and "5" leave it
        // unchanged, so the camera slot's index never becomes the selection.
        if (!TextUtils.isEmpty(photoId) && !"5".equals(photoId)) {
            selectedIcon = photoId;
        }
    }

    /**
     * Builds the take-photo and album popup on first use and reuses it afterwards. Each show
     * slides the content in from the bottom and dims the activity window to alpha 0.7. extra lifts
     * the popup 48dp when a navigation bar is present.
     */
    final void showHeadPopup() {
        int extra = ScreenUtil.hasNavigationBar(this) ? ScreenUtil.dpToPx(this, 48) : 0;
        if (popupWindow == null || popupWindow.getContentView() == null) {

            View view = View.inflate(getBaseContext(), R.layout.popwindow_edit_header, null);
            view.findViewById(R.id.take_photos).setOnClickListener(new MyInfoToggleClickListener(this));
            view.findViewById(R.id.choose_from_album).setOnClickListener(new MyInfoAlbumClickListener(this));
            view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.abc_slide_in_bottom));

            popupWindow = new PopupWindow(this);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // A non-null background lets touches outside the popup and the back key dismiss it on
            // older platform versions.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);

            popupWindow.setOnDismissListener(new MyInfoPopupDismissListener(this));
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.7f;
            getWindow().setAttributes(lp);

            popupWindow.setContentView(view);
            popupWindow.showAtLocation(userNameEdit, Gravity.BOTTOM, 0, extra);

        } else if (!popupWindow.isShowing()) {

            popupWindow.getContentView().startAnimation(AnimationUtils.loadAnimation(this, R.anim.abc_slide_in_bottom));
            popupWindow.showAtLocation(userNameEdit, Gravity.BOTTOM, 0, extra);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.7f;
            getWindow().setAttributes(lp);
        }
    }

    /**
     * On API 23 and above it always requests CAMERA with code 1 and returns false, so the camera
     * is opened later from onRequestPermissionsResult. Below 23 it returns true, letting the
     * caller open the camera directly.
     */
    final boolean checkCameraPermission() {
        boolean ret = true;
        if (Build.VERSION.SDK_INT >= 23) {
            ret = false;
            ActivityCompat.requestPermissions(this, new String[] { "android.permission.CAMERA" }, 1);
        } else {
            ret = true;
        }
        return ret;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 answers checkCameraPermission. Code 3 answers the storage request made in
        // onActivityResult, where the original bitmap is no longer held, so the image is taken
        // from avatarView's drawing cache.
        switch (requestCode) {
        case 1:
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                Toast.makeText(this, "Cannot get the CAMERA permission", Toast.LENGTH_SHORT).show();
            }
            break;
        case 3:
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                avatarView.setDrawingCacheEnabled(true);
                String photoId = ImageUtils.saveBitmapToFile(avatarView.getDrawingCache(), "myhead", ".jpg", null);
                setSelectedIcon(photoId);
            } else {
                Toast.makeText(this, "Cannot get the WriteStorage permission,head cannot be saved", Toast.LENGTH_SHORT).show();
            }
            break;
        default:
            return;
        }
    }

    /**
     * The result returns to onActivityResult with code 2. No output Uri is set, so the image
     * arrives as the "data" extra.
     */
    final void openCamera() {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        PackageManager packageManager = this.getPackageManager();
        List<ResolveInfo> resolveActivities = packageManager.queryIntentActivities(captureIntent, PackageManager.MATCH_DEFAULT_ONLY);

        // With several camera apps installed, pin the capture intent to a system one
        if (resolveActivities != null && resolveActivities.size() > 1) {

            // The first resolver passing the flag test pins the intent. A package lookup failure
            // is printed and skipped, and if none passes the intent is left unpinned.
            for (ResolveInfo resolveActivity : resolveActivities) {
                try {
                    if (resolveActivity.activityInfo != null) {
                        ApplicationInfo applicationInfo = packageManager.getApplicationInfo(resolveActivity.activityInfo.packageName, 0);
                        if (applicationInfo != null && ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1 || (applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 1)) {
                            captureIntent.setPackage(resolveActivity.activityInfo.packageName);
                            break;
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        startActivityForResult(captureIntent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.logInfo(TAG, "requestCode:" + requestCode + " resultCode:" + resultCode + " data:" + data);
        switch (requestCode) {
        case 2:
            if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                // A capture intent without an output Uri returns a small thumbnail Bitmap under
                // this key.
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                Drawable drawable = CircleDrawableUtils.createRoundedDrawable(bitmap, SnapShareUtils.dipToPx(96));
                avatarView.setImageDrawable(drawable);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                if (ContextCompat.checkSelfPermission(MyInfoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    String photoId = ImageUtils.saveBitmapToFile(bitmap, "myhead", ".jpg", null);
                    setSelectedIcon(photoId);
                } else {
                    ActivityCompat.requestPermissions(MyInfoActivity.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 3);
                }
                OpLog.logDebug("AcountInfo", "start update user head icon from camera");
                if (UserAccountManager.getInstance().isLoggedIn()) {
                    UserAccountManager.getInstance().startUpdateAvatar(true);
                } else {
                    UserAccountManager.getInstance().startUpdateAvatar(false);
                }
                headSource = 3;
            }
            break;
        case 4:

            // A cancelled pick, or one with no Uri, leaves the avatar and headSource untouched.
            if (resultCode != RESULT_OK || data == null || data.getData() == null) {
                break;
            }

            Uri uri = data.getData();

            // Read the bounds first to pick a sample size for the small avatar
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            Bitmap bitmap = null;
            // Target edge in pixels for the avatar, used to scale the decode down.
            int dip36 = ScreenUtil.dpToPx(this, 36);

            try {

                ParcelFileDescriptor pfd = getContentResolver().openFileDescriptor(uri, "r");
                if (pfd != null && pfd.getFileDescriptor() != null) {
                    FileDescriptor fd = pfd.getFileDescriptor();
                    BitmapFactory.decodeFileDescriptor(fd, null, options);

                    // Example: a 4000x3000 image with dip36 = 108 px gives 37. The decoder rounds
                    // down to a power of two, 32, so the bitmap is about 125 px wide. An image
                    // smaller than dip36 gives 0, which the decoder treats as 1.
                    int sampleSize = Math.max(options.outWidth, options.outHeight) / dip36;

                    options.inJustDecodeBounds = false;
                    options.inSampleSize = sampleSize;
                    bitmap = BitmapFactory.decodeFileDescriptor(fd, null, options);

                    pfd.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // A failed open or decode stops here without changing the avatar or headSource.
            if (bitmap == null) {
                break;
            }

            Drawable drawable = CircleDrawableUtils.createRoundedDrawable(bitmap, SnapShareUtils.dipToPx(96));
            avatarView.setImageDrawable(drawable);
            if (popupWindow != null) {
                popupWindow.dismiss();
            }

            if (ContextCompat.checkSelfPermission(MyInfoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                String photoId = ImageUtils.saveBitmapToFile(bitmap, "myhead", ".jpg", null);
                setSelectedIcon(photoId);
            } else {
                ActivityCompat.requestPermissions(MyInfoActivity.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 3);
            }

            OpLog.logDebug("AcountInfo", "start update user head icon from album");
            if (UserAccountManager.getInstance().isLoggedIn()) {
                UserAccountManager.getInstance().startUpdateAvatar(true);
            } else {
                UserAccountManager.getInstance().startUpdateAvatar(false);
            }
            headSource = 4;
            break;

        default:
            break;
        }
    }
}
