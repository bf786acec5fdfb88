/*
 * Process-wide singleton that performs SDK setup once: it starts log upload and picks an optional
 * dated log file. It then loads the native library, initialises SWLog and caches the device id.
 * init runs under lock and does nothing after a completed call; if it throws first, inited stays 0
 * and a later call repeats the setup.
 */
package com.fenvitia.play;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import com.fenvitia.play.log.HandleUploadLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SWRuntime {
	private static final String TAG = "SWRuntime-j";
	private static SWRuntime instance = new SWRuntime();
	
	private String uuid = "0";
	private byte[] lock = new byte[0];
	
	private int inited = 0;
	
	private SWRuntime() {
	}
	
	public static SWRuntime getInstance() {
		return instance;
	}
	
	public void init(Application app, String sodir, int LogLevel, boolean saveLog) {
		synchronized (lock) {
			if (inited == 1) return;
			
			HandleUploadLog.getInstance().init(app, "3.1.7", app.getPackageName(), true);

			String logfilepath = null;
			
			// A log file is used only when saveLog is set and write-storage permission is granted;
			// otherwise SWLog.init gets a null path.
			if (saveLog) {
				int permission = ContextCompat.checkSelfPermission(app, Manifest.permission.WRITE_EXTERNAL_STORAGE);
				if (permission == PackageManager.PERMISSION_GRANTED) {
					try {
						String logdir = String.format("/mnt/sdcard/%s/log", app.getPackageName());
						File path = new File(logdir);
						if (!path.exists()) {
							path.mkdirs(); // 创建多层目录
						}

						SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
						String date = df.format(new Date()); // new Date()为获取当前系统时间

						// Produces /mnt/sdcard/<package>/log/sw_yyyy-MM-dd.log, one file per day.
						logfilepath = logdir + "/" + "sw" + "_" + date + ".log";
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			
			// An empty sodir loads the bundled library by name; otherwise sodir is passed to
			// System.load as the library file's path.
			if (sodir == null || sodir.length() == 0) {
				System.loadLibrary("brivitor_sw");
			} else {
				System.load(sodir);
			}
			SWLog.init(LogLevel, logfilepath);
			SWLog.i(TAG, String.format("SWPlay SDK version:%s-%s, so:%s", "3.1.7", "release", SWLog.version()));
			
			uuid = getUUID(app);
			
			inited = 1;
		}
	}
	
	/**
	 * Reads ANDROID_ID through Settings.System and falls back to "0" if the lookup throws.
	 */
	private String getUUID(Application app) {
		String androidId = "0";
		try {
			androidId = Settings.System.getString(app.getContentResolver(), Settings.System.ANDROID_ID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return androidId;
	}

	public String getUUID() {
		return uuid;
	}
}
