package com.ixdavio.common.android;

import android.content.Context;

import java.io.File;

public class ATDroidRuntime {
	private File _ixdavioRoot = null;
	
	public static ATDroidRuntime _instance = null;
	static public ATDroidRuntime instance() {
		 if(_instance == null) {
			 _instance = new ATDroidRuntime();
		 }
		 return _instance;
	 }

	ATDroidRuntime() {
	}
	
	public void setupIxdavioRootFileSystem(Context context) {
		_ixdavioRoot = context.getExternalFilesDir("Ixdavio");
	}
	
	/**
	 * Returns null until setupIxdavioRootFileSystem has run, or if external storage was
	 * unavailable at that point.
	 */
	public File getIxdavioRootFileSystem() {
		return _ixdavioRoot;
	}
	
	
}
