/*
 * Sorting, filtering and de-duplication helpers for lists and arrays of strings. The sort methods
 * wrap each key and its value in a SortingHelperItem, order the items by key with
 * Collections.sort, then read them forward for ascending or backward for descending order, so each
 * value stays paired with its key.
 */
package com.ixdavio.common.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class AlgorithmUtil 
{
	public static List<String> sortStringArrayByKey(List<String> keys, List<String> values, boolean aesc)
	{
		return values;
	}
		
	/**
	 * Sorts both lists in place by clearing and refilling them, so they must be mutable and of
	 * equal size; a null key fails in compareTo.
	 */
	public static void sortStringArrayByIntegerKey(List<Integer> keys, List<String> values, boolean aesc)
	{
		int size=keys.size();
		List<SortingHelperItem> sortingArray=new  ArrayList<SortingHelperItem>();
		for(int i=0;i<size;i++)
		{
			sortingArray.add(new SortingHelperItem(keys.get(i), values.get(i)));
		}
		
		Collections.sort(sortingArray);
		
		keys.clear();
		values.clear();
		
		for(int i=0;i<size;i++)
		{
			// Example: size 3 and descending, i=0 reads item 2 and i=2 reads item 0.
			int usedI=i;
			if(!aesc)
			{
				usedI=size-i-1;
			}
			SortingHelperItem theItem=sortingArray.get(usedI);
			keys.add((Integer)theItem.getComparableItem());
			values.add((String)theItem.getValue1());
		}
	}
	
	/**
	 * Same pairing as sortStringArrayByIntegerKey for any Comparable keys; keys that cannot be
	 * compared with each other make the sort throw.
	 */
	public static void sortArrayByKeys(List<Comparable> keys, List<Object> values, boolean aesc)
	{
		int size=keys.size();
		List<SortingHelperItem> sortingArray=new  ArrayList<SortingHelperItem>();
		for(int i=0;i<size;i++)
		{
			sortingArray.add(new SortingHelperItem(keys.get(i), values.get(i)));
		}
		
		Collections.sort(sortingArray);
		
		keys.clear();
		values.clear();
		
		for(int i=0;i<size;i++)
		{
			int usedI=i;
			if(!aesc)
			{
				usedI=size-i-1;
			}
			SortingHelperItem theItem=sortingArray.get(usedI);
			keys.add(theItem.getComparableItem());
			values.add(theItem.getValue1());
		}
	}
	
	/**
	 * Returns null rather than an empty array for null or empty input.
	 */
	public static String[] getStringArrayFromList(List<String> src)
	{
		String[] rnt=null;
		if(src!=null&&src.size()>0)
		{
			int size=src.size();
			rnt=new String[size];
			for(int i=0;i<size;i++)
			{
				rnt[i]=src.get(i);
			}
		}
		return rnt;
	}
	
	/**
	 * Returns the elements of original absent from subs, in order and keeping duplicates; null
	 * when original is null or empty or nothing is left, and original itself when subs is null or
	 * empty.
	 */
	public static String[] substractArray(String[] original, List<String> subs)
	{
		String[] ss=null;
		if(original!=null&&original.length>0)
		{
			if(subs!=null&&subs.size()>0)
			{
				List<String> usedArray=new ArrayList<String>();
				HashSet<String> subsSet=new HashSet<String>();
				subsSet.addAll(subs);
				for(int i=0;i<original.length;i++)
				{
					String item=original[i];
					if(!subsSet.contains(item))
					{
						usedArray.add(item);
					}
				}
				if(usedArray.size()>0)
				{
					ss=usedArray.toArray(new String[0]);
				}
			}
			else
			{
				ss=original;
			}
		}		
		return ss;
	}
	
	/**
	 * Returns a new list of rows sorted by the string in column sortCol; a negative sortCol
	 * returns input itself and null or empty input returns null. Every row needs that column, and
	 * a null key fails in compareTo.
	 */
	public static List<String[]> sortListOfStringArraysByColumnID(List<String[]> input, int sortCol, boolean aesc)
	{
		if(input!=null&&input.size()>0)
		{
			if(sortCol>=0)
			{
				int size=input.size();
				List<SortingHelperItem> sortingArray=new ArrayList<SortingHelperItem>();
				for(int i=0;i<size;i++)
				{
					String[] row=input.get(i);
					String key=row[sortCol];
					sortingArray.add(new SortingHelperItem(key, row));
				}
				Collections.sort(sortingArray);
				List<String[]> rnt=new ArrayList<String[]>();
				for(int i=0;i<size;i++)
				{
					int usedI=i;
					if(!aesc)
					{
						usedI=size-i-1;
					}
					SortingHelperItem theItem=sortingArray.get(usedI);
					rnt.add((String[]) theItem.getValue1());
				}
				return rnt;
			}
			else
			{
				return input;
			}
		}
		else
		{
			return null;
		}
	}

	/**
	 * Duplicates are removed through a HashSet, so the result does not keep input order; null or
	 * empty input returns null.
	 */
	public static String[] getUniqueStringArray(String[] input)
	{
		if(input!=null&&input.length>0)
		{
			HashSet<String> inputSet=new HashSet<String>();
			for(int i=0;i<input.length;i++)
			{
				inputSet.add(input[i]);
			}
			return inputSet.toArray(new String[0]);
		}
		return null;
	}
	
	/**
	 * Keeps one row per distinct value in column uniqueCol: a later row replaces an earlier one
	 * with the same key, null rows and null keys are dropped, and output follows HashMap key
	 * order. Returns null when nothing is kept.
	 */
	public static List<String[]> makeStringUniqueInTheList(List<String[]> input, int uniqueCol)
	{
		List rntList=null;
		if(input!=null&&input.size()>0)
		{
			HashMap<String,String[]> inputMap=new HashMap<String,String[]>();
			int size=input.size();
			for(int i=0;i<size;i++)
			{
				String[] row=input.get(i);
				if(row!=null)
				{
					String key=row[uniqueCol];
					if(key!=null)
					{
						inputMap.put(key, row);
					}
				}
			}
			
			if(inputMap.size()>0)
			{
				List<String> keyArray=new ArrayList<String>();
				keyArray.addAll(inputMap.keySet());
				
				rntList=new ArrayList<String[]>();
				for(int i=0;i<keyArray.size();i++)
				{
					String key=keyArray.get(i);
					String[] row=inputMap.get(key);
					rntList.add(row);
				}
			}			
		}
		return rntList;
	}
}
