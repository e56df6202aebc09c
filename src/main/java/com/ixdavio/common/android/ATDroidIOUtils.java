package com.ixdavio.common.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.ixdavio.common.file.ATFileInfo;
import com.ixdavio.common.file.ATFileUtil;
import com.ixdavio.common.file.ATIOUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ATDroidIOUtils {
	/**
	 * Writes to app-private storage with MODE_PRIVATE, replacing any existing file. getBytes uses
	 * the platform default charset. Any null argument makes this a no-op, and write errors are
	 * ignored.
	 */
	public static void writeStringToFile(Context context, String filename, String output) {
		if(context != null && filename != null && output != null) {
			try {
				FileOutputStream outputStream =  context.openFileOutput(filename, Context.MODE_PRIVATE);
				try {
					outputStream.write(output.getBytes());
				} finally {
					outputStream.close();
				}
			}catch (Exception ex) {
			}
		}
	}

	/**
	 * Read-only media counts as available; check isExternalStoragWritable before writing.
	 */
	public static boolean isExternalStorageAvailable() {
		boolean mExternalStorageAvailable = false;
		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// We can read and write the media
			mExternalStorageAvailable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			// We can only read the media
			mExternalStorageAvailable = true;
		} else {
			// Something else is wrong. It may be one of many other states, but
			// all we need to know is we can neither read nor write
			mExternalStorageAvailable = false;
		}
		
		return mExternalStorageAvailable;
	}
	
	public static boolean isExternalStoragWritable() {
		boolean mExternalStorageWriteable = false;
		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// We can read and write the media
			mExternalStorageWriteable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			// We can only read the media
			mExternalStorageWriteable = false;
		} else {
			// Something else is wrong. It may be one of many other states, but
			// all we need to know is we can neither read nor write
			mExternalStorageWriteable = false;
		}
		return mExternalStorageWriteable;
	}

	public static File getExternalStorageRoot() {
		return Environment.getExternalStorageDirectory();
	}

	public static File getExternalStorageDirectory() {
		return Environment.getExternalStorageDirectory();
	}

	public static File getDownloadsDirectory() {
		File dDir = getExternalStorageDirectory();
		if(dDir == null) {
			return null;
		}
		
		// The "download" subdirectory is not created here.
		return new File(dDir, "download");
	}
	
	public static File getExternalIxdavioStorageDirectory() {
		File dDir = getExternalStorageDirectory();
		if(dDir == null) {
			return null;
		}
		
		return new File(dDir, "ixdavio");
	}
	
	/**
	 * Returns the "ixdavio" directory, creating it when missing. Returns null when storage is not
	 * writable or mkdir fails. mkdir makes a single level, so the storage root must already exist.
	 */
	public static File getExternalIxdavioStorageDirectoryCreateIfNotExisted() {
		// -- check if SDCARD mounted and accessible
		if(!isExternalStoragWritable()) {
			return null;
		}
		
		File ixdavioDir = getExternalIxdavioStorageDirectory();
		if (ixdavioDir == null) {
			return null;
		} else {
			if(!ixdavioDir.exists()) {
				boolean success = ixdavioDir.mkdir();
				if(!success) {
					ixdavioDir = null;
				}
			}
		}
		
		return ixdavioDir;
	}

	public static List<String> getAllFileNamesInIxdavioStorageDirectory() {
		// Creates the directory as a side effect.
		File ixdavioDir = getExternalIxdavioStorageDirectoryCreateIfNotExisted();
		if(ixdavioDir == null) {
			return null;
		}
		
		return ATFileUtil.getAllFileNamesInDirectory(ixdavioDir);
	}
	
	public static List<String> getAllFileNamesInDownloadDirectory() {
		File download = getDownloadsDirectory();
		if(download == null) {
			return null;
		}
		
		return ATFileUtil.getAllFileNamesInDirectory(download);
	}
	
	public static boolean isIxdavioStorageDirectoryEmpty() {
		List<String> files = getAllFileNamesInIxdavioStorageDirectory();
		// Storage that is unavailable (null list) counts as empty.
		if(files  == null || files.size() <= 0) {
			return true;
		}
		return false;
	}
	
	public static List<ATFileInfo> getAllFileInfoInIxdavioStorageDirectory() {
		File ixdavioDir = getExternalIxdavioStorageDirectoryCreateIfNotExisted();
		if(ixdavioDir == null) {
			return null;
		}
		
		return ATFileUtil.getAllFileInfoInDirectory(ixdavioDir);
	}

	public static List<ATFileInfo> getAllFileInfoInDownloadDirectory() {
		File download = getDownloadsDirectory();
		if(download == null) {
			return null;
		}
		
		return ATFileUtil.getAllFileInfoInDirectory(download);
	}

	/**
	 * Copies the file the activity's intent points at into the ixdavio directory. Only content and
	 * file schemes are handled. A missing activity, intent, scheme, data or storage gives null, and
	 * so does a file in the app's own data folder.
	 * Throws when a content URI yields no usable file name.
	 */
	public static ATFileInfo copyExternalFileToStorage(Activity sActivity) throws Exception {
		if(sActivity == null)
			return null;
		
		Intent sIntent = sActivity.getIntent();
		if(sIntent == null) {
			return null;
		}
		
		String sScheme = sIntent.getScheme();
		if(sScheme == null) {
			return null;
		}
		
		Uri targetUri = sIntent.getData();
		if(targetUri == null) {
			return null;
		}
		
    	try {
    		if(sScheme.equals("content")) {
    			// -- get the file name first;
    			String attachmentFileName = null;
    			{
	    			Cursor c = sActivity.getContentResolver().query(targetUri, null, null, null, null);
	    			if(c != null) {
	                    boolean hasRow = c.moveToFirst();
	                    // "_display_name" is the standard OpenableColumns.DISPLAY_NAME column.
	                    int fileNameColumnId = c.getColumnIndex("_display_name");
	                    // fall back to a column called "name"
	                    if (fileNameColumnId < 0) {
	                    	int colCount = c.getColumnCount();
	                    	for(int ci = 0; ci < colCount; ci++) {
	                    		String colName = c.getColumnName(ci);
	                    		if(colName != null && colName.equalsIgnoreCase("name")) {
	                    			fileNameColumnId = ci;
	                    			break;
	                    		}
	                    	}
	                    }
	                    if (hasRow && fileNameColumnId >= 0) {
	                    	attachmentFileName = c.getString(fileNameColumnId);	
	                    }
	                    c.close();
	    			}
	
	    			if(attachmentFileName != null) {
	    				// Keeps only the last path segment, so "dir/model.stl" becomes
	    				// "model.stl". An empty name, "." and ".." are rejected, which keeps the
	    				// copy a plain file inside the ixdavio directory.
	    				attachmentFileName = new File(attachmentFileName).getName();
	    				if(attachmentFileName.length() == 0 || attachmentFileName.equals(".") || attachmentFileName.equals("..")) {
	    					attachmentFileName = null;
	    				}
	    			}
	
	    			if(attachmentFileName == null) {
	    				throw new Exception("Attachment file name was not found!");
	    			}
	    			
	    			String filename = getFullPathForFileInIxdavioStorage(attachmentFileName);
	    	        if(filename == null) {
	    	        	return null;
	    	        }
	    	        
	    	        InputStream ins = sActivity.getContentResolver().openInputStream(targetUri);
	    	        File of = new File(filename);
	    	        ATIOUtil.saveStreamToFile(ins, of);
	    	        ins.close();
	    	        
	    	        ATFileInfo finfo = new ATFileInfo(attachmentFileName, of.getAbsolutePath(), System.currentTimeMillis());
	    	    	finfo.setSize(of.length());
	
	    	    	return finfo;
    			}
    		} else if(sScheme.equals("file")) {
    			String sourceFilePath = targetUri.getPath();
    			if(sourceFilePath == null) {
    				return null;
    			}
    			
    			File sourceFile = new File(sourceFilePath);
    			String fileName = sourceFile.getName();
    			// The app's own private files are not copied out to shared storage.
    			String dataDir = new File(sActivity.getApplicationInfo().dataDir).getCanonicalPath();
    			if(sourceFile.getCanonicalPath().startsWith(dataDir + File.separator)) {
    				return null;
    			}
    			
    			String localFullPath = getFullPathForFileInIxdavioStorage(fileName);
    			// A file opened from its own destination is not copied. For example,
    			// "/mnt/sdcard/ixdavio/a.stl" ends with "/sdcard/ixdavio/a.stl", so this returns
    			// null.
    			if(localFullPath == null || localFullPath.endsWith(sourceFilePath)) {    				
    				return null;
    			}
    			
    			File newFile = new File(localFullPath);
    			ATFileUtil.copyFile(sourceFile, newFile);
    			
    			ATFileInfo finfo = new ATFileInfo(fileName, localFullPath, System.currentTimeMillis());
    	    	finfo.setSize(newFile.length());

    	    	return finfo;
    		}    		
    	} catch(FileNotFoundException nfe) {
    		nfe.printStackTrace();
    	} catch (IOException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * The name is not checked. The path is returned whether or not the file exists, and the
	 * ixdavio directory is created as a side effect.
	 */
	public static String getFullPathForFileInIxdavioStorage(String filename) {
		File dir = getExternalIxdavioStorageDirectoryCreateIfNotExisted();
		if(dir == null) {
			return null;
		}
		File tf = new File(dir, filename);
		
		return tf.getAbsolutePath();
	}

	/**
	 * The "temp" folder under the ixdavio directory, created when missing. Returns null when
	 * storage isn't writable or either mkdir fails.
	 */
	public static String getFullPathForIxdavioTempFolderCreateIfNotExisted() {
		String tempDirPath = null;
		File ixdavioDir = getExternalIxdavioStorageDirectoryCreateIfNotExisted();
		if(ixdavioDir != null) {
			File tempDir = new File(ixdavioDir, "temp");
			if(!tempDir.exists()) {
				boolean success = tempDir.mkdir();
				if(!success) {
					return null;
				}
			}
			tempDirPath = tempDir.getAbsolutePath();
		}

		return tempDirPath;
	}
}
