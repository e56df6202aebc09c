/*
 * Holds integer codes for UI message types, scene node types, transformation actions, input
 * buttons and keys, and view and measurement operations, and forwards operation codes to the
 * native layer. doOperation passes any int to NativeBridge.doUIOperation unchanged, without
 * checking it against these constants. resetUIForNewFile is a shortcut that sends
 * AT_UI_OPER_RESET_FOR_NEW_FILE through doOperation. Callers reach the class through the single
 * instance returned by instance().
 */
package com.ixdavio.common.at3d;

import com.ixdavio.common.nativebridge.NativeBridge;

public class ATUIManager {

	/**
	 * Message type codes 0 to 3 are consecutive, while the HTML type stands apart at 10.
	 */
	public static int ATUI_MESSAGE_TYPE_INFO_NORMAL   = 0;
	public static int ATUI_MESSAGE_TYPE_INFO_POPUP    = 1;
	public static int ATUI_MESSAGE_TYPE_WARNING       = 2;
	public static int ATUI_MESSAGE_TYPE_ERROR         = 3;
	
	public static int ATUI_MESSAGE_TYPE_WEB_HTML      = 10;
	
	public static int ATUI_NODE_TYPE_GENERAL    = 0;
	public static int ATUI_NODE_TYPE_GROUP      = 1;
	public static int ATUI_NODE_TYPE_ENTITY     = 2;
	public static int ATUI_NODE_TYPE_TEXTURE    = 3;
	public static int ATUI_NODE_TYPE_LIGHT      = 4;
	public static int ATUI_NODE_TYPE_CAMERA     = 5;
	
	/**
	 * Transformation action codes run 0 to 4 and overlap numerically with the node type codes, so
	 * the kind of code must be known from context.
	 */
	public static int ATUI_TRANSFORMATION_INPUT_ACTIONCODE_TRANSLATE    = 0;
	public static int ATUI_TRANSFORMATION_INPUT_ACTIONCODE_ROTATE       = 1;
	public static int ATUI_TRANSFORMATION_INPUT_ACTIONCODE_SCALE_PART   = 2;
	public static int ATUI_TRANSFORMATION_INPUT_ACTIONCODE_SCALE_ALL    = 3;
	public static int ATUI_TRANSFORMATION_INPUT_ACTIONCODE_SECTIONING    = 4;
	
	/**
	 * Button codes occupy 200–204 and key codes 300–303, so the two ranges never overlap and one
	 * int can carry either kind of input.
	 */
	public static int AT_UI_INPUT_PRESSED_BUTTON_NONE       = 200;
	public static int AT_UI_INPUT_PRESSED_BUTTON_LEFT       = 201;
	public static int AT_UI_INPUT_PRESSED_BUTTON_RIGHT      = 202;
	public static int AT_UI_INPUT_PRESSED_BUTTON_MIDDLE     = 203;
	public static int AT_UI_INPUT_PRESSED_BUTTON_WHEEL      = 204;
	
	public static int AT_UI_INPUT_PRESSED_KEY_NONE          = 300;
	public static int AT_UI_INPUT_PRESSED_KEY_CTRL          = 301;
	public static int AT_UI_INPUT_PRESSED_KEY_SHIFT         = 302;
	public static int AT_UI_INPUT_PRESSED_KEY_ALT           = 303;

	//View Operations
	public static int AT_UI_OPER_VIEW_RESET                 = 2101;
	/**
	 * Together with VIEW_RESET above, the view codes run 2101–2108, while the reset-for-new-file
	 * code sits in a separate 2200 block.
	 */
	public static int AT_UI_OPER_VIEW_FRONT                 = 2102;
	public static int AT_UI_OPER_VIEW_BACK                  = 2103;
	public static int AT_UI_OPER_VIEW_TOP                   = 2104;
	public static int AT_UI_OPER_VIEW_BOTTOM                = 2105;
	public static int AT_UI_OPER_VIEW_LEFT                  = 2106;
	public static int AT_UI_OPER_VIEW_RIGHT                 = 2107;
	public static int AT_UI_OPER_VIEW_ISOPERSPECTIVE        = 2108;
	
	public static int AT_UI_OPER_RESET_FOR_NEW_FILE               = 2201;
	

	//Measure Operation
	public static int AT_UI_OPER_DEFAULT                            = 12000;
	/**
	 * Individual measurements take consecutive codes 12100–12109, apart from AT_UI_OPER_DEFAULT at
	 * 12000; each is meant to be passed to doOperation as is.
	 */
	public static int AT_UI_OPER_MEASURE_POINT                      = 12100;
	public static int AT_UI_OPER_MEASURE_DISTANCE                   = 12101;
	public static int AT_UI_OPER_MEASURE_RADIUS_OF_CIRCLE_BY_3_POINTS = 12102;
	public static int AT_UI_OPER_MEASURE_RADIUS_OF_SPHERE_BY_4_POINTS = 12103;
	public static int AT_UI_OPER_MEASURE_ANGLE_BTW_2_LINES_BY_3_POINTS = 12104;
	public static int AT_UI_OPER_MEASURE_ANGLE_BTW_2_LINES_BY_4_POINTS = 12105;
	public static int AT_UI_OPER_MEASURE_ANGLE_AND_RADIUS_OF_ARC_BY_3_POINTS = 12106;
	public static int AT_UI_OPER_MEASURE_DISTANCE_BTW_PARALLEL_PLANES_BY_2_POINTS = 12107;
	public static int AT_UI_OPER_MEASURE_ANGLE_BTW_2_FLAT_SURFACE_BY_2_POINTS = 12108;
	public static int AT_UI_OPER_MEASURE_THICKNESS_OF_FLAT_SHAPE_BY_1_POINT = 12109;

	private static ATUIManager _instance = null;
	static public ATUIManager instance() {
	    // Built lazily on the first instance() call and shared by every later caller.
	    if(_instance == null) {
	    	_instance = new ATUIManager();
	    }
	    return _instance;	
	}
	
	/**
	 * Do methods
	 */
	
	// Do general operation
	public void doOperation(int operation) {
		// Whatever int arrives, including values outside the constants above, goes straight to
		// NativeBridge with no validation here.
		NativeBridge.instance().doUIOperation(operation);
	}

	public void resetUIForNewFile() {
		// Equivalent to calling doOperation(2201).
		doOperation(AT_UI_OPER_RESET_FOR_NEW_FILE);
	}

}
