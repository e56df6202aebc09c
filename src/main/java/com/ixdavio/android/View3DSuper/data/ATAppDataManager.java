/*
 * Holds the app's settings as one process-wide instance: browsing folder, list sorting,
 * background, 3D colour, drawing options, view flags and zoom/pan mode. These fields are loaded
 * from and written back to a single row (rid 0) of the appinfo table, in a SQLite file copied from
 * a raw resource. initDB must run first: it copies the database if needed, opens it, reads
 * preferences, may replace the file for an older version, and then loads the row. Some setters
 * write the whole row back at once through saveUserPreferences. Others change memory only until a
 * later save.
 */
package com.ixdavio.android.View3DSuper.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Color;
import android.util.Log;

import com.ixdavio.android.View3DSuper.R;
import com.ixdavio.common.android.ATDriodDevice;
import com.ixdavio.common.android.ATDroidDBManager;
import com.ixdavio.common.android.ATDroidIOUtils;
import com.ixdavio.common.android.ATDroidRuntimeHelper;
import com.ixdavio.common.util.ATColorUtil;
import com.ixdavio.common.util.RandomInfoGenerator;

import java.io.File;

public class ATAppDataManager extends ATDroidDBManager {

    /**
     * Created lazily by instance() and returned to every caller from then on.
     */
    private static ATAppDataManager _instance = null;
    private static final int DATABASE_RESOURCE_ID = R.raw.atdb;
    
    /**
     * Set in initDB from the result of copyResourceIfNotExisted.
     */
    private boolean _isFirstTimeUser = false;
    
    /**
     * Null until it is loaded from the saved path or resolved by getCurrentFolder.
     */
    private File _currentFolder = null;
    private int _folderType = 0;
    public static final int FOLDER_TYPE_IXDAVIO = 0;
    public static final int FOLDER_TYPE_DOWNLOADS = 1;
    
    public static final int LIST_SORTING_TYPE_TIME = 0;
    public static final int LIST_SORTING_TYPE_NAME = 1;
    
    public static final int ROTATE_MODE_NORMAL = 0;
    public static final int ROTATE_MODE_X_AXIS = 1;
    public static final int ROTATE_MODE_Y_AXIS = 2;
    public static final int ROTATE_MODE_Z_AXIS = 3;

    private int _listSortType = LIST_SORTING_TYPE_TIME;
    private boolean _listSortAscending = true;
    
    private float _renderingColorRed = 0;
    private float _renderingColorGreen = 0;
    private float _renderingColorBlue = 0;

    private String _appTitle = null;
    private int _view3DBGColor = 0;
    private String _view3DBGImagePath = null;
    private int _view3DBGType = 0;
    private String _splashImagePath = null;

    private int _maxZoomLimit = 0;
    private int _clearBeforeFile = 0;
    private int _showWireframeOnly = 0;
    private int _rotateMode = 0;
    private int _lightIntensity = 50; 
    private int _allowMultipleSelection = 0;
    private int _showAxis = 0;
    private int _showBoundingBox = 0;
    
    private int _drawingColor = Color.RED;
    private int _drawingBrushType = 0;
    private int _drawingToolType = 0;
    private int _drawingLineWidth = 10;

    private int _orthoView = 1;
    
    /**
     * Stored in the finger_2_mode column. The GL view skips panning when it is 1 and skips zooming
     * when it is 2.
     */
    private int _zoomPanMode = 0;
    
    private ATAppDataManager() {
    }
    
    public static ATAppDataManager instance() {
        if (_instance == null) {
            _instance = new ATAppDataManager();
        }
        return _instance;
    }

    public boolean isFirstTimeUser() {
        return _isFirstTimeUser;
    }
    
    public void setFirstTimeUser(boolean newUser) {
        _isFirstTimeUser = newUser;
    }

