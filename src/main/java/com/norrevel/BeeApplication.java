/*
 * Application subclass that runs startup in stages and tracks live activities by class name.
 * attachBaseContext reads the process name first so BuildFlags knows which process this is.
 * onCreate installs crash handling, starts the SDKs and bridges, then posts StartupRunnable on the
 * main thread after 100 ms. That runnable calls initDeferred, which sets up ConfigManager and
 * hands postLaunchInit to the background thread: at once through BackgroundInitTask on multi-core
 * devices, or after 300 ms through DeferredInitTask otherwise. The constructor sets the static
 * instance, and AppUtil and DebugLog reach the app through getInstance.
 */
package com.norrevel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;

import com.alterel.snapshare.GcmUtils;
import com.alterel.snapshare.ShareContext;
import com.alterel.snapshare.SnapShareSettings;
import com.alterel.snapshare.util.BroadcastDispatcher;
import com.alterel.snapshare.util.InstalledPackages;
import com.alterel.snapshare.util.ShareConfig;
import com.norrevel.config.StatsManager;
import com.norrevel.base.crash.CrashGuard;
import com.norrevel.base.crash.CrashHandler;
import com.alterel.snapshare.util.BackgroundThread;
import com.norrevel.base.util.device.BuildFlags;
import com.norrevel.cache.ConfigManager;
import com.norrevel.kinfoc.ActiveReporter;
import com.norrevel.kinfoc.report.CommonBase;
import com.norrevel.kinfoc.report.ReportManager;
import com.norrevel.network.NetVideoManager;
import com.norrevel.prefs.SettingsStore;
import com.norrevel.report.KinfocUploadCallback;
import com.norrevel.report.PrivateDataReporter;
import com.facebook.FacebookSdk;
import com.ijinshan.cloudconfig.setup.CloudConfigSetup;
import com.ijinshan.cloudconfig.loader.CloudConfigLoader;
import com.ijinshan.cloudconfig.deepcloudconfig.DeepCloudConfig;
import com.ijinshan.cloudconfig.deepcloudconfig.DeepCloudConfigSync;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class BeeApplication extends Application {
	
	public final static String TAG = BeeApplication.class.getSimpleName();

	/**
	 * Set in the constructor, so it is non-null before onCreate; appContext is assigned only in
	 * onCreate.
	 */
	public static BeeApplication instance;
	public static Context appContext;
	/**
	 * Raw map from activity class name to activity; it is not synchronized and stays null until
	 * onCreate creates it.
	 */
	private Map activityMap;
	private Locale locale = null;
	private String processName = "";
	/**
	 * Volatile so that a read from another thread sees the latest write made by addActivity.
	 */
	private volatile String lastActivityName = "";

	private long startTime = 0;

    public BeeApplication() {
        super();
        instance = this;
    }

	@Override
	public void onCreate() {
		super.onCreate();
		//Initialize crash guard as early as possible
		CrashGuard.install(this);
		// Recorded after the crash guard is installed; getStartTime returns 0 before this point.
		startTime =System.currentTimeMillis();
		
		CrashHandler.getInstance().init(this);

		appContext = getApplicationContext();

		//初始化一下
        FacebookSdk.sdkInitialize(appContext);

		//初始化CloudControl相关
		CloudConfigLoader.init(appContext);
		// Must exist before any addActivity or removeActivity call, or those calls throw
		// NullPointerException.
		activityMap = new HashMap();

		registerCallbacks();

		//data dir
		new File(ShareConfig.CACHE_DIR).mkdirs();

		//传入自定义的CommonBase处理对象
		CommonBase.setInstance(new KinfocUploadCallback());

		ReportManager.setInstance(new PrivateDataReporter());

		//放到主线程单独的某个阶段启动，延迟启动
		new Handler().postDelayed(new StartupRunnable(this), 100);

	}

	public static BeeApplication getInstance(){
		return instance;
	}

	/**
	 * get external directory.
	 *
	 * return null if the framework call fails.
	 */
	public File getExternalDir(){

		// Null when getExternalFilesDir throws one of the three caught exceptions or returns null
		// itself.
		File ret = null;
		try{
			ret = super.getExternalFilesDir(null);
		}catch(NullPointerException e){
		}catch (SecurityException e){
		}catch (ArrayIndexOutOfBoundsException e){
		}
		return ret;
	}

	public Locale getLocale() {
		// While no locale has been set, each call reads the current resource configuration again
		// instead of caching it.
		if (locale == null) {
			Configuration config = getResources().getConfiguration();
			return config.locale;
		}
		return locale;
	}

	final void initDeferred() {
		// Runs on the main thread before either task is posted, so ConfigManager is set up before
		// postLaunchInit runs.
		ConfigManager.getInstance().init(appContext);

        if (BuildFlags.isBackgroundEnabled()) {
            BackgroundThread.setEnabled(true);
        }

        // multi-core devices run the remaining init right away on the background thread
        if (AppUtil.multiCoreDevice) {
            BackgroundThread.post(new BackgroundInitTask(this));
        } else {
            // Single-core devices run the same post-launch work after a 300 ms delay on the
            // background handler.
            BackgroundThread.getHandler().postDelayed(new DeferredInitTask(this), 300);
        }
	}

	final void postLaunchInit() {
		// Only the main process records a first install time, and only when the stored value is
		// still 0.
		if (BuildFlags.isMainProcess()) {
			final SettingsStore settings = SettingsStore.getInstance(appContext);
			if (settings.getFirstInstallTime() == 0) {
				long now = System.currentTimeMillis();
				SettingsStore.getInstance(getBaseContext()).setFirstInstallTime(now);
			}
		}
		ActiveReporter.getInstance();
		initCloudConfig();
        //初始化上报管理器
        StatsManager.startScreenReceiver(appContext);
		//注册用户到GCM
		GcmUtils.registerGcm(appContext);
		BroadcastDispatcher.getInstance().init(getBaseContext());
		InstalledPackages.getInstance().refresh();
		NetVideoManager.getInstance().init(); 
	}

	/**
	 * Runs inside postLaunchInit. It configures and initializes both cloud configs before any
	 * refresh, and schedules periodic deep refresh only after the first launch.
	 */
	private void initCloudConfig() {
        /**
         * 进行CloudControl的初始化 第一步.基础云控初始化
         */
        CloudConfigLoader.configure("", "snapshare");
        /**
         * DeepCloudConfig的初始化 第二步.深度云控初始化
         */
        DeepCloudConfig.getInstance().init();
        /**
         * 进行基础CloudControl的刷新 第三步.基础云控刷新
         */
        CloudConfigSetup.setListener(null);
        CloudConfigLoader.refresh();
        DeepCloudConfig.getInstance().refresh();

        /**
         * 非首次启动，进行定时DeepCloudConfig的刷新
         */
        if (!SnapShareSettings.getInstance().isUserFirstIn()) {
            //简单判断一下
            DeepCloudConfigSync.getInstance().scheduleRefresh();
        }
	}

	public void addActivity(String clsName, Activity activity) {
		// Empty names and null activities are rejected with NullPointerException; a duplicate name
		// replaces the earlier activity and becomes the last name.
		if (TextUtils.isEmpty(clsName) || activity == null) {
			throw new NullPointerException();
		}
		DebugLog.logMessage("addActivity, clsName = " + clsName);
		activityMap.put(clsName, activity);
		lastActivityName = clsName;
	}

	public void removeActivity(String clsName) {
		DebugLog.logMessage("removeActivity, clsName = " + clsName);
		// Removing an unknown name does nothing, and lastActivityName keeps its value.
		activityMap.remove(clsName);
	}

	public int getActivityCount() {
		return activityMap.size();
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);

		// Runs before onCreate, so process-based checks such as BuildFlags.isMainProcess work by
		// the time any init reads them.
		processName = readProcessName();

		BuildFlags.initProcess(processName);
	}

	public String readProcessName() {
		// readLine stops at a newline, and trim also strips the NUL bytes at the ends because they
		// sort below space.
		File cmdFile = new File("/proc/self/cmdline");

		// A missing file, an empty first line and a read error all fall back to the manifest
		// process name.
		if (!cmdFile.exists() || cmdFile.isDirectory()) {
			return getApplicationInfo().processName;
		}

		BufferedReader reader = null;

		try {
			reader = new BufferedReader(new InputStreamReader(
					new FileInputStream(cmdFile)));
			String line = reader.readLine();
			if (TextUtils.isEmpty(line)) {
				return getApplicationInfo().processName;
			}
			return line.trim();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return getApplicationInfo().processName;
	}

	public String getCurrentProcessName() {
		return processName;
	}

	public String getLastActivityName() {
		return lastActivityName;
	}

	public long getStartTime() {
		return startTime;
	}

	@Override
	public void onTerminate() {
		super.onTerminate();

		// Tears down the screen receiver and broadcast dispatcher that postLaunchInit started.
		StatsManager.stopScreenReceiver();
		BroadcastDispatcher.getInstance().destroy();
	}

	private void registerCallbacks() {
		// Called after appContext is assigned, so ShareContext receives the application context
		// rather than null.
		ShareContext.setAppContext(appContext);
		ShareContext.setBridge(new SnapShareCallback(this));
		ShareContext.setLogCallback(new OpLogBridge(this));
	}

}
