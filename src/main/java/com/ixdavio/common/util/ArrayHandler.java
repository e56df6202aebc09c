/*
 * Converts boxed lists to primitive arrays, tests a string's ending against a set of options, and
 * copies a range out of a float array.
 */
package com.ixdavio.common.util;

import java.util.List;

public class ArrayHandler {

	/**
	 * A null element in vs throws during unboxing.
	 */
	public static double[] convertToArrayD(List<Double> vs)
	{
		double[] rnt=new double[vs.size()];
		for(int i=0;i<vs.size();i++)
		{
			rnt[i]=vs.get(i);
		}
		return rnt;
	}
	
	public static float[] convertToArrayF(List<Float> vs)
	{
		float[] rnt=new float[vs.size()];
		for(int i=0;i<vs.size();i++)
		{
			rnt[i]=vs.get(i);
		}
		return rnt;
	}
	
	/**
	 * Matches by suffix, not equality: "model.stl" matches option ".stl".
	 */
	public static boolean checkStringInArray(String val, String[] options)
	{
		boolean rnt=false;
		
		if(options!=null&&val!=null)
		{
			for(int i=0;i<options.length;i++)
			{
				if(val.endsWith(options[i]))
				{
					return true;
				}
			}
		}
		
		return rnt;
	}
	
	/**
	 * Returns null when inarr is null or the range would run past its end.
	 */
	public static float[] copySubArray(float[] inarr, int startIndex, int length)
	{
		float[] rnt=null;
		if(inarr!=null)
		{
			if((startIndex+length)<=inarr.length)
			{
				rnt=new float[length];
				for(int i=0;i<length;i++)
				{
					rnt[i]=inarr[startIndex+i];
				}
			}
		}
		
		return rnt;
	}
}
