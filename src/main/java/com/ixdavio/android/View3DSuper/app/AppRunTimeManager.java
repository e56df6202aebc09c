package com.ixdavio.android.View3DSuper.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.ixdavio.android.View3DSuper.FileListPanelActivity;
import com.ixdavio.android.View3DSuper.View2DActivity;
import com.ixdavio.android.View3DSuper.View3DActivity;
import com.ixdavio.android.View3DSuper.ViewAudioActivity;
import com.ixdavio.android.View3DSuper.ViewBinaryActivity;
import com.ixdavio.android.View3DSuper.ViewFontActivity;
import com.ixdavio.android.View3DSuper.ViewHtmlActivity;
import com.ixdavio.android.View3DSuper.ViewImageActivity;
import com.ixdavio.android.View3DSuper.ViewTextActivity;
import com.ixdavio.android.View3DSuper.ViewVideoActivity;
import com.ixdavio.android.View3DSuper.at3d.ATGLRenderer;
import com.ixdavio.android.View3DSuper.at3d.ATGLSurfaceView;
import com.ixdavio.android.View3DSuper.data.ATAppDataManager;
import com.ixdavio.common.android.ATDroidIOUtils;
import com.ixdavio.common.android.ATDroidImageUtil;
import com.ixdavio.common.at3d.ATSceneGraph;
import com.ixdavio.common.at3d.render.ATRenderEnvironment;
import com.ixdavio.common.file.ATFileInfo;
import com.ixdavio.common.file.ATFileUtil;
import com.ixdavio.common.file.ATUnZip;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * The Class AppRunTimeManager used to globally reference and handle the shared
 * content in the runtime. The lifecycle of this class is same as the app life
 * cycle. 
 * 
 */
public class AppRunTimeManager
{
	/** The Constant ACTION_MODE_FROM_EXTERNAL. */
	public static final int ACTION_MODE_FROM_EXTERNAL = 0;
	
	/** The Constant ACTION_MODE_VIEW_FILE_DEFAULT. */
	public static final int ACTION_MODE_VIEW_FILE_DEFAULT = 1;
	
	/** The Constant ACTION_MODE_VIEW_FILE_AS_TEXT. */
	public static final int ACTION_MODE_VIEW_FILE_AS_TEXT = 2;
	
	/** The Constant ACTION_MODE_VIEW_FILE_AS_BINARY. */
	public static final int ACTION_MODE_VIEW_FILE_AS_BINARY = 3;
	
	/** The _instance. */
	private static AppRunTimeManager _instance = null;
	
	//============================= System Status ======================
	
	/** The _device width in pixel. */
	private int _deviceWidthInPixel = -1;
	
	/** The _device height in pixel. */
	private int _deviceHeightInPixel = -1;

	//============================= System Status ======================

	
	// ===================== Internal Common Env ===============
	
	/** The _renderer. */
	private ATGLRenderer _renderer = null;
	
	/** The _gl surface. */
	private ATGLSurfaceView _glSurface = null;
	
	/** The _gl. */
	private GL10 _gl = null;
	
	// ===================== Internal Common Env ===============

	
	//============================  Resources / Contents =============== 
	
	/** The _selected file. */
	private List<ATFileInfo> _selectedFiles = null;
	
	/**  Image to be drawn by the View2DActivity. */
	private Bitmap _drawingImage = null;
	
	/**  a splash screen image. */
	private Bitmap _splashImage = null;
	
	/** whethr a splash image exist. */
	private boolean _splashImageExist = true;
	
	/**  Background image during editing. */
	private Bitmap _transparentBGImage = null;
	
	/** image as background of the 3D viewer. */
	private Bitmap _view3DBGImage = null;
	
	/** whether the image file exist or not. */
	private boolean _view3DBGImageExist = true;
	// ======================== Resources / Contents ==================== 
	
	
	// ================   App / Activity Control =======================
	/** the loading progress flag. */
	private boolean _selectedLoaded = false;
	
	/** Whether app is started from the file list panel or not. */
	private boolean _appStartFromFileList = true;
	
	/** The _output html info. */
	private String _outputHTMLInfo = null;
	
	/** The _gl version. */
	private String _glVersion = null;
	
	/** The _gl vendor. */
	private String _glVendor = null;
	
