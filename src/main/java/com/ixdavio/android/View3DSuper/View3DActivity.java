/*
 * Shows one or more 3D model files in an OpenGL surface, with a background image view layered
 * behind it, and offers an options menu for view, colour, background, info, snapshot, object
 * editing and save/export actions. onCreate builds the surface and the layered layout. onResume
 * reapplies the background settings and, once per selection, loads every selected file on a worker
 * thread behind a progress dialog. The scene graph, GL view, renderer and current selection are
 * shared through the AppRunTimeManager singleton. Persisted settings such as colours and the
 * background type come from ATAppDataManager. Menu actions are ignored while a load is running.
 */
package com.ixdavio.android.View3DSuper;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ixdavio.android.View3DSuper.app.AppRunTimeManager;
import com.ixdavio.android.View3DSuper.app.AppUtils;
import com.ixdavio.android.View3DSuper.at3d.ATGLSurfaceView;
import com.ixdavio.android.View3DSuper.data.ATAppDataManager;
import com.ixdavio.common.android.ATDroidImageUtil;
import com.ixdavio.common.android.ATDroidUIHelper;
import com.ixdavio.common.android.ColorPickerDialog;
import com.ixdavio.common.android.dialog.IATSelectEventListener;
import com.ixdavio.common.android.dialog.IATTextInputEventListener;
import com.ixdavio.common.android.view.ATBackgroundView;
import com.ixdavio.common.at3d.ATSceneGraph;
import com.ixdavio.common.at3d.loader.AT3DDataLoader;
import com.ixdavio.common.dataengine.ATDataEngineUtil;
import com.ixdavio.common.file.ATFileInfo;
import com.ixdavio.common.file.ATFileUtil;
import com.ixdavio.common.math.ATBox3D;
import com.ixdavio.common.math.ATPoint3D;
import com.ixdavio.common.util.ATColorUtil;
import com.ixdavio.common.util.ATNumberUtil;

import java.io.File;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import yuku.ambilwarna.AmbilWarnaDialog;

