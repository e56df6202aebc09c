/*
 * Stores integer preferences as strings through NativeBridge under the key constants below. Values
 * are converted with String.valueOf on the way in and Integer.parseInt on the way out. The typed
 * setters for view and input modes each write their value and then call savePreference, so every
 * such change is followed by a save. setIntValueByKey alone only sets the value. The typed getters
 * fall back to 0 when nothing is stored, and all access goes through the lazily created single
 * instance.
 */
package com.ixdavio.common.at3d;

import com.ixdavio.common.nativebridge.NativeBridge;

public class ATPreferenceManager {
	/**
	 * Key strings under which values are stored; only the mode keys further down have typed int
	 * accessors in this class.
	 */
	public static String AT_PREFERENCE_USER_NAME = "USER_NAME";
	public static String AT_PREFERENCE_LICENSE_CODE = "LICENSE_CODE";
	public static String AT_PREFERENCE_MACHINE_CODE = "MACHINE_CODE";

	public static String AT_PREFERENCE_MOUSE_TOUCH_CONTROL_MODE = "MOUSE_TOUCH_CONTROL";
	public static String AT_PREFERENCE_RENDER_WIREFRAME_MODE = "WIREFRAME_MODE";
	public static String AT_PREFERENCE_VIEW_PERSPECTIVE = "VIEW_PERSPECTIVE";
	public static String AT_PREFERENCE_SHOW_AXIS_MODE = "SHOW_AXIS_MODE";
	public static String AT_PREFERENCE_SPINING_MODE = "SPINING_MODE";

	public static String AT_PREFERENCE_RENDER_RGB = "RENDER_RGB";
	public static String AT_PREFERENCE_BACKGROUND_RGB = "BACKGROUND_RGB";
	public static String AT_PREFERENCE_MAIN_WINDOW_SIZE_WIDTH = "MAIN_WINDOW_SIZE_WIDTH";
	public static String AT_PREFERENCE_MAIN_WINDOW_SIZE_HEIGHT = "MAIN_WINDOW_SIZE_HEIGHT";
	public static String AT_PREFERENCE_MAIN_WINDOW_LOC_X = "MAIN_WINDOW_LOC_X";
	public static String AT_PREFERENCE_MAIN_WINDOW_LOC_Y = "MAIN_WINDOW_LOC_Y";

	public static String AT_PREFERENCE_DATE_FORMAT = "CONFIRM_DATE_FORMAT";
	
	public static String AT_PREFERENCE_CONFIRM_BEFORE_EXIT = "CONFIRM_BFE_EXIT";
	public static String AT_PREFERENCE_WARN_BEFORE_DELETE = "WARN_BFE_DELETE";
	public static String AT_PREFERENCE_EXPORT_STL_BINARY = "EXPORT_STL_BINARY";
	
	private static ATPreferenceManager _instance = null;
	/**
	 * Created on the first call and returned unchanged on every later call.
	 */
	static public ATPreferenceManager instance() {
	    if ( _instance == null) {
	    	_instance = new ATPreferenceManager();	      
	    }
	    return _instance;	
	}
	
	public void savePreference() {
		NativeBridge.instance().doSavePrefFile();;
	}
	
	/**
	 * A null or empty stored string yields nDefaultValue. Otherwise the string must parse as a
	 * decimal int: "2" returns 2, while text such as "abc" makes Integer.parseInt throw
	 * NumberFormatException instead of falling back to the default.
	 */
	public int getIntValueByKey(String key, int nDefaultValue) {
		String valueString = NativeBridge.instance().doGetPrefStringValue(key);
		if (valueString != null && valueString.length() > 0) {
			return Integer.parseInt(valueString);
		}
		return nDefaultValue;
	}
	
	/**
	 * Stores the decimal text of value (for example -1 becomes "-1") without saving. Callers that
	 * want the change kept call savePreference afterwards, as the mode setters do.
	 */
	public void setIntValueByKey(String key, int value) {
		String valueString = String.valueOf(value);
		NativeBridge.instance().doSetPrefStringValue(key, valueString);
	}
	
	public void setViewPerspective(int value) {
		setIntValueByKey(AT_PREFERENCE_VIEW_PERSPECTIVE, value);
		savePreference();
	}
	
	public int getViewPerspective(){
		return getIntValueByKey(AT_PREFERENCE_VIEW_PERSPECTIVE, 0);
	}
	
	public int getRenderWireframeMode() {
		return getIntValueByKey(AT_PREFERENCE_RENDER_WIREFRAME_MODE, 0);
    }
    
    public void setRenderWireframeMode(int value) {
    	setIntValueByKey(AT_PREFERENCE_RENDER_WIREFRAME_MODE, value);
    	savePreference();
    }
    
    public int getShowAxisMode() {
		return getIntValueByKey(AT_PREFERENCE_SHOW_AXIS_MODE, 0);
    }
    
    public void setShowAxisMode(int value) {
    	setIntValueByKey(AT_PREFERENCE_SHOW_AXIS_MODE, value);
    	savePreference();
    }
    
    public void setMouseTouchControlMode(int value) {
		setIntValueByKey(AT_PREFERENCE_MOUSE_TOUCH_CONTROL_MODE, value);
		savePreference();
	}
	
	public int getMouseTouchControlMode(){
		return getIntValueByKey(AT_PREFERENCE_MOUSE_TOUCH_CONTROL_MODE, 0);
	}
	
	public void setSpiningMode(int value) {
		setIntValueByKey(AT_PREFERENCE_SPINING_MODE, value);
		savePreference();
	}
	
	public int getSpiningMode(){
		return getIntValueByKey(AT_PREFERENCE_SPINING_MODE, 0);
	}
}
