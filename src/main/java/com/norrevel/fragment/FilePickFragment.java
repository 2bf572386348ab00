/*
 * Runs a file-picking screen that starts at a home layout with three category entries (document,
 * archive, ebook) and storage tiles, and lets the user move into a category listing or a real
 * directory. Location is kept in mCurrentPath, which holds either a '#'-prefixed pseudo path or a
 * filesystem path, while mPathStack records earlier locations that the back key pops in reverse
 * order. Each move toggles the home, loading and list views, rebuilds the breadcrumb bar through
 * setNaviBar, and starts a worker thread (GroupListLoader or FileScanner) for the listing.
 * StorageLoader is started on its own thread when the view is created.
 */
package com.norrevel.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.snapshare.R;
import com.alterel.snapshare.cache.MediaScanner;
import com.alterel.snapshare.util.SnapShareUtils;
import com.norrevel.activity.FileManagerActivity;
import com.norrevel.base.util.storage.FileCopier;
import com.norrevel.base.util.text.FileSizeFormatter;
import com.norrevel.base.widget.PinnedHeaderExpandableListView;
import com.norrevel.ui.ArrowView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FilePickFragment extends AbsFilePickFragment implements View.OnClickListener {
   public static final String TAG = FilePickFragment.class.getSimpleName();

   MediaScanner mFileManager;
   List mGroupList;
   FrameLayout mFrameLayout;
   View mHeaderView;
   RelativeLayout mListViewContainer;
   PinnedHeaderExpandableListView mListView;
   View mLoadingContainer;
   ImageView mLoadingView;
   TextView mLoadingText;
   TextView mTVDocNum;
   TextView mTVArchiveNum;
   TextView mTVEBookNum;

   private LinearLayout mFolderEntryLayout;
   private LinearLayout mNaviBar;
   private LinearLayout mNaviBarPathContainer;

   /**
    * Length of the root path of the storage tile the user entered from, or -1 while at a pseudo
    * path; divideNaviLable returns null while it is negative, so real-path breadcrumbs need it set
    * first.
    */
   private int mCurrentPathRootLength = -1;
   private String mCurrentPathRootDisplayName = null;
   /**
    * Values beginning with '#' ("#HOME", "#C_DOC", "#C_ARCHIVE", "#C_EBOOK") are pseudo locations;
    * any other value is a directory path.
    */
   private String mCurrentPath = "#HOME";
   /**
    * Earlier values of mCurrentPath. Entries are pushed only when pushStack is true, so back
    * navigation, which passes false, shrinks the stack instead of growing it.
    */
   private ArrayList mPathStack = new ArrayList<>();
   AbsFilePickFragment.ExpandableAdapter mAdapter = new FilePickExpandableAdapter(this);

   /**
    * Android recreates fragments through a public no-argument constructor.
    */
   public FilePickFragment() {
      super(null);
   }

   public FilePickFragment(FilePickCallback callback) {
      super(callback);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      mFileManager = MediaScanner.getInstance();
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      super.onCreateView(inflater, container, savedInstanceState);
      view = View.inflate(getActivity(), R.layout.fragment_pick, null);

      mFrameLayout = (FrameLayout) SnapShareUtils.findView(view, R.id.fragment_pick);
      mListViewContainer = (RelativeLayout) SnapShareUtils.findView(view, R.id.list_container);
      mListView = (PinnedHeaderExpandableListView) SnapShareUtils.findView(view, R.id.list);
      mLoadingContainer = SnapShareUtils.findView(view, R.id.loading_container);
      mLoadingContainer.setVisibility(View.GONE);
      mFolderEntryLayout = (LinearLayout) SnapShareUtils.findView(view, R.id.folder_entry_layout);
      mFolderEntryLayout.setVisibility(View.VISIBLE);
      mLoadingView = (ImageView) SnapShareUtils.findView(view, R.id.loading_icon);
      mLoadingText = (TextView) SnapShareUtils.findView(view, R.id.loading_txt);

      mNaviBar = (LinearLayout) SnapShareUtils.findView(view, R.id.navibar);
      mNaviBar.setVisibility(View.VISIBLE);
      initNaviBarRootLable(inflater);

      mNaviBarPathContainer = (LinearLayout) SnapShareUtils.findView(mNaviBar, R.id.path);

      // The host must be a FileManagerActivity or this cast throws ClassCastException; the same
      // touch listener is shared by the frame and the three category items.
      final OnTouchListenerBase listener = new OnTouchListenerBase(((FileManagerActivity) getActivity()).getFragmentCallback());
      mFrameLayout.setClickable(true);
      mFrameLayout.setOnTouchListener(listener);

      Typeface tfDinCondLight = Typeface.createFromAsset(getActivity().getAssets(), "fonts/DINCond-Light.otf");
      mTVDocNum = initHomeCategaryItem((LinearLayout) view.findViewById(R.id.fm_classify_text_doc),
            R.id.fm_classify_text_doc_num, tfDinCondLight, listener);
      mTVArchiveNum = initHomeCategaryItem((LinearLayout) view.findViewById(R.id.fm_classify_text_archive),
            R.id.fm_classify_text_archive_num, tfDinCondLight, listener);
      mTVEBookNum = initHomeCategaryItem((LinearLayout) view.findViewById(R.id.fm_classify_text_ebook),
            R.id.fm_classify_text_ebook_num, tfDinCondLight, listener);

      // Started after the navi bar and category items are set up, so the fragment's views already
      // exist when the loader runs.
      Thread t = new Thread(new StorageLoader(this, inflater, listener));
      t.start();

      return view;
   }

   @Override
   public void onClick(View v) {
      int id = v.getId();
      // Runs for every click, whichever branch follows.
      onTapAction();
      switch (id) {
         case R.id.fm_classify_text_doc: {
            onEntryByType(6, true);
            break;
         }
         case R.id.fm_classify_text_archive: {
            onEntryByType(7, true);
            break;
         }
         case R.id.fm_classify_text_ebook: {
            onEntryByType(8, true);
            break;
         }
         default: {
            // Storage tiles carry these tags from createStorageView. The root length and display
            // name must be stored before onEntryByPath, because its setNaviBar call reads them
            // through divideNaviLable.
            Object object = v.getTag(R.id.tag_fm_path);
            if (object != null && object instanceof String) {
               String path = (String) object;
               mCurrentPathRootLength = FileCopier.getRootPath(path).length();
               mCurrentPathRootDisplayName = (String) v.getTag(R.id.tag_fm_display_name);
               onEntryByPath(path, true);
            }
         }
      }
   }

   /**
    * Returns true only when a back press is consumed; an empty stack or empty entry returns false
    * so the host handles it. ACTION_UP events fall out of the switch and also return false.
    */
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      switch (keyCode) {
         case KeyEvent.KEYCODE_BACK: {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
               if (mPathStack.isEmpty()) {
                  return false;
               }
               String path = (String) mPathStack.remove(mPathStack.size() - 1);
               if (TextUtils.isEmpty(path)) {
                  return false;
               }
               // A popped "#HOME" goes through onEntryByFakePath, which also clears the whole
               // stack.
               if (path.charAt(0) == '#') {
                  onEntryByFakePath(path, false);
               } else {
                  onEntryByPath(path, false);
               }

               return true;
            }
         }
      }

      return false;
   }

   /**
    * Maps the category type codes used by onClick to their pseudo paths; any other code gives
    * null.
    */
   private String getFakePath(int type) {

      switch (type) {
         case 6: {
            return "#C_DOC";
         }
         case 7: {
            return "#C_ARCHIVE";
         }
         case 8: {
            return "#C_EBOOK";
         }
         default: {
            return null;
         }
      }
   }

   /**
    * "#HOME" always resets the screen, even when already home; a category path is re-entered only
    * if it is not already current, and unrecognised paths do nothing.
    */
   final void onEntryByFakePath(String path, boolean pushStack) {
      if ("#HOME".equals(path)) {
         mListViewContainer.setVisibility(View.GONE);
         mLoadingContainer.setVisibility(View.GONE);
         mFolderEntryLayout.setVisibility(View.VISIBLE);
         mCurrentPath = path;
         mCurrentPathRootLength = -1;
         mCurrentPathRootDisplayName = null;
         setNaviBar(mCurrentPath);
         // Home is the bottom of navigation, so nothing remains to go back to.
         mPathStack.clear();
      } else if ("#C_DOC".equals(path)) {
         if (!"#C_DOC".equals(mCurrentPath)) {
            onEntryByType(6, pushStack);
         }
      } else if ("#C_ARCHIVE".equals(path)) {
         if (!"#C_ARCHIVE".equals(mCurrentPath)) {
            onEntryByType(7, pushStack);
         }
      } else if ("#C_EBOOK".equals(path)) {
         if (!"#C_EBOOK".equals(mCurrentPath)) {
            onEntryByType(8, pushStack);
         }
      }
   }

   private void onEntryByType(int type, boolean pushStack) {
      mFolderEntryLayout.setVisibility(View.GONE);
      mLoadingContainer.setVisibility(View.VISIBLE);
      mLoadingView.setDrawingCacheEnabled(true);

      // The old location must be pushed before mCurrentPath is overwritten below.
      if (pushStack) {
         mPathStack.add(mCurrentPath);
      }
      mCurrentPath = getFakePath(type);
      // Pseudo paths have no storage root, so the real-path breadcrumb state is reset.
      mCurrentPathRootLength = -1;
      mCurrentPathRootDisplayName = null;
      setNaviBar(mCurrentPath);

      // Spins the loading icon about its centre, one turn per 1000 ms with constant speed; a
      // repeat count of -1 is Animation.INFINITE.
      RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f);
      rotateAnimation.setDuration(1000);
      rotateAnimation.setInterpolator(new LinearInterpolator());
      rotateAnimation.setRepeatMode(Animation.RESTART);
      rotateAnimation.setRepeatCount(-1);
      mLoadingView.startAnimation(rotateAnimation);
      // The category listing is loaded off the UI thread.
      GroupListLoader requester = new GroupListLoader(this, type);
      Thread t = new Thread(requester);
      t.start();
   }

   final void onEntryByPath(String path, boolean pushStack) {
      // Re-entering the current path is ignored, so no duplicate entry is pushed.
      if (TextUtils.isEmpty(path) || path.equals(mCurrentPath)) {
         return;
      }

      File f = new File(path);
      // Non-directories are ignored entirely: no stack push and no change of location.
      if (f.isDirectory()) {
         mFolderEntryLayout.setVisibility(View.GONE);

         if (pushStack) {
            mPathStack.add(mCurrentPath);
         }
         mCurrentPath = path;
         setNaviBar(mCurrentPath);
         Thread t = new Thread(new FileScanner(this, f, path));
         t.start();
      }
   }

   /**
    * Builds one storage tile showing used/total space. Returns null when StatFs cannot read the
    * path, so callers receive no tile for that volume.
    */
   final View createStorageView(LayoutInflater inflater, Context context, String path, String name, int drawableId) {
      View view = inflater.inflate(R.layout.fm_storage_layout, null);
      TextView textView = (TextView) view.findViewById(R.id.fm_storage_layout_title);
      textView.setText(name);
      textView = (TextView) view.findViewById(R.id.fm_storage_image);
      // View.setBackground exists only from API 16; older devices use the older setter.
      if (Build.VERSION.SDK_INT >= 16) {
         textView.setBackground(context.getResources().getDrawable(drawableId));
      } else {
         textView.setBackgroundDrawable(context.getResources().getDrawable(drawableId));
      }
      textView = (TextView) view.findViewById(R.id.fm_storage_layout_text);
      ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.fm_storage_layout_progress);
      progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_progress));
      StatFs st;
      try {
         st = new StatFs(path);
      } catch (Exception e) {
         return null;
      }

      // Sizes are block counts times block size. With 1,000,000 blocks of 4096 bytes and 250,000
      // available, total is 4,096,000,000 and used is 3,072,000,000, giving progress 75.
      long blockSize = st.getBlockSize();
      long blockCount = st.getBlockCount();
      long availableCount = st.getAvailableBlocks();
      long total = (blockCount * blockSize);
      long used = total - (availableCount * blockSize);
      textView.setText(FileSizeFormatter.format(used) + "/" + FileSizeFormatter.format(total));
      // Dividing as doubles keeps the fraction; a zero total gives NaN, which casts to 0.
      progressBar.setProgress((int) ((double) used / (double) total * 100));

      // Read back by onClick's default branch when the tile is tapped.
      view.setTag(R.id.tag_fm_display_name, name);
      view.setTag(R.id.tag_fm_path, path);
      view.setClickable(true);
      view.setOnClickListener(this);

      return view;
   }

   /**
    * Wires one home category entry to onClick and the shared touch listener, and returns its count
    * TextView set in the given typeface.
    */
   private TextView initHomeCategaryItem(LinearLayout view, int id, Typeface tf, OnTouchListenerBase listener) {
      view.setEnabled(true);
      view.setOnClickListener(this);
      view.setOnTouchListener(listener);
      TextView temp = (TextView) SnapShareUtils.findView(view, id);
      temp.setTypeface(tf);
      return temp;
   }

   final void setLibraryText(TextView textView, int count) {
      if (textView != null) {
         // Negative counts are shown as 0.
         textView.setText(Integer.toString(count < 0 ? 0 : count));
         textView.setVisibility(View.VISIBLE);
      }
   }

   private View createArrowView() {
      View arrowView = new com.norrevel.ui.ArrowView(getActivity());
      float scale = getResources().getDisplayMetrics().density;//密度
      // Converts dp to pixels with rounding: at density 3.0, 2 dp gives 6.5, truncated to 6; the
      // width of 12 dp gives 36.
      int pad = (int) (2 * scale + .5);
      ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
            (int) (12 * scale + .5), ViewGroup.MarginLayoutParams.MATCH_PARENT);
      lp.setMargins(pad, 0, pad, 0);
      arrowView.setLayoutParams(lp);
      arrowView.setClickable(true);
      // Being clickable, the arrow consumes taps without acting on them.
      arrowView.setOnClickListener(null);
      return arrowView;
   }

   private View createNaviLableView(LayoutInflater inflater, ViewGroup parent, String name, String path) {
      TextView view = (TextView) inflater.inflate(R.layout.path_label, parent, false);
      view.setText(name);
      view.setClickable(true);
      view.setEnabled(true);
      // Each label navigates to its own path through PathClickListener.
      view.setOnClickListener(new PathClickListener(this, path));
      return view;
   }

   /**
    * The fixed root label ("#HOME") and its arrow live in a separate container from
    * mNaviBarPathContainer, so setNaviBar never removes them.
    */
   private void initNaviBarRootLable(LayoutInflater inflater) {
      LinearLayout rootPath = (LinearLayout) SnapShareUtils.findView(mNaviBar, R.id.root_path);
      rootPath.addView(createNaviLableView(inflater, rootPath, getResources().getString(R.string.category_file),
            "#HOME"));
      rootPath.addView(createArrowView());
   }

   private void setNaviBar(String path) {
      if (TextUtils.isEmpty(path)) {
         return;
      }

      // Cleared on every call; for "#HOME" the container stays empty because the return comes
      // after this.
      mNaviBarPathContainer.removeAllViews();
      View view = null;
      if ('#' == path.charAt(0)) {
         if (path.equals("#HOME")) {
            return;
         }
         // Only "#C_DOC" passes false, putting the list below the bar with taps enabled; the other
         // pseudo paths align it to the top.
         setNaviBarPosition(!path.equals("#C_DOC"));
         LayoutInflater layoutInflater = getLayoutInflater();
         // A null inflater means the fragment is detached; the bar is then left empty.
         if (layoutInflater != null) {
            view = createNaviLableView(layoutInflater, mNaviBarPathContainer, getNaviLableName(path), path);
            mNaviBarPathContainer.addView(view);
         }
      } else {
         setNaviBarPosition(true);
         LayoutInflater layoutInflater = getLayoutInflater();
         if (layoutInflater != null) {
            // One label per path segment, separated by arrows, the first label being the storage
            // root.
            ArrayList pairs = divideNaviLable(path);
            if (pairs != null && !pairs.isEmpty()) {
               for (int i = 0; i < pairs.size(); i++) {
                  if (i > 0) {
                     mNaviBarPathContainer.addView(createArrowView());
                  }
                  Pair pair = (Pair) pairs.get(i);
                  view = createNaviLableView(layoutInflater, mNaviBarPathContainer, (String) pair.first,
                        (String) pair.second);
                  mNaviBarPathContainer.addView(view);
               }
            }
         }
      }
   }

   /**
    * Builds (label, target path) pairs from mCurrentPath; the path argument is only checked for
    * emptiness. With root "/storage/sd/" (length 12) and current "/storage/sd/Music/Rock", the
    * pairs are (display name, "/storage/sd"), ("Music", "/storage/sd/Music") and ("Rock",
    * "/storage/sd/Music/Rock").
    */
   private ArrayList divideNaviLable(String path) {
      ArrayList<Pair<String, String>> list = null;
      if (TextUtils.isEmpty(path) || mCurrentPathRootLength < 0 || TextUtils.isEmpty(mCurrentPath)) {
         return list;
      }

      list = new ArrayList<>();
      // At the storage root itself, only the root label is produced.
      if (mCurrentPath.length() <= mCurrentPathRootLength) {
         list.add(new Pair<String, String>(mCurrentPathRootDisplayName, FileCopier.getDisplayPath(mCurrentPath)));
      } else {
         mCurrentPath.substring(0, mCurrentPathRootLength - 1);
         list.add(new Pair<String, String>(mCurrentPathRootDisplayName, mCurrentPath.substring(0,
               mCurrentPathRootLength - 1)));
         int i = 0;
         String[] items = mCurrentPath.substring(mCurrentPathRootLength).split("/");
         for (String item : items) {
            if (!TextUtils.isEmpty(item)) {
               // i tracks the characters consumed after the root, each segment plus its slash, so
               // the substring ends just before the next slash.
               i += item.length() + 1;
               list.add(new Pair<String, String>(item, mCurrentPath.substring(0, mCurrentPathRootLength + i - 1)));
            }
         }
      }

      return list;
   }

   /**
    * Gives the localised category name; returns null for "#HOME" and any other path.
    */
   private String getNaviLableName(String path) {
      String ret = null;
      if (TextUtils.isEmpty(path)) {
         return ret;
      }
      if (path.equals("#C_DOC")) {
         ret = getResources().getString(R.string.filemanager_folder_entry_classify_doc);
      } else if (path.equals("#C_ARCHIVE")) {
         ret = getResources().getString(R.string.filemanager_folder_entry_classify_archive);
      } else if (path.equals("#C_EBOOK")) {
         ret = getResources().getString(R.string.filemanager_folder_entry_classify_ebook);
      }

      return ret;
   }

   /**
    * Returns null when the fragment is not attached to an activity.
    */
   private LayoutInflater getLayoutInflater() {
      Activity activity = getActivity();
      return activity == null ? null : activity.getLayoutInflater();
   }

   /**
    * true fills the parent from the top and disables adapter taps; false places the list under the
    * navi bar and enables them.
    */
   private void setNaviBarPosition(boolean absolute) {
      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
      if (absolute) {
         layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
         mAdapter.setTapEnabled(false);
      } else {
         layoutParams.addRule(RelativeLayout.BELOW, mNaviBar.getId());
         mAdapter.setTapEnabled(true);
      }
      mListView.setLayoutParams(layoutParams);
   }

   /**
    * Redraws the list rows so their selection state is current.
    */
   @Override
   public void refreshSelectStatus() {
      if(mAdapter!=null) {
         mAdapter.notifyDataSetChanged();
      }
   }
}
