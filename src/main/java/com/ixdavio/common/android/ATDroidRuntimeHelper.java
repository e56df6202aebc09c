/*
 * Static helpers for the app's private files directory and for device information. They copy raw
 * resources into private files, read files back as text, save and load JPEG bitmaps, and query the
 * OS version, GL ES version, native heap and free storage. Private names are resolved through
 * Context.getFileStreamPath, which getFileFullPath and the image and timestamp methods use. The
 * IfNotExisted variants check for the file first, so a resource is copied only once and later
 * edits to the file are kept.
 */
package com.ixdavio.common.android;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;

import com.ixdavio.common.file.ATIOUtil;
import com.ixdavio.common.util.DateUtil;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ATDroidRuntimeHelper {

	public static void copyResourceByIDToFile(Context context, int rid,
			String fullpath) throws Exception {

		// A null path is ignored without raising an error.
		if (fullpath == null)
			return;

		InputStream iFile = context.getResources().openRawResource(rid);

		File of = new File(fullpath);

		ATIOUtil.saveStreamToFile(iFile, of);

		iFile.close();
	}

	public static void copyResourceToFile(Context context, int rid,
			String filename) throws Exception {

		InputStream iFile = context.getResources().openRawResource(rid);

		// MODE_PRIVATE truncates any existing file of this name.
		FileOutputStream fos = context.openFileOutput(filename,
				Context.MODE_PRIVATE);
		
		
		try {
			byte[] buf = new byte[1024];
			int i = 0;
			// Copies in 1 KB chunks and writes only the i bytes each read filled. For example, a
			// 2500-byte resource goes out as 1024, 1024 and 452.
			while ((i = iFile.read(buf)) != -1) {
				fos.write(buf, 0, i);
			}
		} catch (Exception e) {
			throw e;
		} finally {
			if (iFile != null) {
				iFile.close();
			}
			if (fos != null) {
				fos.close();
			}
		}

	}

	/**
	 * Concatenates the resources in array order into one private file, so an empty array leaves an
	 * empty file. Each input is closed before the next one opens, and the output is closed once at
	 * the end.
	 */
	public static void copyMultipleResourcesToSingleFile(Context context, int[] rids,
			String filename) throws Exception {

		

		FileOutputStream fos = context.openFileOutput(filename,
				Context.MODE_PRIVATE);
		
		try {
			// append each resource to the output file==============
			for (int m = 0; m < rids.length; m++) {
				
				
				InputStream iFile = context.getResources().openRawResource(rids[m]);
				
				
				try {
					byte[] buf = new byte[1024];
					int i = 0;
					while ((i = iFile.read(buf)) != -1) {
						fos.write(buf, 0, i);
					}
				} catch (Exception e) {
					throw e;
				} finally {
					if (iFile != null) {
						iFile.close();
					}
				}
				
				
			}
		} finally {
			if (fos != null) {
				fos.close();
			}
		}
	}
	
	public static boolean checkExistFile(Context context, String filename) {

		File file = context.getFileStreamPath(filename);

		return file.exists();

	}
	
	/**
	 * Returns true only when it actually copied. False means the file already existed and was left
	 * untouched.
	 */
	public static boolean copyResourceIfNotExisted(Context context, int rid,
			String filename) throws Exception {

		if (checkExistFile(context, filename)) {
			return false;
		} else {
			copyResourceToFile(context, rid, filename);
			return true;
		}

	}
	
	public static void copyMultipleResourcesToSingleFileIfNotExisted(Context context, int[] rids,
			String filename) throws Exception {

		if (checkExistFile(context, filename)) {
			return;
		} else {
			copyMultipleResourcesToSingleFile(context, rids, filename);
		}

	}
	
	
	
	/**
	 * Returns the file's lines, each followed by a newline, so a missing trailing newline is added
	 * and CRLF endings become LF. Returns null on any error, including a missing file.
	 * DataInputStream.readLine turns each byte into one char, so non-ASCII text is not decoded as
	 * UTF-8.
	 */
	public static String readFileToString(Context context, String filename) {

		try {
			
			FileInputStream fstream = context.openFileInput(filename);


            StringBuilder sb = new StringBuilder("");

            DataInputStream dataIO = new DataInputStream(fstream);
            

            String strLine = null;

            try {
                while((strLine = dataIO.readLine()) != null) {
                    sb.append(strLine + "\n");
                }
            } finally {
                dataIO.close();
                fstream.close();
            }


            return sb.toString();
            
		} catch (Exception e) {
			e.printStackTrace();

			return null;
		}

	}
	
	
	/**
	 * Rebuilds the text line by line like readFileToString, but decodes the bytes as UTF-8.
	 */
	public static String readFileToStringUTF8(Context context, String filename) {

		try {
			
			FileInputStream fstream = context.openFileInput(filename);


			 BufferedReader in = new BufferedReader(new InputStreamReader(fstream, "UTF8"));
                     
	    String strLine = null;

		StringBuilder sb = new StringBuilder("");

		try {
			while ((strLine = in.readLine()) != null) {
			   sb.append(strLine + "\n");
			}
		} finally {
			in.close();
			fstream.close();
		}

		return sb.toString();
            
		} catch (Exception e) {
			e.printStackTrace();

			return null;
		}

	}
	
	
	
	/**
	 * Unlike the file readers, this one passes errors to the caller instead of returning null. The
	 * finally closes the raw stream on every path.
	 */
	public static String readResourceFileToString(Context context, int rid) throws Exception {

		
		InputStream fstream = context.getResources().openRawResource(rid);


		try {
			StringBuilder sb = new StringBuilder("");
			
			DataInputStream dataIO = new DataInputStream(fstream);           

			String strLine = null;

			while ((strLine = dataIO.readLine()) != null) {
				sb.append(strLine + "\n");
			}

			dataIO.close();
			fstream.close();

			return sb.toString();
			
			
		} catch (Exception e) {
			throw e;
		} finally {
			if (fstream != null) {
				fstream.close();
			}
		}
		

	}

	public static void removeFile(Context context, String filename) {

		
		File file = context.getFileStreamPath(filename);

		
		// The result of delete is ignored, so a missing file is not reported.
		file.delete();

	}
	
	public static String getFileFullPath(Context context, String filename) {

		File file = context.getFileStreamPath(filename);
		
		return file.getAbsolutePath();

	}

	

	public static void saveImageToFile(Context context, Bitmap image,
			String filename) {

		try {

			String fullPath = getFileFullPath(context, filename);

			FileOutputStream fileOutputStream = new FileOutputStream(fullPath);

			BufferedOutputStream bos = new BufferedOutputStream(
					fileOutputStream);

			// Quality is on the 0-100 JPEG scale. Failures are swallowed, so the caller cannot
			// tell whether the image was saved.
			int quality = 50;

			try {
				image.compress(Bitmap.CompressFormat.JPEG, quality, bos);

				bos.flush();
			} finally {
				bos.close();
			}

		} catch (Exception e) {
			// nothing to do
		}

	}

	public static Bitmap loadImageFromFile(Context context, String filename) {

		Bitmap bitmap = null;

		try {
			String fullPath = getFileFullPath(context, filename);

			// decodeFile returns null for a missing or undecodable file, so null is the only
			// failure signal.
			bitmap = BitmapFactory.decodeFile(fullPath);

		} catch (Exception e) {
			// nothing to do
		}

		return bitmap;
	}
	
	
	public static long getAvailableMemory(Context context)
	{
		// Delegates to FreeMemory, which measures free storage on the system partition, not RAM.
		return ATDroidRuntimeHelper.FreeMemory();
	}
	
	public static int getGLESVersion(Context context) {

		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// reqGlEsVersion holds the major version in the upper 16 bits and the minor in the lower,
		// for example 0x20000 for 2.0.
		return activityManager.getDeviceConfigurationInfo().reqGlEsVersion;
	}
	
	
  public static long FreeMemory() {
		
	    // The product is computed as long to avoid int overflow: 1,000,000 free blocks of 4096
	    // bytes is about 4.1 billion, beyond the int range.
	    StatFs statFs = new StatFs(Environment.getRootDirectory().getAbsolutePath());
	    
	    // free bytes on the system partition
	    return (long) (statFs.getAvailableBlocks()) * (statFs.getBlockSize());
	}
  
  public static long getMemoryUsage()
  {
	  // Bytes currently allocated in the native heap, not the Java heap.
	  return Debug.getNativeHeapAllocatedSize();
  }
  
  public static int getOSVersionInt()
  {
	  return android.os.Build.VERSION.SDK_INT;
  }
  
  public static String getOSVersionStr()
  {
	  return android.os.Build.VERSION.RELEASE;
  }
  
  public static void saveAppCreationTimeStamp(Context ctx)
  {
	  // Both timestamp methods use the same private file name, so the age is measured only after
	  // this method has written the file.
	  String ageFile = ATDroidRuntimeHelper.getFileFullPath(ctx, "ixdavio.log");
	  
	  DateUtil.writeCurrentTimeToFile(ageFile);
  }
  
  public static long getAppAgeInMinute(Context ctx)
  {

	  String ageFile = ATDroidRuntimeHelper.getFileFullPath(ctx, "ixdavio.log");
	  
	  long age = DateUtil.getFileAgeInMinute(ageFile);
	  
	  return age;
  } 
  
  /**
   * Returns a path in the private files directory, the same result as getFileFullPath.
   */
  public static String getTmpFilePathByName(Context context, String name)
  {
	  return ATDroidRuntimeHelper.getFileFullPath(context, name);
  }
}
