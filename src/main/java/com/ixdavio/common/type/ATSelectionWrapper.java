/*
 * Pairs a value with a selection flag that starts false and changes only by toggling or resetting;
 * the wrapped value is fixed at construction.
 */
package com.ixdavio.common.type;

public class ATSelectionWrapper<T> 
{
	private boolean _isSelected=false;
	private T _realData=null;
	
	public ATSelectionWrapper(T t)
	{
		_realData=t;
	}
	
	public T getRealData()
	{
		return _realData;
	}
	
	public boolean isSelected()
	{
		return _isSelected;
	}
	
	public void flipSelectedStatus()
	{
		_isSelected=!_isSelected;
	}
	
	public void resetSelected()
	{
		_isSelected=false;
	}
}