	/** The _gl renderer. */
	private String _glRenderer = null;
	
	/** Memory buffer. */
	private byte[] _memoryBuffer = null;
	
	
	/** The _sys pk schema path. */
	private String _sysPKSchemaPath = null;
	
	/** The _sys temp path. */
	private String _sysTempPath = null;
	
	
	/**
	 * Gets the single instance of AppRunTimeManager.
	 * 
	 * @return single instance of AppRunTimeManager
	 */
	public static AppRunTimeManager instance()
	{
		// Lazy singleton with no synchronization. The first call builds the instance and runs
		// init() exactly once, so first use is expected from a single thread.
		if(_instance == null)
		{
			_instance = new AppRunTimeManager();
			_instance.init();
		}
		
		return _instance;
	}
	
	/**
	 * Applies the stored default rendering color to the scene graph.
	 */
	private void init()
	{
		// Pushes the stored default color into the scene graph so models render with it from the
		// first frame.
		float r = ATAppDataManager.instance().getRenderingColorRed();
		float g = ATAppDataManager.instance().getRenderingColorGreen();
		float b = ATAppDataManager.instance().getRenderingColorBlue();
		ATSceneGraph.instance().setDefaultRenderingColor(r, g, b);
	}
	
	/**
	 * Gets the scene graph.
	 * 
	 * @return the scene graph
	 */
	public ATSceneGraph getSceneGraph()
	{
		// Only delegates to the scene graph's own singleton. This class holds no separate copy.
		return ATSceneGraph.instance();
	}
	
	/**
	 * Sets the selected files.
	 * 
	 * @param fileInfo the new selected files
	 */
	public void setSelectedFiles(List<ATFileInfo>fileInfo)
	{
		_selectedFiles = fileInfo;
		// A new selection always marks it as not loaded, so the viewer reloads even if the same
		// files are chosen again.
		_selectedLoaded = false;
	}
	
	/**
	 * Sets the selected file.
	 * 
	 * @param fileInfo the new selected file
	 */
	public void setSelectedFile(ATFileInfo fileInfo)
	{
		// A null file is ignored and the previous selection is kept.
		if(fileInfo != null)
		{
			List<ATFileInfo>selected = new ArrayList<ATFileInfo>();
			selected.add(fileInfo);
			setSelectedFiles(selected);
		}
	}
	
	/**
	 * Gets the first selected file. 
	 * 
	 * @return the first selected file
	 */
	public ATFileInfo getFirstSelectedFile()
	{
		ATFileInfo ret = null;
		// Returns null for a null or empty selection instead of throwing.
		if(_selectedFiles != null && _selectedFiles.size() > 0 )
		{
			ret = _selectedFiles.get(0);
		}
		
		return ret;
	}
	
	/**
	 * Gets the file that has been selected by user.
	 * 
	 * @return the selected file
	 */
	public List<ATFileInfo> getAllSelectedFiles()
	{
		return _selectedFiles;
	}
	
	
	/**
	 * Whether the user selection has been loaded or not.
	 * 
	 * @return true, if is selection loaded
	 */
	public boolean isSelectionLoaded()
	{
		return _selectedLoaded;
	}
	
	/**
	 * Sets the selection loaded.
	 * 
	 * @param isLoaded
	 *            the new selection loaded
	 */
	public void setSelectionLoaded(boolean isLoaded)
	{
		_selectedLoaded = isLoaded;
	}
	
	/**
	 * Sets the gl.
	 * 
	 * @param gl
	 *            the new gl
	 */
	public void setGL(GL10 gl)
	{
		_gl = gl;
	}
	
	/**
	 * Gets the gl.
	 * 
	 * @return the gl
	 */
	public GL10 getGL()
	{
		return _gl;
	}
	
	/**
	 * Sets the renderer object that is processing the 3D scene.
	 * 
	 * @param renderer
	 *            the new renderer
	 */
	public void setRenderer(ATGLRenderer renderer)
	{
		_renderer = renderer;
	}
	
	/**
	 * Gets the active render object that is processing the 3D Scene.
	 * 
	 * @return the renderer
	 */
	public ATGLRenderer getRenderer()
	{
		return _renderer;
	}
	
