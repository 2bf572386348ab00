/*
 * Drives the file picker's expandable list. It turns the fragment's folder groups into FileGroup
 * sections of FilePickItem rows, then binds each row's icon, title, subtitle and checkbox. Each
 * bound row gets click listeners that share the row's ImageRequest, so the selection animation
 * reuses the icon source the row shows. It also expands or collapses groups on tap and computes
 * the pinned header state from the first visible list rows.
 */
package com.norrevel.fragment;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.snapshare.R;
import com.alterel.snapshare.bean.FolderItem;
import com.alterel.snapshare.bean.GroupInfo;
import com.alterel.snapshare.bean.ShareItem;
import com.alterel.snapshare.util.SnapShareUtils;
import com.norrevel.BeeApplication;
import com.norrevel.imageloader.core.download.ImageScheme;
import com.norrevel.util.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class FilePickExpandableAdapter extends AbsFilePickFragment.ExpandableAdapter {

    final FilePickFragment fragment;
    /**
     * Header height in pixels, loaded from resources on first use. It stays -1 until then.
     */
    private double headerHeight=-1;

    FilePickExpandableAdapter(FilePickFragment context) {
        super(context);
        this.fragment = context;
    }

    @Override
    protected void loadGroups() {
        // With no groups, the previous sections are kept rather than cleared.
        if (fragment.mGroupList == null || fragment.mGroupList.isEmpty()) {
            return;
        }
        groups.clear();
        FileGroup group;
        // Every GroupInfo here must be a FolderItem, because it is cast for both the category and
        // the children lookup.
        for (GroupInfo fileGroup : (List<GroupInfo>) fragment.mGroupList) {
            group = new FileGroup(this);
            group.type = ((FolderItem)fileGroup).category;
            // The title shows the count in parentheses, for example "Docs (12)".
            group.setTitle(fileGroup.title + " (" + fileGroup.count + ")");
            List<ShareItem> pList = fragment.mFileManager.getGroupChildren((FolderItem) fileGroup);
            for (ShareItem item : pList) {
                group.addItem(new FilePickItem(
                        FilePickExpandableAdapter.this,
                        item,
                        item.name,
                        fragment.mFileManager.formatSize(new File(item.path).length()),
                        item.path
                ));
            }
            groups.add(group);
        }
    }

    @Override
    protected View createChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view whose tag is a List was not built by this method. Casting it to
        // ViewHolder would fail, so a fresh row is inflated instead.
        if (convertView == null || convertView.getTag() instanceof List<?>) {
            holder = new ViewHolder(this);
            LayoutInflater layoutInflater = LayoutInflater.from(fragment.getActivity());
            convertView = layoutInflater.inflate(R.layout.audio_child, null);
            holder.container = (RelativeLayout) SnapShareUtils.findView(convertView, R.id.container);
            holder.icon = (ImageView) SnapShareUtils.findView(holder.container, R.id.image);
            holder.title = (TextView) SnapShareUtils.findView(holder.container, R.id.title);
            holder.subTitle = (TextView) SnapShareUtils.findView(holder.container, R.id.sub_title);
            holder.checkBox = (CheckBox) SnapShareUtils.findView(holder.container, R.id.checkbox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ArrayList items = getChildItems(groupPosition, childPosition);
        // With no item for this position, the view is returned without binding.
        if (items == null || items.isEmpty()) {
            return convertView;
        }
        final FilePickItem item = (FilePickItem) items.get(0);
        int mGroupType=((FileGroup)getGroupItem(groupPosition)).type;
        int checkDefaultIcon=getGroupIconRes(mGroupType);
        // The group icon's resource id turned into a string. The DRAWABLE scheme takes this string
        // as its source in the calls below.
        final String path="" + checkDefaultIcon;
        final ImageRequest imageRequest = new ImageRequest(fragment);
        // Per-file icons are picked only in type 5 groups and only for non-directories. Folders
        // and every other group show the group icon from getGroupIconRes.
        if (mGroupType == 5) {
            if(!new File(item.info.path).isDirectory()){
                int resId = 0;
                boolean parsed = false;
                String aPath = null;
                ImageScheme aScheme = ImageScheme.UNKNOWN;
                // The file type selects the scheme, the placeholder resId and the source. Types 3,
                // 4 and the default load from item.tag with a loading or default placeholder.
                // Types 2, 6, 8 and 7 pass a fixed string with the DRAWABLE scheme and no
                // placeholder.
                switch (SnapShareUtils.getFileType(item.info.path)) {
                    case 1:
                        PackageInfo packageInfo = BeeApplication.getInstance().getApplicationContext().getPackageManager()
                                .getPackageArchiveInfo(item.info.path, 0);
                        if (packageInfo != null) {
                            ApplicationInfo appInfo = packageInfo.applicationInfo;
                            // Both source dirs point at the archive file, so the package manager
                            // loads its icon and label from that file.
                            appInfo.sourceDir = item.info.path;
                            appInfo.publicSourceDir = item.info.path;
                            ImageUtils.displayApkIcon(item.tag, holder.icon, appInfo, null);
                            parsed = true;
                            // The same source is recorded in the ImageRequest so that the
                            // selection animation shows the icon this row displays.
                            imageRequest.setAppSource(item.tag, appInfo);
                        }
                        break;
                    case 2:
                        aScheme = ImageScheme.DRAWABLE;
                        resId = 0;
                        aPath = "2130837723";
                        break;
                    case 3:
                        aScheme = ImageScheme.VIDEO;
                        resId = R.drawable.pic_video_loading;
                        aPath = item.tag;
                        break;
                    case 4:
                        aScheme = ImageScheme.FILE;
                        resId = R.drawable.pic_img_loading;
                        aPath = item.tag;
                        break;
                    case 6:
                    case 8:
                        aScheme = ImageScheme.DRAWABLE;
                        resId = 0;
                        aPath = "2130837750";
                        break;
                    case 7:
                        aScheme = ImageScheme.DRAWABLE;
                        resId = 0;
                        aPath = "2130837753";
                        break;
                    default:
                        aScheme = ImageScheme.FILE;
                        resId = R.drawable.qt_file_default;
                        aPath = item.tag;
                        break;
                }
                if (!parsed) {
                    ImageUtils.displayImageWithOptions(aPath, holder.icon, aScheme, resId, false, 0, null);
                    imageRequest.setSource(aPath, aScheme, resId);
                }
            }else{
                ImageUtils.displayImageWithOptions(path, holder.icon, ImageScheme.DRAWABLE, 0, false, 0, null);
                imageRequest.setSource(path, ImageScheme.DRAWABLE, 0);
            }
        }else{
            ImageUtils.displayImageWithOptions(path, holder.icon, ImageScheme.DRAWABLE, 0, false, 0, null);
            imageRequest.setSource(path, ImageScheme.DRAWABLE, 0);
        }

        holder.title.setText(item.title);
        // The directory check uses item.tag, while the icon branch above uses item.info.path.
        if (!new File(item.tag).isDirectory()) {
            holder.subTitle.setText(item.path);
        } else {
            holder.subTitle.setText("");
        }
        // Recycled rows can hold another item's state, so the checkbox is reset from the pick
        // callback on every bind.
        holder.checkBox.setChecked(fragment.mPickCallback.isSelected(item.info));
        final View itemView = holder.container;
        RelativeLayout checkBoxContainer = (RelativeLayout) SnapShareUtils.findView(itemView, R.id.checkbox_container);
        checkBoxContainer.setClickable(true);
        // New listeners are made on each bind so they capture this row's current item and
        // ImageRequest, not those of an earlier item shown in the recycled view.
        checkBoxContainer.setOnClickListener(new CheckBoxClickListener(this, item, itemView, imageRequest));
        holder.container.setOnClickListener(new ItemClickListener(this, item, imageRequest));

        // Long presses on the row are consumed and do nothing.
        holder.container.setOnLongClickListener(new ItemLongClickListener(this));
        return convertView;
    }

    @Override
    protected void onGroupTapped(int groupPosition) {
        if (fragment.mListView.isGroupExpanded(groupPosition)) {
            fragment.mListView.collapseGroup(groupPosition);
        } else {
            fragment.mListView.expandGroup(groupPosition);
        }
    }

    // Sticky header state (0, 1 or 2) derived from the first visible rows and the header height
    @Override
    public int getPinnedHeaderState(int headerViewsCount,int mOffset){
        // An empty adapter or a list with no visible child yields state 0.
        if(getGroupCount()==0)
            return 0;

        View view=fragment.mListView.getChildAt(0);
        if(view==null)
            return 0;

        // When neither of the first two rows holds a section_top view, the state is 1. Otherwise
        // it comes from the offset test below.
        if(view.findViewById(R.id.section_top)==null){
            View view_1=fragment.mListView.getChildAt(1);
            if(view_1!=null &&view_1.findViewById(R.id.section_top)==null){
                return 1;
            }else{
                if(headerHeight<0)
                    headerHeight = fragment.getResources().getDimension(R.dimen.group_header_hight);


                // This compares the first row's bottom with the header height, using a ±0.001
                // tolerance. With a 48 px header, a bottom of 30 gives -18 and state 2. A bottom
                // of 48 gives 0. A bottom of 100 gives 1.
                double offset =view.getBottom()-headerHeight;
                if(offset<=-0.001){
                    return 2;
                }else if(-0.001 < offset && offset < 0.001){
                    return 0;
                }else{
                    return 1;
                }
            }

        }else{

            if(headerHeight<0)
                headerHeight = fragment.getResources().getDimension(R.dimen.group_header_hight);


            double offset =view.getBottom()-headerHeight;
            if(offset<=-0.001){
                return 2;
            }else if(-0.001 < offset && offset < 0.001){
                return 0;
            }else{
                return 1;
            }
        }
    }

    /**
     * Maps group types 0 to 5 to their icons. Any other type, including the -1 default of
     * FileGroup, gets qt_file_failed.
     */
    private int getGroupIconRes(int groupType){
        int path=R.drawable.qt_file_failed;
        switch (groupType){
            case 0:
                path=R.drawable.ico_txt;
                break;
            case 1:
                path=R.drawable.ico_doc;
                break;
            case 2:
                path=R.drawable.ico_excel;
                break;
            case 3:
                path=R.drawable.ico_ppt;
                break;
            case 4:
                path=R.drawable.ico_zip;
                break;
            case 5:
                path=R.drawable.ico_divice_title;
                break;
        }
        return path;
    }
}