public class View3DActivity extends ViewFileActivity implements
		ColorPickerDialog.OnColorChangedListener
{
	/**
	 * Created by startLoading and dismissed by finishLoading; it stays referenced after dismissal.
	 */
	ProgressDialog _progressDialog = null;
	/**
	 * Volatile because the worker thread in onResume clears it through finishLoading while
	 * onOptionsItemSelected reads it on the UI thread.
	 */
	private volatile boolean _isLoading = false;
	
	private FrameLayout _mainFrameContainer = null;
	private ATBackgroundView _backgroundImageView = null;
	private LinearLayout _view3DContainer = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Starts the shared scene graph from blank data before any file is loaded in onResume.
		AppRunTimeManager.instance().getSceneGraph()
				.loadBlankScreenData();

		ATGLSurfaceView view = new ATGLSurfaceView(this);
		// Registers the surface with the runtime manager so later actions (reset, screenshot,
		// view-from) reach it through the singleton.
		AppRunTimeManager.instance().setGLView(view);
		
		initViewOverlap(view);
	}
	
	private void initViewSimple(ATGLSurfaceView view)
	{
		LinearLayout viewContainer = new LinearLayout(this);
		viewContainer.setBackgroundColor(0xFF333333);
		
		setContentView(viewContainer);
		viewContainer.addView(view);
	}
	
	/**
	 * Stacks the background view and the 3D container in one FrameLayout; the container is added
	 * second, so it draws over the background. The background therefore shows only where the GL
	 * surface lets it through.
	 */
	private void initViewOverlap(ATGLSurfaceView view)
	{
		_mainFrameContainer = new FrameLayout(this);
		_backgroundImageView = new ATBackgroundView(this);
		_view3DContainer = new LinearLayout(this);
		
		setContentView(_mainFrameContainer);
		_view3DContainer.addView(view);
		
		_mainFrameContainer.addView(_backgroundImageView);
		_mainFrameContainer.addView(_view3DContainer);
		
		// Runs here because _backgroundImageView must exist before updateBackground touches it.
		updateBackground();
	}
	
	/**
	 * Reapplies the stored colour, image and transparency to the background view; called on resume
	 * and after every background menu action.
	 */
	public void updateBackground()
	{
		int bgColor = ATAppDataManager.instance().getView3DBGColor();
		// A stored colour of 0 is treated as "no colour chosen" and falls back to black.
		// doRemoveBackgroundImageAction relies on this when it stores 0.
		if (bgColor != 0)
		{
			_backgroundImageView.setBackgroundColor(bgColor);
		}
		else
		{
			_backgroundImageView.setBackgroundColor(Color.BLACK);
		}
		
		Bitmap image = AppRunTimeManager.instance().getView3DBGImage();
		_backgroundImageView.setImageBitmap(image);
		
		// Background type 1 turns on the view's transparent mode. doScreenShotAction merges the
		// background into a snapshot only for type 0.
		if (ATAppDataManager.instance().getView3DBGType() == 1)
		{
			_backgroundImageView.setBGTransparentMode(true);
		}
		else
		{
			_backgroundImageView.setBGTransparentMode(false);
		}
	}

	// return not 0 means something might be wrong.
	private int loadFileByExtension(String filePath)
	{
		// Stays -1 when the path is null, has no extension, or conversion yields no path;
		// otherwise it becomes the scene graph's own load result.
		int rnt = -1;
		if (filePath != null)
		{
			String ext = ATFileUtil.getFileExtension(filePath);
			if (ext != null)
			{
				String usedFilePath = filePath;

				// A non-null extension means the file must first be converted by the data engine,
				// and the converted copy in the cache is loaded instead of the original.
				String uext = ATDataEngineUtil
						.checkIfDataEngineShouldBeUsedAndReturnExtForConversion(filePath);
				if (uext != null)
				{
					// call engine and then generate the path.
					usedFilePath = ATDataEngineUtil.doEngineConvertSaveInCache(
							this, filePath, uext);
				}
				if (usedFilePath != null)
				{
					rnt = AppRunTimeManager.instance().getSceneGraph()
							.loadFileByExtension(usedFilePath);
				}
			}
		}
		return(rnt);
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		updateBackground();
		
		AppRunTimeManager.instance().updateRenderEnvironment();

		// The flag is set before the files load, so returning to this screen (for example from
		// settings) does not reload the same selection. Presumably it is cleared elsewhere when a
		// new selection is made.
		if (!AppRunTimeManager.instance().isSelectionLoaded())
		{
			AppRunTimeManager.instance().setSelectionLoaded(true);

			final List<ATFileInfo> selectedFiles = AppRunTimeManager.instance()
					.getAllSelectedFiles();
			if ((selectedFiles != null) && (selectedFiles.size() > 0))
			{
				// When the preference asks for it, both the camera state and the scene contents
				// are reset, so the new files replace the old ones rather than being added to
				// them.
				if (ATAppDataManager.instance().shallClearBeforeNewFile())
				{
					AppRunTimeManager.instance().getGLView().resetView();
					AppRunTimeManager.instance().getRenderer().resetView();
					AppRunTimeManager.instance().getSceneGraph()
							.clearScene();
				}

				//check whether the file can be loaded first.
				String errMsg = AT3DDataLoader.validateFile(selectedFiles.get(0).getPath());
				// Only the first file is validated; on failure nothing from the selection is
				// loaded.
				if(errMsg != null)
				{
					ATDroidUIHelper.showAlert(this, "Error", errMsg);
				}
				else
				{
					startLoading("Loading " + selectedFiles.get(0).getName());

					// Loading runs off the UI thread so the progress dialog can show. Files are
					// loaded in list order, and finishLoading runs after the last one whatever
					// each load returned.
					Thread t = new Thread(new Runnable()
					{
						public void run()
						{
							for (int m = 0; m < selectedFiles.size(); m++)
							{
								loadFileByExtension(selectedFiles.get(m).getPath());
							}
							finishLoading();
						}
					});
					t.start();
				}
			}
		}
	}

	private void startLoading(String message)
	{
		// Shows an indeterminate progress dialog and sets _isLoading, which blocks all menu
		// actions until finishLoading clears it.
		_progressDialog = ProgressDialog.show(this, "", message, true);
		_isLoading = true;
	}

	private void finishLoading()
	{
		if (_progressDialog != null)
		{
			_progressDialog.dismiss();
		}
		_isLoading = false;
	}

	@Override
	public void colorChanged(int color)
	{
	}

	private void doSetColorOption()
	{
		// The picker starts from the current rendering colour. On OK, the packed colour is split
		// into three float components that are stored, applied to the scene's existing objects,
		// and set as the default for objects added later.
		int syscolor = ATAppDataManager.instance().getRenderingColorCode();

		final AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, syscolor,
				new AmbilWarnaDialog.OnAmbilWarnaListener()
				{
					@Override
					public void onOk(AmbilWarnaDialog dialog, int color)
					{
						float[] frgb = new float[3];
						ATColorUtil.getFloatRGB(color, frgb);

						ATAppDataManager.instance().setRenderingColor(frgb[0],
								frgb[1], frgb[2]);

						AppRunTimeManager.instance().getSceneGraph()
								.pushColorToScene(frgb[0], frgb[1], frgb[2]);
						
						// also set the default color.
						AppRunTimeManager.instance().getSceneGraph()
						.setDefaultRenderingColor(frgb[0], frgb[1], frgb[2]);
					}

					@Override
					public void onCancel(AmbilWarnaDialog dialog)
					{
					}
				});
		dialog.show();
	}

	private void doSetWireframeAction()
	{
		AppRunTimeManager.instance().getSceneGraph().flipWireframeMode();
	}

	private void doScreenShotAction()
	{
		// A null GL handle means there is nothing to read pixels from, so only an alert is shown.
		final GL10 gl = AppRunTimeManager.instance().getGL();
		if(gl == null)
		{
			ATDroidUIHelper.showAlert(this, "Error", "Fatal error occurred. Please try again later.");
		}
		else
		{
			final ATGLSurfaceView surface = AppRunTimeManager.instance()
					.getGLView();

			final int width = AppRunTimeManager.instance().getGLView()
					.getWidth();
			final int height = AppRunTimeManager.instance().getGLView()
					.getHeight();

			// The background view is captured here on the UI thread, before the queued GL task
			// runs.
			final Bitmap background = ATDroidImageUtil
					.saveViewToImage(_backgroundImageView);

			// Reading GL pixels has to happen on the GL thread, so the capture is queued on the
			// surface. Width and height are read beforehand on the UI thread and passed in as
			// finals.
			surface.queueEvent(new Runnable()
			{
				public void run()
				{
					Bitmap image = ATDroidImageUtil.saveGLViewToImage(0, 0,
							width, height, gl);
					if (image != null)
					{
						// With background type 0 the captured background is combined with the GL
						// image. With type 1 (transparent) the GL image is used alone.
						if (ATAppDataManager.instance().getView3DBGType() == 0)
						{
							image = ATDroidImageUtil.combineImages(background,
									image);
						}
						AppRunTimeManager.instance().setDrawingImage(image);

						Intent intent = new Intent(View3DActivity.this,
								EditDrawActivity.class);
						startActivity(intent);
					}
				}
			});
		}
	}
	
	private void doSetBackgroundColorAction()
	{
		// Picking a colour stores it, clears any stored image path and the cached image, then
		// redraws, so a chosen colour replaces a background image.
		int syscolor = ATAppDataManager.instance().getView3DBGColor();
		
		final AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, syscolor,
				new AmbilWarnaDialog.OnAmbilWarnaListener()
				{
					@Override
					public void onOk(AmbilWarnaDialog dialog, int color)
					{
						ATAppDataManager.instance().setView3DBGColor(color);
						
						ATAppDataManager.instance().setView3DBGImagePath(null);

						AppRunTimeManager.instance().resetView3DBGImage();
						
						updateBackground();
					}

					@Override
					public void onCancel(AmbilWarnaDialog dialog)
					{
					}
				});
		dialog.show();
	}
	
	private void doSetBackgroundImageAction()
	{
		// Hands image selection to SelectFileActivity; purpose code 1 is passed through as an
		// extra for that screen to interpret.
		Intent intent = new Intent(this, SelectFileActivity.class);
		
		intent.putExtra("FILE_TYPE", ATFileInfo.FILE_TYPE_IMAGE);

		intent.putExtra("FILE_PURPOSE", 1);

		startActivity(intent);
	}
	
	private void doRemoveBackgroundImageAction()
	{
		// Colour 0 makes updateBackground fall back to black, and type 1 selects transparent mode.
		// Unlike the colour action, this also saves preferences.
		ATAppDataManager.instance().setView3DBGColor(0);
		
		ATAppDataManager.instance().setView3DBGImagePath(null);

		ATAppDataManager.instance().setView3DBGType(1);
		ATAppDataManager.instance().saveUserPreferences();

		AppRunTimeManager.instance().resetView3DBGImage();
		
		updateBackground();
	}

	/**
	 * Builds a black-page HTML report (file info, scene counts and measures, bounding box, device
	 * and display info) and stores it in the runtime manager. The intent itself carries only MODE
	 * 1.
	 */
	private void doOutputInfo()
	{
		// load the output as a new html page.
		Intent infoIntent = new Intent(getApplicationContext(),
				ViewHtmlActivity.class);
		infoIntent.putExtra("MODE", 1);

		final ATSceneGraph scene = AppRunTimeManager.instance()
				.getSceneGraph();
		final StringBuilder info = new StringBuilder("<html>");
		info.append("<body bgcolor=\"Black\">");

		info.append("<br>");

		// handle file info first
		final ATFileInfo selected = AppRunTimeManager.instance()
				.getFirstSelectedFile();
		AppUtils.appendFileGenericInfoToHTMLInfo(selected, info);

		// handle scene info
		final int tnum = scene.getTriangleNum();
		// Each count or measure is added only when positive; floats at or below 1e-08 are treated
		// as zero and omitted, so a triangle-only model shows no length line.
		if (tnum > 0)
		{
			info.append(
					"<p style=\"color: #FFFF00; font-size: 12pt\"> Number of Triangles:")
					.append(tnum).append("</p>");
		}
		final int lnum = scene.getLineNum();
		if (lnum > 0)
		{
			info.append(
					"<p style=\"color: #FFFF00; font-size: 12pt\"> Number of Lines:")
					.append(lnum).append("</p>");
		}

		final float totalArea = (float) scene.calculateTotalSurfaceArea();
		if (totalArea > 1e-08)
		{
			info.append(
					"<p style=\"color: #FFFF00; font-size: 12pt\"> Total Surface Area:")
					.append(totalArea).append("</p>");
		}

		final float volume = (float) scene.calculateVolume();
		if (volume > 1e-08)
		{
			info.append(
					"<p style=\"color: #FFFF00; font-size: 12pt\"> Total Volume:")
					.append(volume).append("</p>");
		}

		final float totalLength = (float) scene.calculateTotalLength();
		if (totalLength > 1e-08)
		{
			info.append(
					"<p style=\"color: #FFFF00; font-size: 12pt\"> Total Length:")
					.append(totalLength).append("</p>");
		}

		info.append("<br>");
		// check the size first.
		final ATBox3D bbox = scene.getBoundingBox();
		if (bbox != null)
		{
			final ATPoint3D minCorner = bbox.getMinCorner();
			final ATPoint3D maxCorner = bbox.getMaxCorner();

			info.append(
					"<p style=\"color: #FFFF00; font-size: 12pt\"> X Min:")
					.append(ATNumberUtil.formatNumberWithTwoDecimialAfterDot(minCorner._x));
			info.append(", X Max:").append(
					ATNumberUtil.formatNumberWithTwoDecimialAfterDot(maxCorner._x));
			info.append("</p>");

			info.append(
					"<p style=\"color: #FFFF00; font-size: 12pt\"> Y Min:")
					.append(ATNumberUtil.formatNumberWithTwoDecimialAfterDot(minCorner._y));
			info.append(", Y Max:").append(
					ATNumberUtil.formatNumberWithTwoDecimialAfterDot(maxCorner._y));
			info.append("</p>");

			info.append(
					"<p style=\"color: #FFFF00; font-size: 12pt\"> Z Min:")
					.append(ATNumberUtil.formatNumberWithTwoDecimialAfterDot(minCorner._z));
			info.append(", Z Max:").append(
					ATNumberUtil.formatNumberWithTwoDecimialAfterDot(maxCorner._z));
			info.append("</p>");

			// Sizes are max minus min per axis; for example, X min -1.5 and X max 2.5 give an X
			// size of 4.0 before formatting.
			info.append(
					"<p style=\"color: #FFFF00; font-size: 12pt\"> X Size:")
					.append(ATNumberUtil.formatNumberWithTwoDecimialAfterDot(
							maxCorner._x - minCorner._x)).append("</p>");
			info.append(
					"<p style=\"color: #FFFF00; font-size: 12pt\"> Y Size:")
					.append(ATNumberUtil.formatNumberWithTwoDecimialAfterDot(
							maxCorner._y - minCorner._y)).append("</p>");
			info.append(
					"<p style=\"color: #FFFF00; font-size: 12pt\"> Z Size:")
					.append(ATNumberUtil.formatNumberWithTwoDecimialAfterDot(
							maxCorner._z - minCorner._z)).append("</p>");
		}
		
		
		info.append("<br>");

		AppUtils.appendDeviceInfoToHTMLInfo(info);

		Display display = getWindowManager().getDefaultDisplay();
		AppUtils.appendDisplayInfoToHTMLInfo(display, info);
		
		info.append("<br>");
		//put in some empty margin to let the extra info always appear.
		info.append("<br>");
		info.append("<br>");
		info.append("<br>");
		info.append("<br>");
		info.append("<br>");
		info.append("<br>");
		info.append("<br>");
		info.append("<br>");
		info.append("<br>");
		info.append("</body>");
		info.append("</html>");

		AppRunTimeManager.instance().setOutputHtmlInfo(info.toString());

		startActivity(infoIntent);
	}

	private void doResetViewAction()
	{
		AppRunTimeManager.instance().getGLView().resetView();
		AppRunTimeManager.instance().getRenderer().resetView();
	}

	private void doViewFromAction()
	{
		String[] items =
		{ "Top", "Bottom", "Left", "Right", "Front", "Back" };
		ATDroidUIHelper.showListSelectionAlert(this, "View Model From", items,
				new IATSelectEventListener()
				{

					@Override
					public void doEventAction(int select)
					{
						// The GL view is reset before the renderer applies the chosen direction.
						// The list index 0..5 (Top, Bottom, Left, Right, Front, Back) is passed
						// straight to setViewFrom.
						AppRunTimeManager.instance().getGLView().resetView();
						AppRunTimeManager.instance().getRenderer()
								.setViewFrom(select);
					}
				});
	}
	
	private void doModelCreationAction()
	{
		Intent intent = new Intent(this, SelectObjectTypeActivity.class);
		startActivity(intent);
	}
	
	private void doManageModelAction()
	{
		Intent intent = new Intent(this, SelectModelObjectActivity.class);
		
		startActivity(intent);
	}
	
	private void doSaveFileAction(String fileName)
	{
		// A null name comes from the input helper in doSaveAsAction when the entered text cannot
		// form a file name.
		if (fileName == null)
		{
			ATDroidUIHelper
					.showAlert(this, "Error", "Invalid File Name!");
		}
		else
		{
			final File currentFolder = ATAppDataManager.instance()
					.getCurrentFolder();
			// The file is always written into the app's current folder. A non-zero result from
			// saveModelToFile is reported as a failure.
			final File newFile = new File(currentFolder, fileName);
			int rnt = AppRunTimeManager.instance().getSceneGraph()
					.saveModelToFile(newFile.getAbsolutePath());
			if (rnt != 0)
			{
				ATDroidUIHelper.showAlert(this, "Error",
						fileName + " can't be created. Please check!");
			}
			else
			{
				ATDroidUIHelper.showAlert(this, "Info",
						fileName + " was saved successfully.");
			}
		}
	}
	
	/**
	 * Maps an export code to a file extension; for example, code 3 gives "dxf". Any code outside
	 * 1..7, including the 0 used for the ATD menu item, gives "atd".
	 */
	private String getExtTypeByCode(int code)
	{
		return code == 1 ? "stl" : code == 2 ? "dae" : code == 3 ? "dxf"
				: code == 4 ? "obj" : code == 5 ? "wrl" : code == 6 ? "ply"
						: code == 7 ? "off" : "atd";
	}

	private void doSaveAsAction(int code)
	{
		//open box to ask for a file name
		final String ext = getExtTypeByCode(code);
		
		// When a file is selected, its name with the extension swapped is offered as the default;
		// otherwise the prompt starts empty.
		String suggestedName = null;
		final ATFileInfo currentFile = AppRunTimeManager.instance().getFirstSelectedFile();
		if (currentFile != null)
		{
			String name = currentFile.getName();
			suggestedName = ATFileUtil.getFileNameWithDifferentExt(name, ext);
		}
		
		final String promp = ext.toUpperCase();

		ATDroidUIHelper.showTextEntryAlert(this,
				"Please Input " + promp + " Name",
				promp + ":", suggestedName,
				new IATTextInputEventListener()
				{
					@Override
					public void doEventAction(String input)
					{
						// Combines the user's text with the chosen extension before saving.
						String fileName = ATFileUtil.getFileNameFromInputPlusExt(input, ext);

						doSaveFileAction(fileName);
					}
				}, null);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// All items go in group 1, and the third argument sets their display order (2 through 19).
		menu.add(1, MENU_ITEM_ID_SET_SETTINGS, 2, "Settings").setIcon(
				android.R.drawable.ic_menu_preferences);
		menu.add(1, MENU_ITEM_ID_SET_COLOR, 3, "Color").setIcon(R.drawable.icon_color);
		menu.add(1, MENU_ITEM_ID_RESET_VIEW, 5, "Reset View").setIcon(R.drawable.icon_reset);
		menu.add(1, MENU_ITEM_ID_WIREFRAME, 6, "Wireframe").setIcon(R.drawable.icon_wireframe);
		menu.add(1, MENU_ITEM_ID_SCREENSHOT, 7, "Snap").setIcon(R.drawable.icon_camera);
		menu.add(1, MENU_ITEM_ID_INFO, 8, "Model Info").setIcon(R.drawable.icon_info);
		menu.add(1, MENU_ITEM_ID_VIEW_FROM, 9, "View Model From");
		menu.add(1, MENU_ITEM_ID_BG_COLOR, 10, "Set Background Color");
		menu.add(1, MENU_ITEM_ID_BG_IMAGE, 11, "Set Background Image");
		menu.add(1, MENU_ITEM_ID_REMOVE_BG, 12, "Transparent Background");
		// add new item for adding new 3d model.
		menu.add(1, MENU_ITEM_ID_MODEL_CREATION, 13, "Add New 3D Object");
		//add new item for manage created 3d models.
		menu.add(1, MENU_ITEM_ID_MODEL_MANAGEMENT, 14, "Manage 3D Objects");
		menu.add(1, MENU_ITEM_ID_SAVE_AS_ATD, 15, "Save As ATD File");
		menu.add(1, MENU_ITEM_ID_SAVE_AS_STL, 16, "Export As STL File");
		menu.add(1, MENU_ITEM_ID_SAVE_AS_DAE, 17, "Export As DAE File");
		menu.add(1, MENU_ITEM_ID_SAVE_AS_DXF, 18, "Export As DXF File");
		menu.add(1, MENU_ITEM_ID_SAVE_AS_OBJ, 19, "Export As OBJ File");

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean rnt = false;
		// While a load is in progress every selection is ignored and false is returned, without
		// calling the superclass.
		if (!_isLoading)
		{
			switch (item.getItemId())
			{
				case MENU_ITEM_ID_SET_SETTINGS:
					Intent intent = new Intent(this,
							SettingsView3DActivity.class);
					startActivity(intent);
					break;
				case MENU_ITEM_ID_SET_COLOR:
					doSetColorOption();
					break;
				case MENU_ITEM_ID_RESET_VIEW:
					doResetViewAction();
					break;
				case MENU_ITEM_ID_WIREFRAME:
					doSetWireframeAction();
					break;
				case MENU_ITEM_ID_SCREENSHOT:
					doScreenShotAction();
					break;
				case MENU_ITEM_ID_INFO:
					doOutputInfo();
					break;
				case MENU_ITEM_ID_VIEW_FROM:
					doViewFromAction();
					break;
				case MENU_ITEM_ID_BG_COLOR:
					doSetBackgroundColorAction();
					break;
				case MENU_ITEM_ID_BG_IMAGE:
					doSetBackgroundImageAction();
					break;
				case MENU_ITEM_ID_REMOVE_BG:
					doRemoveBackgroundImageAction();
					break;
				case MENU_ITEM_ID_MODEL_CREATION:
					doModelCreationAction();
					break;
				case MENU_ITEM_ID_MODEL_MANAGEMENT:
					doManageModelAction();
					break;
				case MENU_ITEM_ID_SAVE_AS_ATD:
					// These codes go through getExtTypeByCode, so 0 saves ATD and 1..4 export STL,
					// DAE, DXF and OBJ.
					doSaveAsAction(0);
					break;
				case MENU_ITEM_ID_SAVE_AS_STL:
					doSaveAsAction(1);
					break;
				case MENU_ITEM_ID_SAVE_AS_DAE:
					doSaveAsAction(2);
					break;
				case MENU_ITEM_ID_SAVE_AS_DXF:
					doSaveAsAction(3);
					break;
				case MENU_ITEM_ID_SAVE_AS_OBJ:
					doSaveAsAction(4);
					break;
			}
			// The superclass still sees every item, including the ones handled above.
			rnt = super.onOptionsItemSelected(item);
		}
		
		return rnt;
	}
}
