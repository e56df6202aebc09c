/*
 * Static helpers over java.io.File paths: existence checks with a case-insensitive fallback that
 * scans the parent folder, whole-file text and binary reads, line writes, extension-based type
 * tests, file-name shaping, directory listing into ATFileInfo records, and recursive deletion,
 * copying and moving. The read and write helpers catch their exceptions and report failure through
 * null, false, or an empty or partial result. copyFile instead throws IOException, and
 * moveFilesToFolder catches what it throws. The listing methods call ATFileInfo.setFileTypeByName,
 * which calls back into getFileExtension and the short-list extension tests here.
 */
package com.ixdavio.common.file;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Writer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ATFileUtil {
	public static boolean checkFileExist(String filepath)
	{
		File file = new File(filepath);
		return file.exists();
	}
	
	/*
	 * check the file exist or not regardless upper case or lower case.
	 */
	public static boolean checkFileExistIgnoreCase(String filepath)
	{
		// Starts true, so an exact hit needs no directory scan; false comes back only when the
		// exact path is missing and no sibling matches ignoring case.
		boolean result = true;
		
		if (!checkFileExist(filepath))
		{
			String usedPath = getExistedFilePathIgnoreCase(filepath);
			
			if (usedPath==null)
			{
				result = false;
			}
		}
		
		return result;
	}
	
	/**
	 * get the path of existed file which can be different in upper/lower case.
	 * @param srcFilePath
	 * @return
	 */
	public static String getExistedFilePathIgnoreCase(String srcFilePath)
	{
		String result = null;
		
		File srcFile = new File(srcFilePath);
		// A bare name such as "a.txt" has no parent part, so it yields null even when that file
		// exists in the working directory.
		File parDirFile = srcFile.getParentFile();
		
		if (parDirFile != null)
		{
			String srcFileName = srcFile.getName();
			String[] children = parDirFile.list();
			
			if (children!=null)
			{
		        // Returns the first match in File.list() order, which has no guaranteed ordering,
		        // so "/d/readme.txt" could return "/d/README.txt" or "/d/ReadMe.TXT" if both
		        // exist.
		        for (int i=0; i<children.length; i++) 
		        {
		            String filename = children[i];
		            
		            if (filename.equalsIgnoreCase(srcFileName))
		            {
		               File childPath = new File(parDirFile, filename);
		               return childPath.getAbsolutePath();
		            }
		        }        				
			}
		}
		
		return result;
	}
	
	/**
	 * Returns the text after the last dot, or null when there is no dot, the dot is the first
	 * character, or it is the last one: "a.tar.gz" gives "gz", ".bashrc" and "a." give null. The
	 * dot is searched across the whole string, so a full path "/x.d/file" gives "d/file".
	 */
	public static String getFileExtension(String fileName) 
	{
		String result = null;
		
		if (fileName!=null)
		{
			int length = fileName.length();
			
			int dotid = fileName.lastIndexOf('.');
			if ((dotid > 0) && (dotid < (length - 1))) 
			{
				result = fileName.substring(dotid + 1);
			}
		}
		
		return result;
	}
		
	/**
	 * FileWriter without append truncates the file, and every value is followed by "\n", so the
	 * file ends with a newline and a null element is written as "null". A null array or any write
	 * error is caught and gives false.
	 */
	public static boolean writeStringToLine(String fileName, String[] values)
	{
		boolean result = false;
		Writer output = null;
		
		try
		{
			File file = new File(fileName);
			output = new BufferedWriter(new FileWriter(file));
			
			for (int i=0; i<values.length; i++)
			{
				String val = values[i];
				output.write(val +"\n");
			}
			
			output.close();
			
			return true;
		}
		catch (Exception e)
		{
			ATIOUtil.closeQuietly(output);
		}
		
		return result;
	}
	
	public static boolean writeStringToLine(String fileName, List<String> values)
	{
		// A null list returns false without touching the file; an empty list creates or truncates
		// the file to zero length.
		if (values!=null) 
		{
			return writeStringToLine(fileName, values.toArray(new String[0]));
		}
		else 
		{
			return false;
		}
	}
	
	/**
	 * Lines come back without terminators and are decoded with the platform default charset
	 * through FileReader. A missing or unreadable file gives an empty list, and an error partway
	 * returns the lines read so far.
	 */
	public static List<String> readStringFromLine(String fileName)
	{
		File file = new File(fileName);
		FileReader freader = null;
		LineNumberReader lnreader = null;
		
		List<String> rnt = new ArrayList<String>();
		
		try
		{
			freader = new FileReader(file);
			lnreader = new LineNumberReader(freader);
		}
		catch (Exception e)
		{
			return rnt;
		}
				
		try
		{
			while (true)
			{
				String line = lnreader.readLine();
				
				if (line==null)
				{
					break;
				}
				
				rnt.add(line);
			}
			
			freader.close();
			freader = null;
			lnreader.close();
			lnreader = null;
			
			return rnt;
		}
		catch (Exception ee) 
		{
			
		}
		
		return rnt;
	}
	
	/**
	 * Non-empty lines are joined with no separator, and each empty line contributes one "\n":
	 * lines "a", "b", "", "c" give "ab\nc". Any error returns whatever was collected before it.
	 */
	public static String readStringFromFile(String fileName)
	{   
		File file = new File(fileName);
		FileReader freader = null;
		LineNumberReader lnreader = null;
		StringBuilder str = new StringBuilder("");
		
		try
		{
			freader = new FileReader(file);
			lnreader = new LineNumberReader(freader);
			
			while (true)
			{
				String line = lnreader.readLine();
				
				if (line==null)
				{
					break;
				}
				
				if (line.length()<=0)
				{
					str.append("\n");
				}
				
				str.append(line);
			}
			
			freader.close();
			freader = null;
			lnreader.close();
			lnreader = null;
		}
		catch (Exception e)
		{
			
		}
		
		return str.toString();
	}
	
	
   /**
    * Decodes as UTF-8 and appends "\n" after every line including the last, so contents "a\nb" and
    * "a\nb\n" both give "a\nb\n".
    */
   public static String readStringFromFileUTF(String fileName)
   {
	   StringBuilder str = new StringBuilder("");
	   
       try
       {
       		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), "UTF8"));
       		
       		while (true) 
       		{
         		String line = in.readLine();
         		
         		if (line==null) 
         		{
         			break;
         		}
         		else 
         		{
           			str.append(line);
           			str.append("\n");
         		}
       		}
       	
       		in.close();
       	
       		in = null;	       
       }
       catch (Exception e)
       {
           
       }
       
       return str.toString();
   }
   
	/**
	 * The length test runs after each whole line is appended, so the result can pass maxLen by up
	 * to one line plus the marker: with maxLen 10 and a 20-character first line, those 21
	 * characters and the marker come back.
	 */
	public static String readStringFromFileWithLimit(String fileName, int maxLen)
	{
		File file = new File(fileName);
		FileReader freader = null;
		LineNumberReader lnreader = null;
		StringBuilder str = new StringBuilder("");
		
		try
		{
			freader = new FileReader(file);
			lnreader = new LineNumberReader(freader);
			
			while (true)
			{
				String line = lnreader.readLine();
				
				if (line==null)
				{
					break;
				}
				
				str.append(line);
				str.append("\n");
				
				if (str.length()>=maxLen)
				{
					// The marker is added only when the limit is reached, even if that line was
					// the file's last.
					str.append("\n\n\n......\n\n......");
					break;
				}
			}
			
			freader.close();
			freader = null;
			lnreader.close();
			lnreader = null;
		}
		catch (Exception e)
		{
			
		}
		
		return str.toString();
	}
	
	/**
	 * read UTF formatted text file, and set length by maxLen
	 * @param fileName
	 * @param maxLen
	 * @return
	 */
	public static String readStringFromFileWithLimitUTF(String fileName, int maxLen)
	{
		   StringBuilder str = new StringBuilder("");
		   
	       try
	       {
	       		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), "UTF8"));
	       		
	       		while (true) 
	       		{
	         		String line = in.readLine();
	         		
	         		if (line==null) 
	         		{
	         			break;
	         		}
	         		else 
	         		{
	           			str.append(line);
	           			str.append("\n");
	           			
						if (str.length()>=maxLen)
						{
							str.append("\n\n\n......\n\n......");
							break;
						}	           			
	         		}
	       		}
	       	
	       		in.close();
	       	
	       		in = null;	       
	       }
	       catch (Exception e)
	       {
	           
	       }
	       
	       return str.toString();
	}	
	
	public static byte[] loadBinaryFile(String fileName) 
	{   
		// The default cap is 200*1024*1024 bytes.
		return loadBinaryFile(fileName, 200*1024*1024);
	}
	
	public static byte[] loadBinaryFile(String fileName, int maxLen) 
	{
		byte[] bs = null;
		DataInputStream dataStream = null;
		
		try
		{
			// The stream is opened before the length is taken, so a missing file raises
			// FileNotFoundException, an IOException, and the method returns null.
			FileInputStream fileInput = new FileInputStream(fileName);
			dataStream = new DataInputStream(fileInput);
			
			File file = new File(fileName);
			
			// The length is capped at the largest int before the cast, then at maxLen, so at most
			// maxLen bytes are requested. The default overload allows 200*1024*1024 = 209715200
			// bytes.
			int size = (int)Math.min(file.length(), Integer.MAX_VALUE);
			
			// With maxLen 1000 and a 5000-byte file, the buffer holds only the first 1000 bytes.
			if (size>maxLen)
			{
				size = maxLen; // cap the size
			}
			
			bs = new byte[size];
			
			dataStream.read(bs, 0, size);
			
			dataStream.close();
			dataStream = null;
		}
		catch(IOException e)
		{
			System.out.println("IO Exception =: " + e);
			bs = null;
		}
		finally
		{
			ATIOUtil.closeQuietly(dataStream);
		}
		
		return bs;
	}
	
	
	/**
	 * save the string content to the file at the path, replacing any existing content
	 * @param filePath
	 * @param content
	 * @return true if the content was saved, false if saving failed
	 */
	public static boolean saveStringToFile(String filePath, String content)
	{
		BufferedWriter output = null;
		try
		{
		    File file = new File(filePath);
		    // Passing false opens the file in truncating mode; the text is encoded with the
		    // platform default charset, and a null content throws inside the try, so the method
		    // returns false.
		    output = new BufferedWriter(new FileWriter(file, false));
		    
		    output.write(content);			    
		    output.close();
		    return true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			ATIOUtil.closeQuietly(output);
		}
		return false;
	}
	
	
	
	/**
	 * Samples at most the first 1000 bytes. A Java byte is negative exactly when its unsigned
	 * value is 0x80 or more, so any such byte gives false. An empty file gives true and an
	 * unreadable one gives false.
	 */
	public static boolean isFileAscii(String fileName)
	{
		boolean result = false;
		
		byte[] contents = loadBinaryFile(fileName, 1000);
		
		if (contents!=null)
		{
			int len = contents.length;
			
			for (int i=0; i<len; i++)
			{
				if (contents[i]<0)
				{
					return result;
				}
			}
			
			return true;
		}
		
		return result;
	}
	
	
	public static boolean isFileExtensionZip(String ext)
	{
		return ext!=null && ext.equalsIgnoreCase("zip");
	}
	
	public static boolean isZipFile(String fullPath)
	{
		// The extension is taken from the whole path, so "/a/b.ZIP" matches because the comparison
		// ignores case.
		String ext = getFileExtension(fullPath);		
		return isFileExtensionZip(ext);
	}
	
		
	/**
	 * These five are the only extensions that setFileTypeByName maps to FILE_TYPE_IMAGE;
	 * isFileExtensionImageType accepts all of them and more.
	 */
	public static boolean isFileExtensionImageTypeShortList(String ext)
	{
		return ext!=null && (ext.equalsIgnoreCase("png") 
				|| ext.equalsIgnoreCase("jpg")
				|| ext.equalsIgnoreCase("jpeg")
				|| ext.equalsIgnoreCase("bmp")
				|| ext.equalsIgnoreCase("gif")
				);
				
	}
	
	public static boolean isFileExtension3DTypeShortList(String ext)
	{
		return ext!=null && (ext.equalsIgnoreCase("stl") 
				|| ext.equalsIgnoreCase("dxf")
				|| ext.equalsIgnoreCase("3ds")
				|| ext.equalsIgnoreCase("obj")
				|| ext.equalsIgnoreCase("wrl")
				|| ext.equalsIgnoreCase("dxf")
				|| ext.equalsIgnoreCase("blend")
				|| ext.equalsIgnoreCase("x")
				);
	}
	
	/**
	 * Accepts every extension the short list accepts, plus further CAD and mesh formats.
	 */
	public static boolean isFileExtension3DTypeLongList(String ext)
	{
		return ext!=null && (ext.equalsIgnoreCase("stl") 
				|| ext.equalsIgnoreCase("dxf")
				|| ext.equalsIgnoreCase("3ds")
				|| ext.equalsIgnoreCase("obj")
				|| ext.equalsIgnoreCase("wrl")
				|| ext.equalsIgnoreCase("dxf")
				|| ext.equalsIgnoreCase("nff")
				|| ext.equalsIgnoreCase("off")
				|| ext.equalsIgnoreCase("shp")
				|| ext.equalsIgnoreCase("ply")
				|| ext.equalsIgnoreCase("asc")
				|| ext.equalsIgnoreCase("blend")
				|| ext.equalsIgnoreCase("x")
				|| ext.equalsIgnoreCase("jt")
				|| ext.equalsIgnoreCase("skp")
				|| ext.equalsIgnoreCase("igs")
				|| ext.equalsIgnoreCase("iges")
				|| ext.equalsIgnoreCase("stp")
				|| ext.equalsIgnoreCase("step")
				|| ext.equalsIgnoreCase("x_t") 
				|| ext.equalsIgnoreCase("x_b")				
				|| ext.equalsIgnoreCase("sat")
				|| ext.equalsIgnoreCase("sab") 				
				);
	}
	
	public static boolean isFileExtensionImageType(String ext)
	{
		return ext!=null && (ext.equalsIgnoreCase("png") 
				|| ext.equalsIgnoreCase("jpg")
				|| ext.equalsIgnoreCase("jpeg")
				|| ext.equalsIgnoreCase("bmp")
				|| ext.equalsIgnoreCase("gif")
				|| ext.equalsIgnoreCase("webp")
				
				|| ext.equalsIgnoreCase("tif")
				|| ext.equalsIgnoreCase("tiff")
				
				|| ext.equalsIgnoreCase("pbm")
				|| ext.equalsIgnoreCase("pnm")
				|| ext.equalsIgnoreCase("pgm")	
				|| ext.equalsIgnoreCase("ppm")	
				
				|| ext.equalsIgnoreCase("emf")
				|| ext.equalsIgnoreCase("eps")	
				|| ext.equalsIgnoreCase("wmf")	
				);
	}
	
	/**
	 * The extension is taken after the last dot anywhere in the path, as getFileExtension
	 * describes.
	 */
	public static boolean isFileImageType(String fullPath)
	{
		String ext = getFileExtension(fullPath);
		
		return isFileExtensionImageType(ext);
	}
	
	public static boolean isFileAudioType(String fullPath)
	{
		String ext = getFileExtension(fullPath);
    	
		return ext!=null && (ext.equalsIgnoreCase("mp3")
				|| ext.equalsIgnoreCase("wav")
				|| ext.equalsIgnoreCase("mid")
				|| ext.equalsIgnoreCase("au")
				|| ext.equalsIgnoreCase("aiff")
				|| ext.equalsIgnoreCase("aif")
				|| ext.equalsIgnoreCase("rmf")
				|| ext.equalsIgnoreCase("midi")
				);
	}
	
	
	public static boolean isFileHTMLType(String fullPath)
	{
		String ext = getFileExtension(fullPath);
    	
		return ext!=null && (ext.equalsIgnoreCase("html")
				|| ext.equalsIgnoreCase("htm")
				);
	}	
	
	
	public static boolean isFileFontType(String fullPath)
	{
		String ext = getFileExtension(fullPath);
    	
		return ext!=null && (ext.equalsIgnoreCase("otf")
				|| ext.equalsIgnoreCase("ttf")
				);
	}	
	
	public static boolean isFile2DVector(String fullPath)
	{
		String ext = getFileExtension(fullPath);
		
		return ext!=null && (ext.equalsIgnoreCase("svg"));
	}
	
	public static boolean isFileVideoType(String fullPath)
	{
		String ext = getFileExtension(fullPath);
    	
		return ext!=null && (ext.equalsIgnoreCase("mpeg")
		        || ext.equalsIgnoreCase("mpg")   
		        || ext.equalsIgnoreCase("avi")   
		        || ext.equalsIgnoreCase("wmv")   
		        || ext.equalsIgnoreCase("flv")   
		        || ext.equalsIgnoreCase("3gp")   
		       
		        || ext.equalsIgnoreCase("mp4")   
		        || ext.equalsIgnoreCase("ts")   
		        || ext.equalsIgnoreCase("webm")   
		        || ext.equalsIgnoreCase("mkv")   
				);
	}
	
	
	/******************************************************************
	 * File Name 
	 * 
	 *******************************************************************/
	public static String getFileNameFromPath(String path)
	{
		// Returns the last path segment only; no existence check is made.
		return new File(path).getName();
	}
	
	/**
	 * Get the valid file name with extension based on the file name input
	 * @param input
	 * @param ext
	 * @return
	 */
	public static String getFileNameFromInputPlusExt(String input, String ext)
	{
		// Trims the input, then yields null for a blank value, one over 100 characters, one
		// holding either slash, or one starting with a dot. Otherwise everything from the first
		// dot on is dropped and ext is appended as given: " report.v2.txt " with "pdf" gives
		// "report.pdf".
		String result = null;
		
		if (input!=null)
		{
			String usedInput = input.trim();
			
			if (usedInput.length() > 0 && usedInput.length() <= 100)
			{
				if (usedInput.indexOf('\\') < 0 && usedInput.indexOf('/') < 0)
				{
					int dotIndex = usedInput.indexOf('.');
				
					if (dotIndex != 0) // not allow . as start
					{
						if (dotIndex > 0) // with . 
						{
							usedInput = usedInput.substring(0, dotIndex);
						}
						
						result = usedInput + "." + ext;
					}
				}
			}
		}
		
		return result;
	}

	public static String getFileNameWithoutExt(String originalFileName)
	{
		// Cuts at the last dot, and unlike getFileExtension a leading dot counts, so ".bashrc"
		// gives "" and "a.tar.gz" gives "a.tar"; a null name throws NullPointerException.
		int dotIndex = originalFileName.lastIndexOf('.');
		
		if (dotIndex >= 0)
		{
			return originalFileName.substring(0, dotIndex);
		}
		else 
		{
			return originalFileName;
		}
	}
	
	
	public static String getFileNameWithDifferentExt(String originalFileName, String newExt)
	{
		int dotIndex = originalFileName.lastIndexOf('.');
		
		if (dotIndex >= 0)
		{
			// Keeps the dot and replaces only the text after it: "a.txt" with "md" gives "a.md",
			// and "a." gives "a.md" as well.
			return originalFileName.substring(0, dotIndex + 1) + newExt;
		}
		else 
		{
			return originalFileName + "."+ newExt;
		}
	}	

	/**
	 * get the file full path by the directory and name
	 * @param dir
	 * @param filename
	 * @return
	 */
	public static String getFileFullPathByDirectoryAndName(String dir, String filename)
	{
		File tf = new File(dir, filename);
		// A relative dir resolves against the working directory, and nothing is checked on disk.
		return tf.getAbsolutePath();
	}
	
	public static boolean createFolderIfNotExisted(String fullpath)
	{
		File tempDir = new File(fullpath);
		
		if (!tempDir.exists()) // already existing folders bypass directory creation
		{
			// mkdir creates only the last level, so a missing parent makes this false. Because
			// only exists() is tested, a regular file at the path also gives true.
			boolean success = tempDir.mkdir();
			
			if (!success)
			{
				return false;
			}
		}
		
		return true;
	}
	
	
	/**
	 * recursively remove directory till it can not delete the files.
	 * @param directory
	 * @return
	 */
	public static boolean removeDirectory(File directory) 
	{
		// Deletes children depth-first and the folder itself last. It stops at the first child it
		// cannot remove and returns false, and deletions already done stay done. A missing path
		// gives true; null or a regular file gives false.
		boolean result = false;
		
		// check if folder file is a real folder
		if (directory != null) 
		{
			if (!directory.exists()) 
			{
				result = true;
			}
			else if (directory.isDirectory()) 
			{
				String[] list = directory.list();
				
				// File.list() returns null on an I/O error
				if (list != null) 
				{
					for (int i = 0; i < list.length; i++) 
					{
						File entry = new File(directory, list[i]);
						
						if (entry.isDirectory()) 
						{
							if (!removeDirectory(entry)) 
							{
								return result;
							}
						} 
						else 
						{
							if (!entry.delete()) 
							{
								return result;
							}
						}
					}
				}
				
				// Runs even when the listing failed; in that case the delete succeeds only if the
				// folder is already empty.
				result = directory.delete();
			}
		}
		
		return result;
	}
	
	
	/**
	 * Removes the folder's children but keeps the folder. It returns silently at the first entry
	 * that cannot be deleted, so the caller cannot tell whether everything went.
	 */
	public static void clearFolderContent(String folderPath)
	{
		File directory = new File(folderPath);
		
		if (directory.exists() && directory.isDirectory())
		{
			String[] list = directory.list();
			
			// File.list() returns null on an I/O error
			if (list != null) 
			{
				for (int i = 0; i < list.length; i++) 
				{
					File entry = new File(directory, list[i]);
					
					if (entry.isDirectory()) 
					{
						if (!removeDirectory(entry)) 
						{
							return;
						}
					} 
					else 
					{
						if (!entry.delete()) 
						{
							return;
						}
					}
				}
			}				
		}
	}
	
	/**
	 * Compares names with their last extension removed, ignoring case, and returns the first match
	 * in listing order. If the source exists it can match itself; "/d/song.mp3" can also return
	 * "/d/Song.wav".
	 */
	public static String getFilePathInDirSameNameIgnoreExt(String srcFullPath) 
	{
		String result = null;
		File srcFile = new File(srcFullPath);
		
		String srcFileName = srcFile.getName();
		String srcFileNameWithoutExt = getFileNameWithoutExt(srcFileName);
		
		//check in par dir
		File parDirFile = srcFile.getParentFile();
		
		if (parDirFile == null)
		{
			return result;
		}
		
		String[] children = parDirFile.list();
		
		if (children != null)
		{
			for (int i = 0; i < children.length; i++) {
				// Get filename of file or directory
				String filename = children[i];
				String filenameWithoutExt = getFileNameWithoutExt(filename);
				
				if (filenameWithoutExt.equalsIgnoreCase(srcFileNameWithoutExt)) 
				{
					File childPath = new File(parDirFile, filename);
					return childPath.getAbsolutePath();
				}
			}
		}			
		
		return result;
	}
	
	
	public static List<String> getAllFileNamesInDirectory(File dir)
	{
		// Lists files and folders one level deep as absolute paths. It returns null when dir is
		// not a directory or cannot be listed, an empty list for an empty folder, and throws on a
		// null dir; the String overload guards against that.
		List<String> rnt = null;
		
		if (dir.isDirectory()) {
			// Get directory contents
			String[] children = dir.list();
			
			if (children != null)
			{
				rnt = new ArrayList<String>();
				
				for (int i = 0; i < children.length; i++) {
					// Get filename of file or directory
					String filename = children[i];
					File childPath = new File(dir, filename);
					rnt.add(childPath.getAbsolutePath());
				}
			}				
		}
		
		return rnt;
	}
	
	public static List<String> getAllFileNamesInDirectory(String filePath)
	{
		if (filePath==null)
		{
			return null;
		}
		else 
		{
			File dir = new File(filePath);
			return getAllFileNamesInDirectory(dir);
		}
	}	
	
	/**
	 * get all the file information.
	 * @param dir
	 * @return
	 */
	public static List<ATFileInfo> getAllFileInfoInDirectory(File dir)
	{
		// Each entry records its name, absolute path, lastModified and length, with status -1.
		// Only non-folders get a type from their name, so folders keep FILE_TYPE_UNKNOWN and are
		// told apart by isFolder.
		List<ATFileInfo> rnt = null;
		
		if (dir != null && dir.isDirectory()) {
			// Get directory contents
			String[] children = dir.list();
			
			if (children != null)
			{
				rnt = new ArrayList<ATFileInfo>();
				
				for (int i = 0; i < children.length; i++) {
					// Get filename of file or directory
					String filename = children[i];
					File childPath = new File(dir, filename);
					boolean isFolder = childPath.isDirectory();
					
					ATFileInfo info = new ATFileInfo(filename, childPath.getAbsolutePath(), childPath.lastModified());
					info.setSize(childPath.length());
					info.setIsFolder(isFolder);
					
					if (!isFolder) 
					{
						info.setFileTypeByName();
					}
					rnt.add(info);
				}
			}				
		}
		
		return rnt;
	}
	
	public static List<ATFileInfo> getAllFolderInfoInDirectory(File dir)
	{
		// Builds the same records as getAllFileInfoInDirectory, but only for entries that are
		// directories.
		List<ATFileInfo> rnt = null;
		
		if (dir != null && dir.isDirectory()) {
			// Get directory contents
			String[] children = dir.list();
			
			if (children != null)
			{
				rnt = new ArrayList<ATFileInfo>();
				
				for (int i = 0; i < children.length; i++) {
					// Get filename of file or directory
					String filename = children[i];
					File childPath = new File(dir, filename);
					boolean isFolder = childPath.isDirectory();
									
					if (isFolder) 
					{
						ATFileInfo info = new ATFileInfo(filename, childPath.getAbsolutePath(), childPath.lastModified());
						info.setSize(childPath.length());
						info.setIsFolder(isFolder);
						
						if (!isFolder) 
						{
							info.setFileTypeByName();
						}
						rnt.add(info);
					}
				}
			}				
		}
		
		return rnt;
	}	
		
	
	/**
	 * get all the file information by type.
	 * @param dir
	 * @param fileType
	 * @param includeFolder
	 * @return
	 */
	public static List<ATFileInfo> getAllFileInfoInDirectoryByType(File dir, int fileType, boolean includeFolder)
	{
		// A negative fileType turns the type filter off. FILE_TYPE_IMAGE with includeFolder false
		// returns only png, jpg, jpeg, bmp and gif files. FILE_TYPE_UNKNOWN returns files whose
		// name set no type.
		List<ATFileInfo> rnt = null;
		
		if (dir != null && dir.isDirectory()) {
			// Get directory contents
			String[] children = dir.list();
			
			if (children != null)
			{
				rnt = new ArrayList<ATFileInfo>();
				
				for (int i = 0; i < children.length; i++) {
					// Get filename of file or directory
					String filename = children[i];
					File childPath = new File(dir, filename);
					boolean isFolder = childPath.isDirectory();
					
					ATFileInfo info = new ATFileInfo(filename, childPath.getAbsolutePath(), childPath.lastModified());
					info.setSize(childPath.length());
					info.setIsFolder(isFolder);
					
					if (!isFolder) 
					{
						info.setFileTypeByName();
					}
					
					// Folders pass the type filter; they are kept only if includeFolder is set
					if (isFolder || fileType<0 || info.getFileType()==fileType)
					{
						if (!isFolder || includeFolder) {
							rnt.add(info);
						}
					}
				}
			}				
		}
		
		return rnt;
	}	
	
	
	public static List<ATFileInfo> getAllFileInfoInDirectory(String filePath)
	{
		if (filePath==null)
		{
			return null;
		}
		else 
		{
			File dir = new File(filePath);
			return getAllFileInfoInDirectory(dir);
		}
	}
	
	public static void deleteFileByPath(String fileName)
	{
		File file = new File(fileName);
		
		// The result of delete is ignored; an empty folder is removed too, but a non-empty one
		// stays.
		if (file.exists())
		{
			file.delete();
		}
	}
	
	
	public static ATFileInfo getParentDirectoryInfo(File currentDir)
	{
		// Gives a synthetic ".." entry marked as a folder, with timestamp 0 and size 0, or null
		// when currentDir is null or has no parent part.
		ATFileInfo parentInfo = null;
		
		if (currentDir!=null)
		{
			File parent = currentDir.getParentFile();
			
			if (parent!=null)
			{
				parentInfo = new ATFileInfo("..", parent.getAbsolutePath(), 0);
				parentInfo.setIsFolder(true);
			}
		}
		
		return parentInfo;
	}
	
	public static void copyFile(File sourceFile, File destFile) throws IOException 
	{
        FileChannel source = null;
        FileChannel destination = null;
        
        try 
        {
        		source = new FileInputStream(sourceFile).getChannel();
        		// FileOutputStream truncates or creates the destination before the whole source,
        		// from position 0 to its current size, is transferred.
        		destination = new FileOutputStream(destFile).getChannel();
        		destination.transferFrom(source, 0, source.size());
        } 
        finally 
        {
            if (source != null) 
            {
                source.close();
            }
            
            if (destination != null) 
            {
                destination.close();
            }
        }
    }
	
	public static void moveFilesToFolder(List<ATFileInfo> files, String newDirPath)
	{
		// Each file is copied into newDirPath under its own name, then the source is deleted. The
		// first exception stops the loop after printing its stack trace, so earlier files stay
		// moved and later ones stay in place; newDirPath itself is not created.
		if (files != null && files.size() > 0 && newDirPath != null)
		{
			try
			{
		        File newDir = new File(newDirPath);
		        
				for (int i=0; i<files.size(); i++)
				{
					ATFileInfo file = files.get(i);
					String filePath = file.getPath();
					String fileName = file.getName();
					
			        File fromFile = new File(filePath);
			        File newFile = new File(newDir, fileName);
			        
			        copyFile(fromFile, newFile);
			        
			        deleteFileByPath(filePath);
				}
			} 
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}	
	}
	
	public static boolean checkFileExtension(List<ATFileInfo> files, String ext)
	{
		// Every path must end in ext, compared ignoring case, for true; an empty list gives true
		// and a null list false.
		if (files!=null)
		{
			for (int i=0; i<files.size(); i++)
			{
				ATFileInfo file = files.get(i);
				String filePath = file.getPath();
				
				String fext = getFileExtension(filePath);
				
				if (fext==null || !fext.equalsIgnoreCase(ext))
				{
					return false;
				}
			}
			
			return true;
		}
		else 
		{
			return false;
		}
	}
	
	
	public static boolean isValidFileName(String fileName)
	{
		// A null, empty or whitespace-only name gives false before any regex work.
		if (fileName != null && fileName.trim().length()>0) 
		{
			// Rejects Windows device names such as CON, NUL and COM1 to COM9, with or without an
			// extension and in any case, and also the characters < > : " / \ | ? *, control
			// characters, and a trailing space or dot: "con.txt" and "a." fail, "a b" passes.
			// COMMENTS mode ignores unescaped whitespace and the # comments, which is why the
			// space in the last class is escaped.
			Pattern pattern = Pattern.compile(""
					+ "# Match a valid Windows filename (unspecified file system).          \n"
					+ "^                                # Anchor to start of string.        \n"
					+ "(?!                              # Assert filename is not: CON, PRN, \n"
					+ "  (?:                            # AUX, NUL, COM1, COM2, COM3, COM4, \n"
					+ "    CON|PRN|AUX|NUL|             # COM5, COM6, COM7, COM8, COM9,     \n"
					+ "    COM[1-9]|LPT[1-9]            # LPT1, LPT2, LPT3, LPT4, LPT5,     \n"
					+ "  )                              # LPT6, LPT7, LPT8, and LPT9...     \n"
					+ "  (?:\\.[^.]*)?                  # followed by optional extension    \n"
					+ "  $                              # and end of string                 \n"
					+ ")                                # End negative lookahead assertion. \n"
					+ "[^<>:\"/\\\\|?*\\x00-\\x1F]*     # Zero or more valid filename chars.\n"
					+ "[^<>:\"/\\\\|?*\\x00-\\x1F\\ .]  # Last char is not a space or dot.  \n"
					+ "$                                # Anchor to end of string.            ", 
			
					Pattern.CASE_INSENSITIVE | Pattern.COMMENTS | Pattern.UNICODE_CASE);
			
			Matcher matcher = pattern.matcher(fileName);
			
			return matcher.matches();
		}
		else 
		{
			return false;
		}
	}	
}
