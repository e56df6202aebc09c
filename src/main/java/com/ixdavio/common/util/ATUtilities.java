/*
 * Derives a short name from the last component of a file path.
 */
package com.ixdavio.common.util;

import java.io.File;

public class ATUtilities 
{
	public static String getPartNameByFileName(String filePath, int maxLen)
	{
		//把后缀去掉
		File file=new File(filePath);
		String modelName=file.getName();
		int dotIndex=modelName.indexOf('.');
		// Cuts at the first dot when it lies past index 0 and before maxLen; otherwise a name
		// longer than maxLen is cut to maxLen characters. Example: "part.v2.stl" with maxLen 10
		// gives "part".
		if(dotIndex>0&&dotIndex<maxLen)
		{
			modelName=modelName.substring(0, dotIndex);
		}
		else if(maxLen<modelName.length())
		{
			modelName=modelName.substring(0, maxLen);
		}
		return modelName;
	}
}
