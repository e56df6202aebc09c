/*
 * Client helpers for a remote data engine that converts 3D files and generates 3D text, caching
 * results as files in the app's temporary directory. Cache file names are MD5 hashes, of the
 * request URL for text or of the source name plus its modification time for conversions, so a
 * repeat request finds the earlier result and skips the network. Conversions upload the source as
 * a multipart POST and unzip the reply into the cache path. The text download and the access check
 * return a user-facing message on failure and null on success.
 */
package com.ixdavio.common.dataengine;

import android.content.Context;

import com.ixdavio.common.android.ATDroidNetworkHelper;
import com.ixdavio.common.android.ATDroidRuntimeHelper;
import com.ixdavio.common.file.ATFileInfo;
import com.ixdavio.common.file.ATFileUtil;
import com.ixdavio.common.file.ATUnZip;
import com.ixdavio.common.net.ATWebResponse;
import com.ixdavio.common.net.WebHandler;
import com.ixdavio.common.util.ATSecurityUtil;
import com.ixdavio.common.util.DateUtil;
import com.ixdavio.common.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ATDataEngineUtil {
	public static String getEngineConvertURL(String srcFile, String destExt) {
		StringBuilder rnt = new StringBuilder("http://engine.example/atengine/atengine?key=YOUR_ENGINE_KEY");
		rnt.append("&OPID=convert");
		rnt.append("&destext=" + destExt);
		return rnt.toString();
	}

	public static String getEngineText3DURL(String text, String fontName) {
		StringBuilder rnt = new StringBuilder("http://engine.example/atengine/atengine?key=YOUR_ENGINE_KEY");
		rnt.append("&OPID=font");
		if (fontName != null) {
			rnt.append("&name=");
			rnt.append(StringUtil.getUrlUTF8Encoding(fontName));
		}
		rnt.append("&text=");

		// URL-encode the text as UTF-8
		rnt.append(StringUtil.getUrlUTF8Encoding(text));
		return rnt.toString();
	}

	/**
	 * Hashing the whole request URL means the same text and font always map to the same cached
	 * file.
	 */
	public static String getTmp3DFilePath(Context context, String text,
			String fontName) {
		String url = getEngineText3DURL(text, fontName);
		String md5 = StringUtil.MD5(url);
		String fileName = md5 + ".atd";

		return ATDroidRuntimeHelper.getTmpFilePathByName(context, fileName);
	}

	public static String getPathForCachedFileWithExt(Context context,
			String srcPath, String ext) {
		File file = new File(srcPath);

		// A missing source file leaves the timestamp at 0, so only the bare name is hashed.
		long timeStamp = 0;
		if (file.exists()) {
			timeStamp = file.lastModified();
		}

		String fileName = ATFileUtil.getFileNameFromPath(srcPath);
		String usedName = ATFileUtil.getFileNameWithoutExt(fileName);
		// Appending the modification time gives an edited source a new cache name; for example
		// box.obj last modified at 12345 hashes "box12345" and becomes "<md5>.ext".
		if (timeStamp != 0) {
			usedName += timeStamp;
		}

		String md5 = StringUtil.MD5(usedName);
		usedName = md5 + "." + ext;

		return ATDroidRuntimeHelper.getTmpFilePathByName(context, usedName);
	}

	public static String saveEngineText3DToTmp3DFile(Context context,
			String text, String fontName) {
		String s = null;
		String tmpPath = getTmp3DFilePath(context, text, fontName);
		// Downloads only on a cache miss; an existing file returns null without any network
		// access.
		if (!ATFileUtil.checkFileExist(tmpPath)) {
			String url = getEngineText3DURL(text, fontName);
			boolean success = ATDroidNetworkHelper.downloadFile(url, tmpPath);
			if (!success) {
				s = "Fatal error occurred. Please try later.";
			}
		}

		return s;
	}

	public static String doEngineConvert(String srcPath, String destPath) {
		String s = null;

		String url = "http://engine.example/atengine/atmultipart";
		String destExt = ATFileUtil.getFileExtension(destPath);

		String srcName = ATFileUtil.getFileNameFromPath(srcPath);
		Map<String, Object> info = new HashMap<String, Object>();
		try {
			FileInputStream fileInputStream = new FileInputStream(srcPath);
			info.put("file", fileInputStream);
			info.put("key", "YOUR_ENGINE_KEY");
			info.put("OPID", "convert");
			info.put("destext", destExt);

			// The request carries a code made by encrypting the current date and time.
			String timeAndDate = DateUtil.currentDateAndTimeInIxdavioCodeFormat();
			String code = ATSecurityUtil.encryptShortDigitalString(timeAndDate);
			info.put("code", code);

			ATWebResponse wr = WebHandler
					.uploadInfoToRemoteByPostReturnResponseStream(url, info,
							srcName, true);
			if (wr != null) {
				InputStream rs = wr.responseStream;
				if (rs != null) {
					// The response is treated as a zip holding one file, unpacked to destPath; the
					// unzip result is returned and becomes the cached path in
					// doEngineConvertSaveInCache.
					s = ATUnZip.unzipSingleFileKeepOriginalExt(rs, destPath);
				}
			}

		} catch (Exception e) {
			// Any exception, including a missing source file, is printed and leaves the result
			// null.
			e.printStackTrace();
		}

		return s;
	}

	public static String doEngineConvertSaveInCache(Context context,
			String srcPath, String destExt) {
		String tempPath = getPathForCachedFileWithExt(context, srcPath, destExt);
		// Reuses any file in the cache directory with the same hashed name whatever its extension,
		// and converts only when none exists.
		String cachedPath = ATFileUtil.getFilePathInDirSameNameIgnoreExt(tempPath);
		if (cachedPath == null) {
			cachedPath = doEngineConvert(srcPath, tempPath);
		}

		return cachedPath;
	}

	public static String checkIfDataEngineShouldBeUsedAndReturnExtForConversion(
			String srcPath) {
		if (srcPath != null) {
			ATFileUtil.getFileExtension(srcPath);
		}
		return null;
	}

	public static String checkIfDataEngineAccessValid(Context context,
			List<ATFileInfo> selectedFiles) {
		String s = null;
		if (selectedFiles != null && selectedFiles.size() > 0) {
			boolean dataEngineNeeded = false;
			for (int i = 0; i < selectedFiles.size(); ++i) {
				String srcPath = selectedFiles.get(i).getPath();
				if (srcPath != null) {
					String ext = ATDataEngineUtil
							.checkIfDataEngineShouldBeUsedAndReturnExtForConversion(srcPath);
					if (ext != null) {
						// 5M size limit

						File file = new File(srcPath);
						// Integer division truncates to whole megabytes, so a 5.9 MB file counts
						// as 5 and passes while 6 MB is rejected; the first oversized file ends
						// the check at once.
						if (file.length() / 1024 / 1024 > 5) {
							return "Sorry, the selected file is too big, it exceeds size limit of this app.\n"
									+ "Please upgrade to a more advanced version of the app!";
						}
						String tempPath = ATDataEngineUtil
								.getPathForCachedFileWithExt(context, srcPath,
										ext);
						String cachedPath = ATFileUtil
								.getFilePathInDirSameNameIgnoreExt(tempPath);
						// Files whose conversion is already cached need no engine access.
						if (cachedPath == null) {
							dataEngineNeeded = true;
						}
					}
				}
			}

			// Network availability is checked only when at least one selected file still needs
			// converting.
			if (dataEngineNeeded) {
				boolean accessAvailable = WebHandler.isNetworkAvailable();

				if (!accessAvailable) {
					s = "Network is not available. Please try again later";
				}
			}
		}

		return s;
	}
}
