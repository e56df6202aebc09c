/*
 * Pairs a sort key with a payload so payloads can be ordered by key; only the key takes part in
 * comparison.
 */
package com.ixdavio.common.util;

public class SortingHelperItem implements Comparable<SortingHelperItem>
{
	private Comparable _comparableItem=null;
	private Object _value1=null;
	private Object _value2=null;
	private Object _value3=null;
	private Object _value4=null;
	
	public SortingHelperItem(Comparable ci, Object value)
	{
		_comparableItem=ci;
		_value1=value;
	}
	
	/**
	 * Delegates to the key's own compareTo, so all keys sorted together must be comparable with
	 * each other, and a null key on this item throws.
	 */
	@Override
	public int compareTo(SortingHelperItem other) 
	{
		return _comparableItem.compareTo(other._comparableItem);
	}

	public Comparable getComparableItem() {
		return _comparableItem;
	}

	public Object getValue1() {
		return _value1;
	}	
}