    /**
     * When the inherited _dbVersion is below 13, the database file is overwritten with the bundled
     * copy, which drops the stored rows. It is then reopened and queried again. Exceptions are
     * printed and swallowed.
     */
    private void updateDatabaseIfNecessary(Context ctx) {
        if (_dbVersion < 13) {
            try {
                // Closed before the file underneath it is overwritten.
                closeDB();
                ATDroidRuntimeHelper.copyResourceToFile(ctx, R.raw.atdb, "atdb.sqlite");
                openDatabase(ATDroidRuntimeHelper.getFileFullPath(ctx, "atdb.sqlite"), null, 0);
                queryPreferences();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * The upgrade check runs before queryUserPreferences, so the user row is always read from the
     * final database file. Any exception is printed, which leaves the field defaults in place.
     */
    public void initDB(Context ctx) {
        try {
            _isFirstTimeUser = ATDroidRuntimeHelper.copyResourceIfNotExisted(ctx, DATABASE_RESOURCE_ID, "atdb.sqlite");
            openDatabase(ATDroidRuntimeHelper.getFileFullPath(ctx, "atdb.sqlite"), null, 0);
            queryPreferences();
            updateDatabaseIfNecessary(ctx);
            queryUserPreferences();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCurrentFolder(File currentFolder) {
        _currentFolder = currentFolder;
        saveUserPreferences();
    }
    
    /**
     * Resolved lazily from the folder type when no valid folder was loaded or set.
     */
    public File getCurrentFolder() {
        if (_currentFolder == null) {
            setCurrentDirectoryByFolderType();
        }
        return _currentFolder;
    }
    
    /**
     * Saves before resolving the new folder, so the saved current_path is still the old folder.
     * The new folder stays in memory until the next save.
     */
    public void setFolderType(int type) {
        _folderType = type;
        saveUserPreferences();
        setCurrentDirectoryByFolderType();
    }
    
    /**
     * Falls back to the app storage directory whenever the result is null, which covers
     * FOLDER_TYPE_IXDAVIO and a missing downloads directory.
     */
    private void setCurrentDirectoryByFolderType() {
        _currentFolder = null;
        if (_folderType == FOLDER_TYPE_DOWNLOADS) {
            _currentFolder = ATDroidIOUtils.getDownloadsDirectory();
        }
        if (_currentFolder == null) {
            _currentFolder = ATDroidIOUtils.getExternalIxdavioStorageDirectoryCreateIfNotExisted();
        }
    }
    
    /**
     * Choosing the type already active flips the direction. Example: with time ascending,
     * setSortingType(LIST_SORTING_TYPE_TIME) gives descending, while
     * setSortingType(LIST_SORTING_TYPE_NAME) keeps the current direction.
     */
    public void setSortingType(int type) {
        if (_listSortType == type) {
            _listSortAscending = !_listSortAscending;
        }
        _listSortType = type;
        saveUserPreferences();
    }

    public void setSortingType(int type, boolean isAscending) {
        _listSortAscending = isAscending;
        _listSortType = type;
        saveUserPreferences();
    }

    public int getSortingType() {
        return _listSortType;
    }
    
    public boolean isSortingAscending() {
        return _listSortAscending;
    }
    
    public int getAllowMultipleSelection() {
        return _allowMultipleSelection;
    }
    
    public void setAllowMultipleSelection(int allow) {
        _allowMultipleSelection = allow;
    }

    public int getShowAxis() {
        return _showAxis;
    }
    
    public void setShowAxis(int showAxis) {
        _showAxis = showAxis;
    }

    public int getShowBoundingBox() {
        return _showBoundingBox;
    }
    
    public void setShowBoundingBox(int showBoundingBox) {
        _showBoundingBox = showBoundingBox;
    }

    public float getRenderingColorRed() {
        return _renderingColorRed;
    }
    
    public float getRenderingColorGreen() {
        return _renderingColorGreen;
    }
    
    public float getRenderingColorBlue() {
        return _renderingColorBlue;
    }
    
    /**
     * Combines the three float components into one int colour through ATColorUtil.
     */
    public int getRenderingColorCode() {
        return ATColorUtil.getIntARGBFromFloatRGB(_renderingColorRed, _renderingColorGreen, _renderingColorBlue);
    }
    
    public void setRenderingColor(float r, float g, float b) {
        _renderingColorRed = r;
        _renderingColorGreen = g;
        _renderingColorBlue = b;
        saveUserPreferences();
    }

    public void setSplashImagePath(String path) {
        _splashImagePath = path;
    }

    public String getSplashImagePath() {
        return _splashImagePath;
    }
    
    /**
     * Both background setters reset the background type to 0 before saving.
     */
    public void setView3DBGColor(int color) {
        _view3DBGType = 0;
        _view3DBGColor = color;
        saveUserPreferences();
    }

    public int getView3DBGColor() {
        return _view3DBGColor;
    }
    
    public void setView3DBGImagePath(String path) {
        _view3DBGType = 0;
        _view3DBGImagePath = path;
        saveUserPreferences();
    }

    public String getView3DBGImagePath() {
        return _view3DBGImagePath;
    }

    public int getView3DBGType() {
        return _view3DBGType;
    }
    
    public void setView3DBGType(int type) {
        _view3DBGType = type;
    }

    public void setAppTitle(String title) {
        _appTitle = title;
        saveUserPreferences();
    }
    
    /**
     * Titles shorter than 2 characters return null. saveUserPreferences writes " " for a null
     * title, so that placeholder reads back as null.
     */
    public String getAppTitle() {
        return (_appTitle == null || _appTitle.length() <= 1) ? null : _appTitle;
    }
    
    /**
     * Returns a cached id of at least 10 characters from getAppPref1. Otherwise it takes the
     * device id, and replaces it with a 50-character random string when it is null, shorter than 5
     * characters, or equal to one fixed id value. The result is passed to savePreferences before
     * it is returned.
     */
    public String getDeviceID(Context ctx) {        
        String devid = getAppPref1();
        if ((devid != null) && (devid.length() >= 10)) {
            return devid;
        }
        
        devid = ATDriodDevice.getDeviceID(ctx);
        if ((devid == null) || (devid.length() < 5) || devid.equals("9774d56d682e549c")) {
            // fall back to a random id
            devid = RandomInfoGenerator.instance().genderateRadomString(50);
        }
        
        savePreferences(devid, "dummy");
        return devid;
    }
    
    public int getUseOrthoView() {
        return _orthoView;
    }
    
    public void setUseOrthoView(int useOrtho) {
        _orthoView = useOrtho;
    }
    
    public int getZoomPanMode() {
        return _zoomPanMode;
    }
    
    public void setZoomPanMode(int mode) {
        _zoomPanMode = mode;
    }
    
    protected void queryUserPreferences() {
        try {
            // Reads row rid 0. The column order in this array must match the indexes used with
            // getInt and getString below. Only SQLException is caught.
            Cursor cursor = query("appinfo", 
                    new String[] { "ftype", "sorttype", "zoomlimit", "clearbfefile", "showwire", "rotatemode", 
                    "light_intensity", "multi_selection", "current_path", "app_bg_color", "app_bg_image", "bg_type",
                    "drawing_color", "drawing_line_width", "drawing_brush_type", "show_axis", "show_boundingbox",
                    "app_name", "color3d_red", "color3d_green", "color3d_blue", "ortho_view", "finger_2_mode" }, "rid=?", 
                    new String[] {"0"}, null, null, null);
            cursor.moveToFirst();
            _folderType = cursor.getInt(0);
            _listSortType = cursor.getInt(1);
            _maxZoomLimit = cursor.getInt(2);
            _clearBeforeFile = cursor.getInt(3);
            _showWireframeOnly = cursor.getInt(4);
            _rotateMode = cursor.getInt(5);
            _lightIntensity = cursor.getInt(6);
            _allowMultipleSelection = cursor.getInt(7);
            String path = cursor.getString(8);
            // A path counts only if it is longer than one character after trimming, so the " "
            // placeholder written for a null folder is ignored. A folder that no longer exists is
            // dropped, and getCurrentFolder then falls back to the folder type.
            if ((path != null) && (path.trim().length() > 1)) {
                _currentFolder = new File(path);
                if (!_currentFolder.exists()) {
                    _currentFolder = null;   
                }
            }
            _view3DBGColor = cursor.getInt(9);
            _view3DBGImagePath = cursor.getString(10);
            _view3DBGType = cursor.getInt(11);
            
            _drawingColor = cursor.getInt(12);
            // A stored drawing colour of 0 is treated as unset and becomes red.
            if (_drawingColor == 0) {
                _drawingColor = Color.RED;
            }
            _drawingLineWidth = cursor.getInt(13);
            _drawingBrushType = cursor.getInt(14);

            _showAxis = cursor.getInt(15);
            _showBoundingBox = cursor.getInt(16);
            _appTitle = cursor.getString(17);
            // Colour components are stored as doubles and narrowed back to float.
            _renderingColorRed = (float) cursor.getDouble(18);
            _renderingColorGreen = (float) cursor.getDouble(19);
            _renderingColorBlue = (float) cursor.getDouble(20);
            _orthoView = cursor.getInt(21);
            _zoomPanMode = cursor.getInt(22);
            cursor.close();
            // The cursor and the database are closed once the row has been copied into fields.
            closeDB();
        } catch (SQLException e) {
            Log.e("Exception on query", e.toString());
        }
    }

    /**
     * Writes every persisted field to row rid 0 in a single update. _listSortAscending,
     * _drawingToolType and _splashImagePath are not part of the row.
     */
    public void saveUserPreferences() {
        ContentValues values = new ContentValues();
        values.put("ftype", _folderType);
        values.put("sorttype", _listSortType);
        values.put("zoomlimit", _maxZoomLimit);
        values.put("clearbfefile", _clearBeforeFile);
        values.put("showwire", _showWireframeOnly);
        values.put("rotatemode", _rotateMode);
        values.put("light_intensity", _lightIntensity);
        values.put("multi_selection", _allowMultipleSelection);
        values.put("show_axis", _showAxis);
        values.put("show_boundingbox", _showBoundingBox);
        values.put("app_bg_color", _view3DBGColor);
        values.put("bg_type", _view3DBGType);
        values.put("drawing_color", _drawingColor);
        values.put("drawing_line_width", _drawingLineWidth);
        values.put("drawing_brush_type", _drawingBrushType);

        // Null strings are written as a single space.
        String bgimage = " ", path = " ";
        if (_view3DBGImagePath != null) {
            bgimage = _view3DBGImagePath;
        }
        values.put("app_bg_image", bgimage);
        
        if (_currentFolder != null) {
            path = _currentFolder.getAbsolutePath();
        }
        values.put("current_path", path);

        String title = " ";
        if (_appTitle != null) {
            title = _appTitle;
        }
        values.put("app_name", title);
        
        values.put("color3d_red", (double) _renderingColorRed);
        values.put("color3d_green", (double) _renderingColorGreen);
        values.put("color3d_blue", (double) _renderingColorBlue);
        values.put("ortho_view", _orthoView);
        values.put("finger_2_mode", _zoomPanMode);
        
        update("appinfo", values, "rid=?", new String[] { "0" });
    }
    
    public int getMaxZoomLimit() {
        return _maxZoomLimit;
    }
    
    /**
     * Returns the stored limit plus one. Example: a limit of 0 gives 1.0, and a limit of 3 gives
     * 4.0.
     */
    public double getZoomLimitScalor() {
        return _maxZoomLimit + 1;
    }
    
    /**
     * This setter and the simple setters that follow change memory only. The values are written at
     * the next saveUserPreferences call.
     */
    public void setLightIntensity(int intensity) {
        _lightIntensity = intensity;
    }

    public int getLightIntensity() {
        return _lightIntensity;
    }
    
    public int getClearBeforeFile() {
        return _clearBeforeFile;
    }
    
    /**
     * Only the stored value 1 counts as true. Any other value, including 2, is false.
     */
    public boolean shallClearBeforeNewFile() {
        return (_clearBeforeFile ==  1);
    }

    public int getShowWireframeOnly() {
        return _showWireframeOnly;
    }
    
    public boolean isShowWireframeOnly() {
        return (_showWireframeOnly ==  1);
    }
    
    public void setMaxZoomLimit(int zoomLimit) {
        _maxZoomLimit = zoomLimit;
    }
    
    public void setClearBeforeNewFile(int clearIt) {
        _clearBeforeFile = clearIt;
    }
    
    public void setShowWireframeOnly(int showWireframeOnly) {
        _showWireframeOnly = showWireframeOnly;
    }
    
    public void setRotateMode(int mode) {
        _rotateMode = mode;
    }

    public int getRotateMode() {
        return _rotateMode;
    }
    
    public void setDrawingColor(int color) {
        _drawingColor = color;
    }
    
    public int getDrawingColor() {
        return _drawingColor;
    }
    
    public void setDrawingBrushType(int type) {
        _drawingBrushType = type;
    }
    
    public int getDrawingBrushType() {
        return _drawingBrushType;
    }

    public void setDrawingToolType(int type) {
        _drawingToolType = type;
    }
    
    public int getDrawingToolType() {
        return _drawingToolType;
    }
    
    public void setDrawingLineWidth(int width) {
        _drawingLineWidth = width;
    }
    
    public int getDrawingLineWidth() {
        return _drawingLineWidth;
    }
}