	/**
	 * Sets the GLSurfaceView object
	 * 
	 * @param glsurface
	 *            the new gL view
	 */
	public void setGLView(ATGLSurfaceView glsurface)
	{
		_glSurface = glsurface;
	}
	
	/**
	 * Gets the surface for OpenGL rendering.
	 * 
	 * @return the gL view
	 */
	public ATGLSurfaceView getGLView()
	{
		return _glSurface;
	}

	/**
	 * Sets the drawing image.
	 * 
	 * @param image
	 *            the new drawing image
	 */
	public void setDrawingImage(Bitmap image)
	{
		// The manager owns the drawing image. The previous bitmap is recycled before being
		// replaced, so any other reference to it must not draw it afterwards.
		if(_drawingImage != null)
		{
			_drawingImage.recycle();
		}
		
		_drawingImage = image;
	}
	
	/**
	 * Gets the drawing image.
	 * 
	 * @return the drawing image
	 */
	public Bitmap getDrawingImage()
	{
		return _drawingImage;
	}
	
	/**
	 * Gets the splash image.
	 * 
	 * @return the splash image
	 */
	public Bitmap getSplashImage()
	{
		
		// Loads at most once. A missing, too-short (two characters or fewer) or unloadable path
		// sets _splashImageExist to false, so later calls return null without retrying.
		if(_splashImage == null  && _splashImageExist)
		{
			String path = ATAppDataManager.instance().getSplashImagePath();
			if(path != null && path.length() > 2)
			{
				_splashImage = ATDroidImageUtil.loadImageFromFile(path);
			}
			
			if(_splashImage == null)
			{
				_splashImageExist = false;
			}
		}
		
		return _splashImage;
	}
	
	/**
	 * Gets the image that is used as 3D viewer background.
	 * 
	 * @return the image that acting as background for 3D viewer
	 */
	public Bitmap getView3DBGImage()
	{
		// Same load-once rule as the splash image. A failure is remembered until
		// resetView3DBGImage() is called.
		if(_view3DBGImage == null && _view3DBGImageExist)
		{
			String path =ATAppDataManager.instance().getView3DBGImagePath();
			if(path != null && path.length() > 2)
			{
				_view3DBGImage = ATDroidImageUtil.loadImageFromFile(path);
			}
		
			if(_view3DBGImage == null)
			{
				_view3DBGImageExist = false;
			}
		}
		
		return _view3DBGImage;
	}
	
	/**
	 * Resets the 3D viewer background image so it is loaded again.
	 */
	public void resetView3DBGImage()
	{
		// Clearing both the image and the flag makes the next getView3DBGImage() read the current
		// path again, for example after the setting changed.
		_view3DBGImage = null;
		_view3DBGImageExist = true;
	}
	
