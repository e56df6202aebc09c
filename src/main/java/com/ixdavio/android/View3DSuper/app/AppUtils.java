package com.ixdavio.android.View3DSuper.app;

import android.view.Display;

import com.ixdavio.common.android.ATDroidRuntimeHelper;
import com.ixdavio.common.file.ATFileInfo;
import com.ixdavio.common.util.ATNumberUtil;

/**
 * Utilities  related to the application.
 * 
 */
public class AppUtils 
{
	/**
	 * Append generic information to a HTML based information string.
	 *  
	 * @param selected
	 *            selected file to be used as the information provider.
	 * @param info
	 *            HTML based information string
	 */
	public static void appendFileGenericInfoToHTMLInfo(ATFileInfo selected, StringBuilder info)
	{
		// If either argument is null, nothing is appended.
		if(selected != null && info != null)
		{
			//file name
			info.append("<p style=\"color: #FFFF00; font-size: 12pt\"> File Name:").append(selected.getName()).append("</p>");
			
			
			//file size
			info.append("<p style=\"color: #FFFF00; font-size: 12pt\"> File Size:").append(ATNumberUtil.formatByteSize(selected.getSize())).append("</p>");
			
			//timestamp
			info.append("<p style=\"color: #FFFF00; font-size: 12pt\"> Time:").append(ATNumberUtil.formatDate(selected.getTimestamp())).append("</p>");
			
			// The trailing break separates the file block from whatever info is appended next.
			info.append("<br>");
		}
	}
	
	/**
	 * Append to a HTML info generic information about the device and the OpenGL environment.
	 * 
	 * @param info
	 *            Information string to be appended
	 */
	public static void appendDeviceInfoToHTMLInfo(StringBuilder info)
	{
		// OS Information .
		info.append("<p style=\"color: #FFFF00; font-size: 12pt\"> OS Versions:").append(ATDroidRuntimeHelper.getOSVersionStr()).append("</p>");
		
		// ====== cpu
		int processors = Runtime.getRuntime().availableProcessors();
		// Reports the processors currently available to the VM, which can differ from the physical
		// core count.
		info.append("<p style=\"color: #FFFF00; font-size: 12pt\"> Number of Processors:").append(processors).append("</p>");
		
		
		// ========== GL version
		String glVersion = AppRunTimeManager.instance().getGLVersion();
		// GL strings stay null until they are set on AppRunTimeManager. A line is written only for
		// values that have been set.
		if(glVersion != null)
		{
			info.append("<p style=\"color: #FFFF00; font-size: 12pt\"> OpenGL Version:").append(glVersion).append("</p>");
		}

		// ================ GL vendor
		String glVendor = AppRunTimeManager.instance().getGLVendor();
		if(glVendor != null)
		{
			info.append("<p style=\"color: #FFFF00; font-size: 12pt\"> Graphics Card Vendor:").append(glVendor).append("</p>");
		}
		
		// ===================  GL Renderer  ==================================
		String glRenderer = AppRunTimeManager.instance().getGLRenderer();
		if(glRenderer != null)
		{
			info.append("<p style=\"color: #FFFF00; font-size: 12pt\"> OpenGL Renderer:").append(glRenderer).append("</p>");
		}

	}
	
	/**
	 * Append to a HTML info generic information about the display.
	 * 
	 * @param display
	 *            An instance of display
	 * @param info
	 *            Information string to be appended
	 */
	@SuppressWarnings("deprecation")
	public static void appendDisplayInfoToHTMLInfo(Display display, StringBuilder info)
	{
		// Uses the deprecated Display getters, hence the warning suppression. Both values are in
		// pixels.
		int height = display.getHeight();
		int width = display.getWidth();

		info.append("<p style=\"color: #FFFF00; font-size: 12pt\"> Screen Width:").append(width).append(" px</p>");
		info.append("<p style=\"color: #FFFF00; font-size: 12pt\"> Screen Height:").append(height).append(" px</p>");
		
	}	
}
