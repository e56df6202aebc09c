/*
 * Each setter boxes its value into one HashMap under an int key, so a later set of any type
 * replaces what the key held. Each getter looks the key up and returns the value only when its
 * runtime type matches exactly, so a key set with setFloatValue reads 0.0 from getDouble. Arrays
 * are held by reference, so later changes to a stored array show in later reads.
 */
package com.ixdavio.common.nativebridge;

import java.util.HashMap;
import java.util.Map;

/**
 * Keyed values passed to and from the native side. All types share one key space; an absent key,
 * or one holding another type, reads as 0 or null.
 */
public class ValueManager {
	/**
	 * Holds boxed Integer, Double, Float or String values, or the array objects themselves; a null
	 * value may also be stored.
	 */
	private Map<Integer, Object> _values = new HashMap<Integer, Object>();

	public ValueManager() {
	}

	public void setIntValue(int key, int value) {
		_values.put(key, value);
	}

	public void setDoubleValue(int key, double value) {
		_values.put(key, value);
	}

	public void setFloatValue(int key, float value) {
		_values.put(key, value);
	}

	public void setStringValue(int key, String value) {
		_values.put(key, value);
	}

	public void setIntArrayValue(int key, int[] value) {
		_values.put(key, value);
	}

	public void setFloatArrayValue(int key, float[] value) {
		_values.put(key, value);
	}

	public void setDoubleArrayValue(int key, double[] value) {
		_values.put(key, value);
	}

	public void setStringArrayValue(int key, String[] value) {
		_values.put(key, value);
	}

	public void setByteArrayValue(int key, byte[] value) {
		_values.put(key, value);
	}

	public int getInteger(int key) {
		Object v = _values.get(key);
		// The instanceof test fails both for an absent key (get returns null) and for a wrong
		// type, giving 0. No conversion is tried, so a Double 3.0 under this key also reads 0.
		return (v instanceof Integer) ? (Integer) v : 0;
	}

	public double getDouble(int key) {
		Object v = _values.get(key);
		return (v instanceof Double) ? (Double) v : 0.0;
	}

	public float getFloat(int key) {
		Object v = _values.get(key);
		return (v instanceof Float) ? (Float) v : 0.0f;
	}

	public String getString(int key) {
		Object v = _values.get(key);
		return (v instanceof String) ? (String) v : null;
	}

	public int[] getIntArray(int key) {
		Object v = _values.get(key);
		return (v instanceof int[]) ? (int[]) v : null;
	}

	public float[] getFloatArray(int key) {
		Object v = _values.get(key);
		return (v instanceof float[]) ? (float[]) v : null;
	}

	public double[] getDoubleArray(int key) {
		Object v = _values.get(key);
		return (v instanceof double[]) ? (double[]) v : null;
	}

	public String[] getStringArray(int key) {
		Object v = _values.get(key);
		return (v instanceof String[]) ? (String[]) v : null;
	}

	public byte[] getByteArray(int key) {
		Object v = _values.get(key);
		return (v instanceof byte[]) ? (byte[]) v : null;
	}
}