	/**
	 * Builds the intent for the viewer that matches the requested action and
	 * the selected file type.
	 * 
	 * @param fromActivity
	 *            the from activity
	 * @param action
	 *            the action
	 * @return the intent to start
	 */
	private Intent getViewIntent(Activity fromActivity, int  action)
	{
		Intent intent = null;
		
		// Intents are built with the application context. The calling activity is only used to
		// start them.
		Context ctx = fromActivity.getApplicationContext();
		
		// Text and binary modes need a non-null selection. Without one they skip to the last else
		// and open the file list. The text viewer receives a LIMIT extra of 1.
		if(action == ACTION_MODE_VIEW_FILE_AS_TEXT && _selectedFiles != null)
		{
			intent = new Intent(ctx, ViewTextActivity.class);
			Bundle b = new Bundle();
			b.putInt("LIMIT", 1);
			intent.putExtras(b);
		}
		else if(action == ACTION_MODE_VIEW_FILE_AS_BINARY && _selectedFiles != null )
		{
			intent = new Intent(ctx, ViewBinaryActivity.class);
		}
		else if(action == ACTION_MODE_VIEW_FILE_DEFAULT)
		{
			// check the file type and then decide which viewer to use.
			if(_selectedFiles != null && _selectedFiles.size() > 0)
			{
				// A zip is extracted into the shared temp folder, which is cleared first. Any
				// earlier extraction there is deleted, so files from a previous archive cannot be
				// picked up.
				String firstFilePath = _selectedFiles.get(0).getPath();
				if(ATFileUtil.isZipFile(firstFilePath))
				{
					//unzip the file to a temp folder and then search for the 3D geometry files.
					String tmpFolderPath = ATDroidIOUtils.getFullPathForIxdavioTempFolderCreateIfNotExisted();
					if(tmpFolderPath != null)
					{
						// clean up the folder
						ATFileUtil.clearFolderContent(tmpFolderPath);
						
						//unzip files from zip file.
						ATUnZip.unzipFileToFolder(firstFilePath, tmpFolderPath);
						
						//search for the file that are 3d geometry files
						List<ATFileInfo> tmpFileInfos = ATFileUtil.getAllFileInfoInDirectory(tmpFolderPath);
						if(tmpFileInfos != null && tmpFileInfos.size() > 0 )
						{
							ATFileInfo usedFile = null;
							if(tmpFileInfos.size() >= 1)
							{
								for(int m =0; m < tmpFileInfos.size(); m++)
								{
									ATFileInfo fi = tmpFileInfos.get(m);
									if(!fi.isFolder())
									{
										String ext = ATFileUtil.getFileExtension(fi.getName());
										if(ATFileUtil.isFileExtension3DTypeLongList(ext))
										{
											usedFile = fi;
											break;
										}
									}
								}
							}
							
							if(usedFile != null)
							{
								// The selection list is modified in place, so a list passed to
								// setSelectedFiles must be mutable. The first non-folder entry
								// with a 3D extension, in directory listing order, replaces the
								// archive. The recursive call then runs the type dispatch again on
								// that extracted file.
								_selectedFiles.clear();
								_selectedFiles.add(usedFile);
								return  getViewIntent(fromActivity, action);
							}
							
						}
						
					}
				}
				else if(ATFileUtil.isFileImageType(firstFilePath))
				{
					// Type checks run in order and the first match wins. A path matching several
					// predicates opens the earliest viewer listed.
					return new Intent(ctx, ViewImageActivity.class);
				}
				else if(ATFileUtil.isFileVideoType(firstFilePath))
				{
					return new Intent(ctx, ViewVideoActivity.class);
				}
				else if(ATFileUtil.isFileAudioType(firstFilePath))
				{
					return  new Intent(ctx, ViewAudioActivity.class);
				}
				else if(ATFileUtil.isFileHTMLType(firstFilePath))
				{
					return  new Intent(ctx, ViewHtmlActivity.class);
				}
				else if(ATFileUtil.isFileFontType(firstFilePath))
				{
					return  new Intent(ctx, ViewFontActivity.class);
				}
				else if(ATFileUtil.isFile2DVector(firstFilePath))
				{
					return  new Intent(ctx, View2DActivity.class);
				}
				
				
			}
			
			// The 3D viewer is the fallback for an empty or null selection, for unrecognized
			// types, and for a zip with no 3D file inside. In that last case the zip itself stays
			// selected.
			intent = new Intent(ctx, View3DActivity.class);
		}
		else
		{
			// ACTION_MODE_FROM_EXTERNAL and any unknown action code end here.
			intent = new Intent(ctx, FileListPanelActivity.class);
		}
		
		return intent;
	}
	
	/**
	 * Do view action.
	 * 
	 * @param fromActivity
	 *            the from activity
	 * @param action
	 *            the action
	 */
	public void doViewAction(Activity fromActivity, int action)
	{
		Intent intent = getViewIntent(fromActivity, action);
		
		fromActivity.startActivity(intent);
	}
	
