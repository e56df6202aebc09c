/*
 * Extracts zip archives with java.util.zip. The static helpers write the first entry, or every
 * entry, to one chosen file. An instance bound to an archive path and a target folder unpacks
 * every entry beneath that folder. Each method reads entries through a ZipInputStream, copies
 * entry bytes with ATIOUtil.copyStreams, and on any exception prints the trace and quietly closes
 * the streams it opened instead of throwing. The constructor creates the target folder up front,
 * so unzip() only has to add subfolders.
 */
package com.ixdavio.common.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ATUnZip {
	/**
	 * Archive path, opened only when unzip() runs.
	 */
	private String _zipFile;
	/**
	 * Target folder that every extracted path is resolved against and checked to stay inside.
	 */
	private File _location;

	public ATUnZip(String zipFile, String location) {
		_zipFile = zipFile;
		_location = new File(location);
		// An empty name resolves to the folder itself, so this creates the target folder and any
		// missing parents.
		_dirChecker("");
	}

	public static void unzipSingleFile(String zipFilePath, String outputFilePath) {
		try {
			// A missing file or any later failure is printed and swallowed, so the caller gets no
			// signal.
			FileInputStream fin = new FileInputStream(zipFilePath);
			unzipSingleFile(fin, outputFilePath);
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}
	
	public static void unzipSingleFile(InputStream is, String outputFilePath) {
		ZipInputStream zin = null;
		FileOutputStream fout = null;
		try {
			zin = new ZipInputStream(is);
			
			// every entry is written to the same output file
			while (zin.getNextEntry() != null) {
				File nFile = new File(outputFilePath);
				// Each new FileOutputStream truncates the file, so with three entries the file
				// ends up holding only the third.
				fout = new FileOutputStream(nFile.getAbsolutePath());
				ATIOUtil.copyStreams(zin, fout);
				zin.closeEntry();
				fout.close();
			}
			zin.close();
		} catch (Exception exp) {
			exp.printStackTrace();
			ATIOUtil.closeQuietly(fout);
			ATIOUtil.closeQuietly(zin);
		}
	}

	/**
	 * Unzip the first entry of the zip stream to the output path, with the
	 * extension of the output path replaced by the entry's extension.
	 * 
	 * @param zipInput
	 *            [IN] The zip input stream.
	 * @param outputFilePath
	 *            [IN] The output file path.
	 * 
	 * @return Returns null if unzip has failed; otherwise return the full path
	 *         of file.
	 */
	public static String unzipSingleFileKeepOriginalExt(InputStream zipInput, String outputFilePath) {
		String rnt = null;
		ZipInputStream zin = null;
		FileOutputStream fout = null;
		try {
			zin = new ZipInputStream(zipInput);
			// Only the first entry is read and any later entries are ignored.
			ZipEntry ze = zin.getNextEntry();
			if(ze!=null){
				String fileName = ze.getName();
				String ext = ATFileUtil.getFileExtension(fileName);
				String usedFilePath = ATFileUtil.getFileNameWithDifferentExt(outputFilePath, ext);
				File nFile = new File(usedFilePath);
				fout = new FileOutputStream(nFile.getAbsolutePath());
				ATIOUtil.copyStreams(zin, fout);
				zin.closeEntry();
				fout.close();
				// The path is recorded only after the bytes are written and the file is closed, so
				// a failure after the file was created still returns null.
				rnt = usedFilePath;
			}
			// An archive with no entries leaves rnt null.
			zin.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			ATIOUtil.closeQuietly(fout);
			ATIOUtil.closeQuietly(zin);
		}
		return rnt;
	}

	public void unzip() {
		ZipInputStream zin = null;
		FileOutputStream fout = null;
		try {
			FileInputStream fin = new FileInputStream(_zipFile);
			zin = new ZipInputStream(fin);
			ZipEntry ze = null;
			while ((ze = zin.getNextEntry()) != null) {
				// Entries whose names resolve outside the target folder, such as "../x", are
				// skipped.
				if (!_isInsideLocation(new File(_location, ze.getName()))) {
					continue;
				}
				if (ze.isDirectory()) {
					// A directory entry only creates its folder.
					_dirChecker(ze.getName());
				} else {
					File nFile = new File(_location, ze.getName());
					// A file entry can come before any entry for its folder, so its parent folders
					// are created here.
					nFile.getParentFile().mkdirs();
					fout = new FileOutputStream(nFile.getAbsolutePath());
					ATIOUtil.copyStreams(zin, fout);
					zin.closeEntry();
					fout.close();
				}
			}
			zin.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			ATIOUtil.closeQuietly(fout);
			ATIOUtil.closeQuietly(zin);
		}
	}

	/**
	 * With base "/data/out", "/data/out/a.txt" passes but "/data/outside/a.txt" fails, because the
	 * prefix must end with a separator; the base folder itself also passes.
	 */
	private boolean _isInsideLocation(File f) throws IOException {
		String base = _location.getCanonicalPath();
		String path = f.getCanonicalPath();
		// A root such as "/" already ends with the separator, so it is not doubled.
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return path.equals(base) || path.startsWith(prefix);
	}

	private void _dirChecker(String dir) {

		File f = new File(_location, dir);
		if (!f.isDirectory()) {
			f.mkdirs();
		}
	}

	/**
	 * Builds an instance only for this single unzip run.
	 */
	public static void unzipFileToFolder(String zipFile, String location) {
		ATUnZip unzip = new ATUnZip(zipFile, location);
		unzip.unzip();

	}
}
