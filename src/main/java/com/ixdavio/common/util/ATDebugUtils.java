/*
 * Prints a float or double array to standard output between separator lines, starting a new row
 * after each index whose remainder by offset is offset-1.
 */
package com.ixdavio.common.util;

public class ATDebugUtils 
{
	public static void printDoubleArray(double[] values, int offset)
	{
		if(values!=null)
		{
			System.out.println("\n=====================\n");
			
			int size=values.length;
			for(int i=0;i<size;i++)
			{
				System.out.print(values[i]+"      ");
				// offset must not be zero, since i%offset divides by it.
				if(i%offset==offset-1)
				{
					System.out.println();
				}				
			}
			
			System.out.println("\n=====================\n");
		}
	}
	
	public static void printFloatArray(float[] values, int offset, int maxLine)
	{
		if(values!=null)
		{
			System.out.println("\n=====================\n");
			
			int size=values.length;
			int startNum=0;
			int endNum=size;
			// A negative maxLine keeps only the last |maxLine|*offset values and a positive one
			// caps the count from the front; both bounds are then clamped to the array. Example:
			// size 10, offset 3, maxLine -2 gives startNum 4, so indexes 4 to 9 print.
			if(maxLine<0)
			{
				startNum=size-Math.abs(maxLine)*offset;
			}
			if(maxLine>0)
			{
				endNum=maxLine*offset+1;
			}
			
			if(startNum<0)
			{
				startNum=0;
			}
			if(endNum>size)
			{
				endNum=size;
			}
			
			for(int i=startNum;i<endNum;i++)
			{
				System.out.print(values[i]+"      ");
				if(i%offset==offset-1)
				{
					System.out.println();
				}				
			}
			
			System.out.println("\n=====================\n");
		}
	}
}
