/*
 * Keeps two HashMaps in step so a string pair can be looked up from either side.
 */
package com.ixdavio.common.util;

import java.util.HashMap;

public class ATBiStringMap 
{
	private HashMap<String,String> _posMap=new HashMap<String,String>();
	private HashMap<String,String> _negMap=new HashMap<String,String>();
	
	/**
	 * Putting an existing key with a new value leaves the old value still mapped back to that key
	 * in _negMap.
	 */
	public void put(String key, String value)
	{
		_posMap.put(key, value);
		_negMap.put(value,key);
	}
	
	public String getValueByKey(String key)
	{
		return _posMap.get(key);
	}
	
	public String getKeyByValue(String value)
	{
		return _negMap.get(value);
	}
	
	public void clear()
	{
		_posMap.clear();
		_negMap.clear();
	}
}
