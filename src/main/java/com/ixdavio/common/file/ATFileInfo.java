/*
 * Holds one directory entry as built by the ATFileUtil listing methods: name, absolute path,
 * last-modified time, size, a folder flag, a type code and an integer status. setFileTypeByName
 * derives the type code from the name's extension using ATFileUtil's helpers. The status starts at
 * -1, and resetStatus, setStatus and flipStatus are the only methods that change it.
 */
package com.ixdavio.common.file;

import java.io.File;

public class ATFileInfo{
	
	public static final int FILE_TYPE_FOLDER = 1;
	public static final int FILE_TYPE_IMAGE = 2;
	public static final int FILE_TYPE_AUDIO = 3;
	public static final int FILE_TYPE_VIDEO = 4;
	public static final int FILE_TYPE_ZIP = 5;
	public static final int FILE_TYPE_3D = 6;
	
	public static final int FILE_TYPE_UNKNOWN = 0;
	
	private String _name = null;
	private String _path = null;
	private long _timestamp = 0;
	private long _size = 0;
	
	private boolean _isFolder = false;
	private int _fileType = FILE_TYPE_UNKNOWN;
	/**
	 * Set to -1 by the constructor and by resetStatus; flipStatus only changes its sign.
	 */
	private int _status;
	
	public ATFileInfo(String name, String path, long timestamp)
	{
		_name = name;
		_path = path;
		_timestamp = timestamp;
		_status = -1;
	}
	
	public void setSize(long size)
	{
		_size = size;
	}
	
	public long getSize()
	{
		return _size;
	}
		
	public String getName()
	{
		return _name;
	}
	
	public String getPath()
	{
		return _path;
	}
	
	public File getFile()
	{
		return new File(_path);
	}
		
	public long getTimestamp()
	{
		return _timestamp;
	}	
	
	public void setIsFolder(boolean isFolder)
	{
		_isFolder = isFolder;
	}
	
	public boolean isFolder()
	{
		return _isFolder;
	}
	
	public void setFileType(int ftype)
	{
		_fileType = ftype;
	}
	
	/**
	 * Only short-list image extensions and "zip" set a type, so "photo.JPG" gives FILE_TYPE_IMAGE
	 * while "clip.mp4", "README" or ".bashrc" keep the current type, which is FILE_TYPE_UNKNOWN
	 * unless set earlier.
	 */
	public void setFileTypeByName()
	{
		String ext = ATFileUtil.getFileExtension(_name);
		
		if (ext!=null)
		{
			if (ATFileUtil.isFileExtensionImageTypeShortList(ext))
			{
				setFileType(ATFileInfo.FILE_TYPE_IMAGE);
			}
			else if (ATFileUtil.isFileExtensionZip(ext))
			{
				setFileType(ATFileInfo.FILE_TYPE_ZIP);
			}
		}
	}
	
	public int getFileType()
	{
		return _fileType;
	}
	
	public int getStatus()
	{
		return _status;
	}
	
	public void resetStatus()
	{
		_status = -1;
	}
	
	public void setStatus(int status)
	{
		_status = status;
	}
	
	/**
	 * Negates the status, so -1 becomes 1 and back again, and a status of 0 stays 0.
	 */
	public void flipStatus()
	{
		_status *= -1;
	}
}
