/*
 * Writes zip archives, either one source (a stream or a file path) as a single-entry archive, or a
 * list of file paths as one archive with one entry per file. Bytes move in BUFFER-sized chunks
 * through a BufferedInputStream into a ZipOutputStream that wraps a buffered destination. Errors
 * are printed rather than thrown, and the streams open at that point are closed quietly. The list
 * variant names the archive after the first file and then delegates to the instance method zip().
 */
package com.ixdavio.common.file;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ATZip {

	/**
	 * Chunk size in bytes for each read and for the input buffer.
	 */
	private static final int BUFFER = 2048;

	/**
	 * Source file paths, one archive entry per path, in array order.
	 */
	private String[] _files;
	private String _zipFile;

	public ATZip(String[] files, String zipFile) {

		_files = files;
		_zipFile = zipFile;
	}

	/**
	 * Nothing here closes fi or dest, so the caller keeps ownership of both streams.
	 */
	public static void zipSingleFileByStream(InputStream fi, OutputStream dest, String fileName) {
		try {
			BufferedOutputStream bo = new BufferedOutputStream(dest);
			ZipOutputStream out = new ZipOutputStream(bo);
			byte[] data = new byte[BUFFER];
			BufferedInputStream origin = new BufferedInputStream(fi, BUFFER);
			ZipEntry entry = new ZipEntry(fileName);
			out.putNextEntry(entry);
			int count;
			while ((count = origin.read(data, 0, BUFFER)) != -1) {
				out.write(data, 0, count);
			}
			out.closeEntry();
			// finish writes the archive's central directory without closing dest, and the final
			// flush pushes the remaining buffered bytes through to dest.
			out.flush();
			out.finish();
			bo.flush();
		} catch (Exception exp) {
			exp.printStackTrace();
		}

	}

	/**
	 * The entry takes only the file name of the source path. Closing the zip stream also closes
	 * dest, and a failure closes dest too.
	 */
	public static void zipSingleFileToStream(String srcFilePath, OutputStream dest) {
		BufferedInputStream origin = null;
		try {
			ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));
			byte[] data = new byte[BUFFER];

			FileInputStream fi = new FileInputStream(srcFilePath);
			origin = new BufferedInputStream(fi, BUFFER);
			ZipEntry entry = new ZipEntry(ATFileUtil.getFileNameFromPath(srcFilePath));
			out.putNextEntry(entry);
			int count;
			while ((count = origin.read(data, 0, BUFFER)) != -1) {
				out.write(data, 0, count);
			}
			// Closing the zip stream finishes the archive and closes the buffered stream and dest
			// beneath it.
			origin.close();
			out.close();

		} catch (Exception exp) {
			exp.printStackTrace();
			ATIOUtil.closeQuietly(origin);
			ATIOUtil.closeQuietly(dest);
		}
	}

	public static void zipSingleFile(String srcFilePath, String zipFilePath) {
		try {
			FileOutputStream dest = new FileOutputStream(zipFilePath);
			zipSingleFileToStream(srcFilePath, dest);
			// The callee has already closed dest, whether it succeeded or failed; closing a
			// FileOutputStream again has no further effect.
			dest.close();
		} catch (Exception exp) {
			exp.printStackTrace();
		}

	}

	/**
	 * Every path becomes a flat entry, so folder structure is not kept.
	 */
	public void zip() {

		BufferedInputStream origin = null;
		FileOutputStream dest = null;
		try {
			dest = new FileOutputStream(_zipFile);
			ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));
			byte data[] = new byte[BUFFER];

			for (int i = 0; i < _files.length; i++) {
				FileInputStream fi = new FileInputStream(_files[i]);
				origin = new BufferedInputStream(fi, BUFFER);
				// "a/b/c.txt" gives the entry "c.txt"; a path with no "/" gives lastIndexOf -1,
				// and substring(0) keeps the whole path.
				ZipEntry entry = new ZipEntry(_files[i].substring(_files[i].lastIndexOf("/") + 1));
				// Two sources with the same file name make putNextEntry throw a ZipException,
				// which ends the archive at that point.
				out.putNextEntry(entry);
				int count;

				while ((count = origin.read(data, 0, BUFFER)) != -1) {
					out.write(data, 0, count);
				}
				// Each source is closed before the next one opens, so on failure origin refers to
				// the last file opened.
				origin.close();
			}

			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			ATIOUtil.closeQuietly(origin);
			ATIOUtil.closeQuietly(dest);
		}

	}

	public static void ZipFiles(String[] files, String zipFile) {
		ATZip zip = new ATZip(files, zipFile);
		zip.zip();
	}
	
	/**
	 * A null or empty list returns null and writes nothing.
	 */
	public static File ZipFiles(List<ATFileInfo> files, File parentDir){
		if(files==null || files.size()<=0)
			return null;
		String firstName = files.get(0).getName();
		// The name is cut at the first dot, so "photo.tar.gz" becomes "photo.zip"; with no dot, or
		// a leading dot as in ".cfg", the whole name is kept, giving ".cfg.zip".
		int dotIndex = firstName.indexOf('.');
		if(dotIndex<=0)
			dotIndex = firstName.length();
		String zipName = firstName.substring(0, dotIndex) + ".zip";
		// The archive goes into parentDir, and an existing file of that name is overwritten when
		// zip() opens it.
		File zipFile = new File(parentDir, zipName);
		String src[] = new String[files.size()];
		for(int i=0; i<files.size(); i++){
			src[i] = files.get(i).getPath();
		}
		ZipFiles(src, zipFile.getAbsolutePath());
		return zipFile;
	}
}
