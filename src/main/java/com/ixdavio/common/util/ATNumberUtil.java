/*
 * Converts between numbers and display strings: lenient parsing with a fallback default,
 * two-decimal formatting, a date pattern and a byte-size label.
 */
package com.ixdavio.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ATNumberUtil 
{
	/**
	 * Null, empty or unparsable input returns def because the parse exception is swallowed.
	 */
	public static int parseIntFromString(String input, int def)
	{
		int rnt=def;
		if((input!=null)&&(input.length()>0))
		{
			try
			{
				rnt=Integer.parseInt(input);
			}
			catch(Exception e)
			{
			}
		}
		return rnt;
	}
	
	public static double parseDoubleFromString(String input, double def)
	{
		double rnt=def;
		if((input!=null)&&(input.length()>0))
		{
			try
			{
				rnt=Double.parseDouble(input);
			}
			catch(Exception e)
			{
			}
		}
		return rnt;
	}
	
	public static String formatNumberWithTwoDecimialAfterDot(double val)
	{
		// String.format uses the default locale, so the decimal separator may not be a dot; the
		// trimming method then finds no '.' and returns the string unchanged.
		return String.format("%.2f", val);
	}
	
	public static String formatNumberWithTwoDecimialAfterDotRemoveUselessZeroAtEnd(double val)
	{
		String str=formatNumberWithTwoDecimialAfterDot(val);
		int dotIndex=str.indexOf('.');
		if(dotIndex>=0)
		{
			//如果小数点最后一位是0，那么就一直删除
			int usedLen=str.length();
			// Drops zeros from the right, and the dot too once it is reached. Example: "12.50"
			// becomes "12.5", and "3.00" becomes "3".
			for(int i=usedLen-1;i>0;i--)
			{
				char ch=str.charAt(i);
				if(ch=='0')
				{
					usedLen--;
				}
				else if(ch=='.')
				{
					usedLen--;
					break;
				}
				else
				{
					break;
				}
			}
			
			str=str.substring(0, usedLen);
		}
		return str;
	}
	
	public static String formatDate(long date)
	{
		Date d = new Date(date);
	    SimpleDateFormat formatter = new SimpleDateFormat("MMM dd,yyyy, HH:mm:ss" ); 
	    return formatter.format( d );
	}
	
	public static String formatByteSize(long size)
	{
		String s;
		// Example: 2048 gives "2 KB" by integer division by 1024, and 2500000 gives "2.50 MB" by
		// dividing by 10^6.
		if( size < 1000 )
		{
			s = size + " Byte";
		}
	    else if( size < 1000000 )
	    {
	      s = (size / 1024) + " KB";
	    }
	    else
	    {
	    	double sizeInMB=size/1E06;
	    	String info=ATNumberUtil.formatNumberWithTwoDecimialAfterDot(sizeInMB);
	    	s=info+" MB";
	    }
	    return s;
	}
}
