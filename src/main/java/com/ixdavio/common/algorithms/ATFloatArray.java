/*
 * A growable list of float primitives, backed by an array that grows by half when full. add
 * appends values, and getValues or getDoubleValues return arrays holding exactly getSize()
 * entries.
 */
package com.ixdavio.common.algorithms;

public class ATFloatArray
{
	private float[] _values = null;
	private int _currentIndex = 0;
	private int _currentSize = 0;

	public ATFloatArray(int initsize)
	{
		_currentSize = initsize;
		// Requests below 100, including zero or negative sizes, are raised to 100.
		if (_currentSize < 100)
			_currentSize = 100;
		_currentIndex = 0;
		_values = new float[_currentSize];
	}

	private void adjustBuffer()
	{
		// Grows by half with integer division: 100 -> 150 -> 225, and by at least one.
		int newSize = _currentSize + Math.max(1, _currentSize / 2);
		float[] newValues = new float[newSize];

		System.arraycopy(_values, 0, newValues, 0, _currentIndex);
		_currentSize = newSize;
		_values = newValues;
	}

	/**
	 * Trims capacity to the count, and a later add grows from this size: 10 values pack to 10, and
	 * the next add grows the array to 15.
	 */
	public void pack()
	{
		int newSize = _currentIndex;
		float[] newValues = new float[newSize];

		System.arraycopy(_values, 0, newValues, 0, _currentIndex);
		_currentSize = newSize;
		_values = newValues;
	}

	public void add(float val)
	{
		if (_currentIndex >= _currentSize)
		{
			adjustBuffer();
		}
		_values[_currentIndex] = val;
		_currentIndex++;
	}

	public int getSize()
	{
		return _currentIndex;
	}

	public float[] getValues()
	{
		float[] newValues;

		if (_currentIndex == _currentSize)
		{
			// A full buffer is returned as the backing array itself rather than as a copy.
			newValues = _values;
		}
		else
		{
			int newSize = _currentIndex;
			newValues = new float[newSize];
			System.arraycopy(_values, 0, newValues, 0, _currentIndex);
		}

		return newValues;
	}

	public double[] getDoubleValues()
	{
		int newSize = _currentIndex;
		double[] newValues = new double[newSize];

		for (int i = 0; i < _currentIndex; i++)
		{
			newValues[i] = (double) _values[i];
		}

		return newValues;
	}
}
