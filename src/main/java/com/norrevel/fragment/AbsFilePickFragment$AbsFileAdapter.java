package com.norrevel.fragment;

import android.widget.BaseAdapter;

/**
 * 文件页面的文件适配器基类
 */
public abstract class AbsFilePickFragment$AbsFileAdapter extends BaseAdapter {



    }