	/**
	 * Do file list view activity.
	 * 
	 * @param fromActivity
	 *            the from activity
	 */
	public void doFileListViewActivity(Activity fromActivity)
	{
		// Returning to the file list works by finishing the current activity with RESULT_OK, not
		// by starting a new one.
		fromActivity.setResult(Activity.RESULT_OK);
		fromActivity.finish();
	}
	
	
	/**
	 * Update render environment.
	 */
	public void updateRenderEnvironment()
	{
		ATRenderEnvironment env = this.getSceneGraph().getRenderEnvironment();
		
		// Display mode and bounding box are reset to defaults first. The later checks only switch
		// them on, so an earlier setting cannot stick.
		env.setDisplayMode(ATRenderEnvironment.DISPLAY_MODE_DEFAULT);
		env.setShowBoundingBox(false);
		env.setShowAxis(ATAppDataManager.instance().getShowAxis());
		env.setUseOrthoView(ATAppDataManager.instance().getUseOrthoView());
		
		// for debug and wireframe display.
		 if(ATAppDataManager.instance().isShowWireframeOnly())
		 {
			env.setDisplayMode(ATRenderEnvironment.DISPLAY_MODE_WIREFRAME_ONLY);
		 }
		 
		 // Only the value 1 turns the bounding box on. Any other value leaves it off.
		 if(ATAppDataManager.instance().getShowBoundingBox() == 1)
		 {
			 env.setShowBoundingBox(true);
		 }
	}
	
	/**
	 * Sets the output info.
	 * 
	 * @param info
	 *            the new output info that is in html format for mainly for copy
	 *            and paste.
	 */
	public void setOutputHtmlInfo(String info)
	{
		_outputHTMLInfo = info;
	}
	
	/**
	 * Gets the output info.
	 * 
	 * @return the output info
	 */
	public String getOutputHTMLInfo()
	{
		return _outputHTMLInfo;
	}
	
	/**
	 * Gets the gL version.
	 * 
	 * @return the gL version
	 */
	public String getGLVersion()
	{
		return _glVersion;
	}
	
	/**
	 * Sets the gL version.
	 * 
	 * @param glVersion
	 *            the new gL version
	 */
	public void setGLVersion(String glVersion)
	{
		_glVersion = glVersion;
	}
	
	/**
	 * Gets the gL vendor.
	 * 
	 * @return the gL vendor
	 */
	public String getGLVendor()
	{
		return _glVendor;
	}
	
	/**
	 * Sets the gL vendor.
	 * 
	 * @param glVendor
	 *            the new gL vendor
	 */
	public void setGLVendor(String glVendor)
	{
		_glVendor = glVendor;
	}
	
	/**
	 * Gets the gL renderer.
	 * 
	 * @return the gL renderer
	 */
	public String getGLRenderer()
	{
		return _glRenderer;
	}
	
	/**
	 * Sets the gL renderer.
	 * 
	 * @param val
	 *            the new gL renderer
	 */
	public void setGLRenderer(String val)
	{
		_glRenderer = val;
	}
	
	/**
	 * Get the transparency grid background image.
	 * 
	 * @return the transparency grid background image
	 */
	public Bitmap getTransparentBGImage()
	{
		if(_transparentBGImage == null)
		{
			// Generated once from the display's width and height, then cached for later calls.
			_deviceWidthInPixel = Resources.getSystem().getDisplayMetrics().widthPixels;
			_deviceHeightInPixel = Resources.getSystem().getDisplayMetrics().heightPixels;
			_transparentBGImage = ATDroidImageUtil.generateTransparancyGridImage(_deviceWidthInPixel, _deviceHeightInPixel);
		}
		
		return _transparentBGImage;
	}
	
	/**
	 * Memory testing.
	 */
	public void memoryTesting()
	{
		
	}

	/**
	 * Sets the system PK schema path. 
	 * 
	 * @param path the new system PK schema path
	 */
	public void setSysPKSchemaPath(String path)
	{
		_sysPKSchemaPath = path;
		// The path is also copied into the scene graph's parsing context so parsers use the same
		// value as this getter.
		this.getSceneGraph().getParsingContext().setSysPKSchemaPath(path);
	}
	
	/**
	 * Gets the system PK schema path.
	 * 
	 * @return the sys pk schema path
	 */
	public String getSysPKSchemaPath()
	{
		return _sysPKSchemaPath;
	}
	
	/**
	 * Sets the system temp path.
	 * 
	 * @param path the new system temp path
	 */
	public void setSysTempPath(String path)
	{
		_sysTempPath = path;
		// The path is mirrored into the parsing context as well, keeping the two in step.
		this.getSceneGraph().getParsingContext().setSysTempPath(path);
	}
	
	/**
	 * Gets the system temp path.
	 * 
	 * @return the system temp path
	 */
	public String getSysTempPath()
	{
		return _sysTempPath;
	}
	
	
	
}
// end of AppRunTimeManager
