/*
 * Runs a touch drawing screen: a grid background with a drawing view on top that paints onto an
 * off-screen bitmap (_image, through _picCanvas), with the tool, color, brush and line width read
 * from ATAppDataManager whenever they are used. A touch goes down, moves and lifts: down records
 * the start point, each move updates the last point and redraws a live preview in onDraw, and
 * lifting commits the shape through _drawingManager onto _picCanvas. The outer activity and the
 * inner view share _image and _picCanvas, and doReset replaces both. Undo and redo therefore
 * change the manager's state first, then reset the view, then ask the manager to render onto the
 * new canvas. The options menu adds save, color, tool, undo, redo, reset and settings, and a
 * button sends the picture by email.
 */
package com.ixdavio.android.View3DSuper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavio.android.View3DSuper.app.AppRunTimeManager;
import com.ixdavio.android.View3DSuper.data.ATAppDataManager;
import com.ixdavio.common.android.ATDroidIOUtils;
import com.ixdavio.common.android.ATDroidImageUtil;
import com.ixdavio.common.android.ATDroidUIHelper;
import com.ixdavio.common.android.dialog.IATSelectEventListener;
import com.ixdavio.common.android.dialog.IATTextInputEventListener;
import com.ixdavio.common.android.draw.ATDroidDrawingManager;
import com.ixdavio.common.android.view.ATGridBackgroundView;

import java.io.File;

import yuku.ambilwarna.AmbilWarnaDialog;

public class EditDrawActivity extends ATActivity {
	/**
	 * Tool ids double as indexes into _drawingToolTitles and as the value stored by
	 * ATAppDataManager, so their order must match the array.
	 */
	protected static final int DRAWING_TOOL_FREEFORM = 0;
	protected static final int DRAWING_TOOL_TEXT = 1;
	protected static final int DRAWING_TOOL_LINE = 2;
	protected static final int DRAWING_TOOL_LINE_WITH_ARROW = 3;
	protected static final int DRAWING_TOOL_RECTANGLE = 4;
	protected static final int DRAWING_TOOL_CIRCLE = 5;
	protected static final int DRAWING_TOOL_ELLIPSE = 6;
	protected static final int DRAWING_TOOL_FILLED_RECTANGLE = 7;
	protected static final int DRAWING_TOOL_FILLED_CIRCLE = 8;
	protected static final int DRAWING_TOOL_FILLED_ELLIPSE = 9;

	/**
	 * updateToolInfo indexes this array directly with the stored tool type, so that type must stay
	 * within 0..9.
	 */
	private String[] _drawingToolTitles = { "Free Form", "Text", "Line",
			"Line With Arrow", "Rectangle", "Circle", "Ellipse",
			"Filled Rectangle", "Filled Circle", "Filled Ellipse" };
	private Drawing2DView _drawingView = null;
	private String _inputText = null;

	private TextView _currentTool = null;
	private ATDroidDrawingManager _drawingManager = new ATDroidDrawingManager();

	/**
	 * Backing bitmap that committed shapes are drawn into; it stays null until a runtime image is
	 * copied or a blank one is made on first touch or reset, and onDestroy recycles it.
	 */
	private Bitmap _image = null;
	private Canvas _picCanvas = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_draw_panel);

		_currentTool = (TextView) findViewById(R.id.current_tool);

		LinearLayout workingViewContainer = (LinearLayout) findViewById(R.id.working_view_container);
		FrameLayout frameContainer = new FrameLayout(this);

		ATGridBackgroundView bgView = new ATGridBackgroundView(this);
		frameContainer.addView(bgView);

		_drawingView = new Drawing2DView(this);
		frameContainer.addView(_drawingView);

		// Runs before layout, so it can only copy an existing runtime image; a blank image needs
		// the view size and is made later in onTouchEvent.
		_drawingView.initializeDrawingImage();
		workingViewContainer.addView(frameContainer);

		updateToolInfo();

		Button btnEmail = (Button) findViewById(R.id.btn_email);
		btnEmail.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				doEmailAction();
			}
		});
	}

	/**
	 * The label shows the tool name in the drawing color forced to full alpha, on black when
	 * red+green+blue exceeds 100 and on white otherwise; pure blue (0,0,255) sums to 255 and gets
	 * black, while (30,30,30) sums to 90 and gets white.
	 */
	private void updateToolInfo() {
		int type = ATAppDataManager.instance().getDrawingToolType();
		_currentTool.setText(_drawingToolTitles[type]);
		int color = ATAppDataManager.instance().getDrawingColor();
		int red = Color.red(color);
		int green = Color.green(color);
		int blue = Color.blue(color);
		_currentTool.setTextColor(Color.argb(255, red, green, blue));
		if (red + green + blue > 100) {
			_currentTool.setBackgroundColor(0xFF000000);
		} else {
			_currentTool.setBackgroundColor(0xFFFFFFFF);
		}
	}

	/**
	 * Captures the drawing view as an image, writes it to a fixed file name in the temp folder
	 * (replacing any earlier one) and offers it through a send chooser.
	 */
	private void doEmailAction() {
		Bitmap image = ATDroidImageUtil.saveViewToImage(_drawingView);
		String tempPath = ATDroidIOUtils
				.getFullPathForIxdavioTempFolderCreateIfNotExisted();
		File tempDir = new File(tempPath);
		File newPic = new File(tempDir, "atview3d.png");
		ATDroidImageUtil.saveImageToPNGFile(image, newPic.getAbsolutePath());

		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("text/plain");
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "3D Model");

		// This second setType replaces the earlier text/plain, so the intent goes out as
		// application/octet-stream.
		emailIntent.setType("application/octet-stream");
		emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(newPic));
		startActivity(Intent.createChooser(emailIntent, "Send mail..."));
	}

	@Override
	protected void onResume() {
		// Rebuilds the brush on return, because the settings screen may have changed brush type,
		// color or width.
		_drawingView.updatePaintBrush();
		updateToolInfo();
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void doSaveAction() {
		Bitmap image = ATDroidImageUtil.saveViewToImage(_drawingView);

		File currentFolder = ATAppDataManager.instance().getCurrentFolder();
		// The snapshot always goes to the same name in the current folder, so a new save replaces
		// the previous one.
		File newPic = new File(currentFolder, "snap.png");
		ATDroidImageUtil.saveImageToPNGFile(image, newPic.getAbsolutePath());

		ATDroidUIHelper.showAlert(this, "Info", "It was saved successfully.");
	}

	/**
	 * Only OK persists the chosen color and then rebuilds the brush and label; cancel leaves every
	 * setting as it was.
	 */
	private void doSetColorAction() {
		int currentColor = ATAppDataManager.instance().getDrawingColor();
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, currentColor,
				new AmbilWarnaDialog.OnAmbilWarnaListener() {
					@Override
					public void onOk(AmbilWarnaDialog dialog, int color) {
						// color is the color selected by the user.
						ATAppDataManager.instance().setDrawingColor(color);
						ATAppDataManager.instance().saveUserPreferences();
						_drawingView.updatePaintBrush();
						updateToolInfo();
					}

					@Override
					public void onCancel(AmbilWarnaDialog dialog) {
						// cancel was selected by the user
					}
				});
		dialog.show();
	}

	private void doSettingsAction() {
		Intent intent = new Intent(this, SettingsDrawingActivity.class);
		startActivity(intent);
	}

	private void doResetAction() {
		// The view first rebuilds its base image and then the manager is cleared, so reset also
		// drops what undo and redo could bring back.
		_drawingView.doReset();
		_drawingManager.clear();
	}

	/**
	 * The order matters: doReset replaces _picCanvas, so rendering before it would draw onto a
	 * canvas that is thrown away.
	 */
	private void doUndoAction() {
		_drawingManager.undo();
		_drawingView.doReset();
		_drawingManager.renderCanvas(_picCanvas);
	}

	private void doRedoAction() {
		_drawingManager.redo();
		_drawingView.doReset();
		_drawingManager.renderCanvas(_picCanvas);
	}

	private void doTextInputAction() {
		ATDroidUIHelper.showTextEntryAlert(this, "Please Input Text", "Text:",
				null, new IATTextInputEventListener() {
					@Override
					public void doEventAction(String input) {
						// The dialog answers later, so the text tool reads _inputText only at draw
						// time and falls back to "text" until input arrives.
						_inputText = input;
					}
				}, null);
	}

	private void doToolAction() {
		ATDroidUIHelper.showListSelectionAlert(this, "Select Drawing Tool",
				_drawingToolTitles, new IATSelectEventListener() {
					@Override
					public void doEventAction(int select) {
						// The list position is stored as the tool type, which works only while the
						// titles follow the DRAWING_TOOL_ order.
						ATAppDataManager.instance().setDrawingToolType(select);
						updateToolInfo();
						// text input
						if (select == DRAWING_TOOL_TEXT) {
							doTextInputAction();
						}
					}
				});
	}

	protected static final int MENU_ITEM_ID_SAVE = 1;
	protected static final int MENU_ITEM_ID_SET_COLOR = 2;
	protected static final int MENU_ITEM_ID_TOOL = 3;
	protected static final int MENU_ITEM_ID_UNDO = 4;
	protected static final int MENU_ITEM_ID_REDO = 5;
	protected static final int MENU_ITEM_ID_RESET_VIEW = 6;
	protected static final int MENU_ITEM_ID_SETTINGS = 7;

	/* Creates the menu items */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(1, MENU_ITEM_ID_SAVE, 1, "Save").setIcon(
				android.R.drawable.ic_menu_save);
		menu.add(1, MENU_ITEM_ID_SET_COLOR, 2, "Color").setIcon(
				R.drawable.icon_color);
		menu.add(1, MENU_ITEM_ID_TOOL, 3, "Tools").setIcon(
				android.R.drawable.ic_menu_edit);

		menu.add(1, MENU_ITEM_ID_UNDO, 4, "Undo").setIcon(
				R.drawable.icon_undo);
		menu.add(1, MENU_ITEM_ID_REDO, 5, "Redo").setIcon(
				R.drawable.icon_redo);
		menu.add(1, MENU_ITEM_ID_RESET_VIEW, 6, "Reset").setIcon(
				R.drawable.icon_reset);
		menu.add(1, MENU_ITEM_ID_SETTINGS, 7, "Settings").setIcon(
				android.R.drawable.ic_menu_preferences);
		return super.onCreateOptionsMenu(menu);
	}

	/* Handles item selections */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Unknown ids fall through, and super's result is returned for every item.
		switch (item.getItemId()) {
		case MENU_ITEM_ID_SAVE:
			doSaveAction();
			break;
		case MENU_ITEM_ID_SET_COLOR:
			doSetColorAction();
			break;
		case MENU_ITEM_ID_TOOL:
			doToolAction();
			break;
		case MENU_ITEM_ID_RESET_VIEW:
			doResetAction();
			break;
		case MENU_ITEM_ID_SETTINGS:
			doSettingsAction();
			break;
		case MENU_ITEM_ID_UNDO:
			doUndoAction();
			break;
		case MENU_ITEM_ID_REDO:
			doRedoAction();
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (_image != null) {
			_image.recycle();
			_image = null;
		}
	}

	/**
	 * Non-static inner view that reads and replaces the outer _image and _picCanvas and records
	 * committed shapes in the outer _drawingManager.
	 */
	private class Drawing2DView extends View {
		/**
		 * Latest touch point; _startX and _startY keep the ACTION_DOWN point, which shapes use as
		 * an anchor or center.
		 */
		private float _lastX = 0.0f;
		private float _lastY = 0.0f;

		private float _startX = 0.0f;
		private float _startY = 0.0f;

		/**
		 * One brush is shared by preview and commit; doToolDrawing resets its color, style and
		 * width on each call because filled and text tools change them.
		 */
		private Paint _paintBrush = new android.graphics.Paint();
		private Path _drawingPath = null;

		private MaskFilter _emboss;
		private MaskFilter _blur;

		/**
		 * Tool shown as a live preview, or -1 for none; it is set on the first move and cleared on
		 * down and up.
		 */
		private int _drawingTool = -1;

		public Drawing2DView(Context context) {
			super(context);
			updatePaintBrush();
			// A white background is set only when there is no runtime image to draw over.
			if (AppRunTimeManager.instance().getDrawingImage() == null) {
				setBackgroundColor(0xFFFFFFFF);
			}
		}

		/**
		 * A fresh Paint is built each time so an xfermode or alpha from an earlier brush type does
		 * not carry over; brush types 0 to 4 map to no filter, emboss, blur, clear and half-alpha
		 * SRC_ATOP, and any other value leaves a plain stroke.
		 */
		private void updatePaintBrush() {
			int brushType = ATAppDataManager.instance().getDrawingBrushType();
			int color = ATAppDataManager.instance().getDrawingColor();
			int lineWidth = ATAppDataManager.instance().getDrawingLineWidth();
			if (lineWidth <= 0) {
				lineWidth = 5;
			}
			_paintBrush = new android.graphics.Paint();
			_paintBrush.setAntiAlias(true);
			_paintBrush.setDither(true);
			_paintBrush.setColor(color);
			_paintBrush.setStyle(Paint.Style.STROKE);
			_paintBrush.setStrokeJoin(Paint.Join.ROUND);
			_paintBrush.setStrokeCap(Paint.Cap.ROUND);
			_paintBrush.setStrokeWidth(lineWidth);

			// The blur radius uses integer division: a width of 5 gives 2; width 1 gives 1, as 0 is refused.
			_emboss = new EmbossMaskFilter(new float[] { 1, 1, 1 }, 0.4f, 6,
					Math.max(1, lineWidth / 2));
			// The blur radius equals the line width, so wider lines blur more.
			_blur = new BlurMaskFilter(lineWidth, BlurMaskFilter.Blur.NORMAL);

			if (brushType == 0) {
				_paintBrush.setMaskFilter(null);
			} else if (brushType == 1) {
				_paintBrush.setMaskFilter(_emboss);
			} else if (brushType == 2) {
				_paintBrush.setMaskFilter(_blur);
			} else if (brushType == 3) {
				// With CLEAR, the stroke removes the pixels it covers instead of painting color.
				_paintBrush
						.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			} else if (brushType == 4) {
				_paintBrush
						.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
				_paintBrush.setAlpha(0x80);
			}
		}

		public void initializeDrawingImage() {
			Bitmap image = AppRunTimeManager.instance().getDrawingImage();
			if (image != null) {
				// The copy is mutable ARGB_8888 because a Canvas can only draw into a mutable
				// bitmap; when there is no runtime image, both fields are left unchanged.
				_image = image.copy(Bitmap.Config.ARGB_8888, true);
				_picCanvas = new Canvas(_image);
			}
		}

		/**
		 * Uses the current view size, so it is only called once the view has been laid out, from
		 * onTouchEvent and doReset.
		 */
		private void createEmptyBackground() {
			_image = ATDroidImageUtil.generateBlankImageWithColor(getWidth(),
					getHeight(), 0xFF0000);
			_picCanvas = new Canvas(_image);
		}

		public void doReset() {
			// Both fields are cleared first so the null check after initializeDrawingImage shows
			// whether a runtime image was found.
			_image = null;
			_picCanvas = null;
			initializeDrawingImage();
			if (_picCanvas == null) {
				createEmptyBackground();
			}

			invalidate();
		}

		private void handleDrawingStart(float newX, float newY) {
			_lastX = newX;
			_lastY = newY;

			_startX = newX;
			_startY = newY;

			// No preview until the finger moves, so a tap alone draws no preview.
			_drawingTool = -1;

			_drawingPath = new Path();
			_drawingPath.moveTo(_startX, _startY);
		}

		private void handleDrawingMoving(float newX, float newY) {
			// The tool is re-read on every move, and only the last point is kept; the freeform
			// path grows when onDraw calls doToolDrawing.
			_drawingTool = ATAppDataManager.instance().getDrawingToolType();

			_lastX = newX;
			_lastY = newY;
			invalidate();
		}

		private void handleDrawingFinish(float newX, float newY) {
			int toolType = ATAppDataManager.instance().getDrawingToolType();

			// Freeform extends its path to the lift point; the other tools use _drawingTool, which
			// stays -1 when no move happened, and -1 matches no branch in doToolDrawing, so a tap
			// commits no shape.
			if (toolType == DRAWING_TOOL_FREEFORM) {
				doToolDrawing(true, _picCanvas, DRAWING_TOOL_FREEFORM, _lastX,
						_lastY, newX, newY);
			} else {
				doToolDrawing(true, _picCanvas, _drawingTool, _startX, _startY,
						newX, newY);
			}

			_lastX = newX;
			_lastY = newY;
			_drawingTool = -1;
			_drawingPath = null;
			invalidate();
		}

		/**
		 * When finish is true, the shape goes to _drawingManager with the backing canvas; when it
		 * is false, it is drawn straight onto the given canvas with ATDroidImageUtil as a preview.
		 */
		private void doToolDrawing(boolean finish, Canvas canvas, int tool,
				float startX, float startY, float endX, float endY) {
			int color = ATAppDataManager.instance().getDrawingColor();

			int lineWidth = ATAppDataManager.instance().getDrawingLineWidth();
			if (lineWidth <= 0) {
				lineWidth = 5;
			}

			// Filled shapes reuse the color's RGB with this fixed alpha, which also overrides the
			// highlighter alpha.
			int alpha = 0x88;
			_paintBrush.setColor(color);
			// setColor replaced the half alpha that updatePaintBrush gave the highlighter (brush 4).
			if (ATAppDataManager.instance().getDrawingBrushType() == 4) {
				_paintBrush.setAlpha(0x80);
			}
			_paintBrush.setStrokeWidth(lineWidth);

			if (tool == DRAWING_TOOL_FREEFORM) {
				_paintBrush.setStyle(Paint.Style.STROKE);
				// The path is null after a finish, so a stray call with no preceding down draws
				// nothing.
				if (_drawingPath != null) {
					_drawingPath.lineTo(endX, endY);
					if (finish) {
						_drawingManager
								.drawPath(canvas, _paintBrush, _drawingPath);
					} else {
						canvas.drawPath(_drawingPath, _paintBrush);
					}
				}
			} else if (tool == DRAWING_TOOL_LINE) {
				_paintBrush.setStyle(Paint.Style.STROKE);
				if (finish) {
					_drawingManager.drawLine(canvas, _paintBrush, startX,
							startY, endX, endY);
				} else {
					ATDroidImageUtil.drawLine(canvas, _paintBrush, startX,
							startY, endX, endY);
				}
			} else if (tool == DRAWING_TOOL_LINE_WITH_ARROW) {
				_paintBrush.setStyle(Paint.Style.STROKE);
				if (finish) {
					_drawingManager.drawLineWithArrow(canvas, _paintBrush,
							startX, startY, endX, endY);
				} else {
					ATDroidImageUtil.drawLineWithArrow(canvas, _paintBrush,
							startX, startY, endX, endY);
				}
			} else if (tool == DRAWING_TOOL_RECTANGLE) {
				_paintBrush.setStyle(Paint.Style.STROKE);
				if (finish) {
					_drawingManager.drawRectangle(canvas, _paintBrush, startX,
							startY, endX, endY);
				} else {
					ATDroidImageUtil.drawRectangle(canvas, _paintBrush, startX,
							startY, endX, endY);
				}
			} else if (tool == DRAWING_TOOL_CIRCLE) {
				_paintBrush.setStyle(Paint.Style.STROKE);
				// The circle is centered at the start point with the drag length as its radius: a
				// start of (0,0) and an end of (30,40) give 50.
				float radius = (float) Math.sqrt((startX - endX)
						* (startX - endX) + (startY - endY) * (startY - endY));
				if (finish) {
					_drawingManager.drawCircle(canvas, _paintBrush, startX,
							startY, radius);
				} else {
					ATDroidImageUtil.drawCircle(canvas, _paintBrush, startX,
							startY, radius);
				}
			} else if (tool == DRAWING_TOOL_ELLIPSE) {
				_paintBrush.setStyle(Paint.Style.STROKE);
				if (finish) {
					_drawingManager.drawEllipse(canvas, _paintBrush, startX,
							startY, endX, endY);
				} else {
					ATDroidImageUtil.drawEllipse(canvas, _paintBrush, startX,
							startY, endX, endY);
				}
			} else if (tool == DRAWING_TOOL_FILLED_RECTANGLE) {
				int red = Color.red(color);
				int green = Color.green(color);
				int blue = Color.blue(color);
				int usedColor = Color.argb(alpha, red, green, blue);
				_paintBrush.setColor(usedColor);
				_paintBrush.setStyle(Paint.Style.FILL);
				if (finish) {
					_drawingManager.drawRectangle(canvas, _paintBrush, startX,
							startY, endX, endY);
				} else {
					ATDroidImageUtil.drawRectangle(canvas, _paintBrush, startX,
							startY, endX, endY);
				}
			} else if (tool == DRAWING_TOOL_FILLED_CIRCLE) {
				int red = Color.red(color);
				int green = Color.green(color);
				int blue = Color.blue(color);
				int usedColor = Color.argb(alpha, red, green, blue);
				_paintBrush.setColor(usedColor);
				_paintBrush.setStyle(Paint.Style.FILL);
				float radius = (float) Math.sqrt((startX - endX)
						* (startX - endX) + (startY - endY) * (startY - endY));
				if (finish) {
					_drawingManager.drawCircle(canvas, _paintBrush, startX,
							startY, radius);
				} else {
					ATDroidImageUtil.drawCircle(canvas, _paintBrush, startX,
							startY, radius);
				}
			} else if (tool == DRAWING_TOOL_FILLED_ELLIPSE) {
				int red = Color.red(color);
				int green = Color.green(color);
				int blue = Color.blue(color);
				int usedColor = Color.argb(alpha, red, green, blue);
				_paintBrush.setColor(usedColor);
				_paintBrush.setStyle(Paint.Style.FILL);
				if (finish) {
					_drawingManager.drawEllipse(canvas, _paintBrush, startX,
							startY, endX, endY);
				} else {
					ATDroidImageUtil.drawEllipse(canvas, _paintBrush, startX,
							startY, endX, endY);
				}
			} else if (tool == DRAWING_TOOL_TEXT) {
				_paintBrush.setStyle(Paint.Style.STROKE);
				_paintBrush.setTextSize(25);
				_paintBrush.setStrokeWidth(2);

				String usedText = _inputText;
				if (usedText == null || usedText.length() <= 0) {
					usedText = "text";
				}

				// A drag shorter than one pixel returns before anything is drawn.
				double dist = Math.sqrt((endX - startX) * (endX - startX)
						+ (endY - startY) * (endY - startY));
				if (dist < 1) {
					return;
				}

				float scale = getContext().getResources().getDisplayMetrics().density;
				int numOfLetters = usedText.length();

				// Text size scales with drag length per letter and screen density: a drag of 200
				// px with "text" (4 letters) at density 2 gives 0.8*50*2+0.5 = 80.5, cast to 80;
				// results below 5 are raised to 5.
				int size = (int) (.8 * (dist / numOfLetters) * scale + 0.5);
				if (size < 5) {
					size = 5;
				}
				_paintBrush.setTextSize(size);

				if (finish) {
					_drawingManager.drawTextAlongPath(canvas, _paintBrush,
							usedText, startX, startY, endX, endY);
				} else {
					ATDroidImageUtil.drawTextAlongPath(canvas, _paintBrush,
							usedText, startX, startY, endX, endY);
				}

			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// The blank image is made lazily here because the view size is known by the time a
			// touch arrives.
			if (_picCanvas == null) {
				createEmptyBackground();
			}

			float newX = event.getX();
			float newY = event.getY();
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				handleDrawingStart(newX, newY);
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				handleDrawingMoving(newX, newY);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				handleDrawingFinish(newX, newY);
			}

			// Returning true for every event keeps the later move and up events coming to this
			// view after the down.
			return true;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// The committed bitmap is drawn first and the preview on top of it, so the preview is
			// never stored until the touch lifts.
			if (_image != null) {
				canvas.drawBitmap(_image, 0.0f, 0.0f, null);
			}
			if (_drawingTool >= 0) {
				doToolDrawing(false, canvas, _drawingTool, _startX, _startY,
						_lastX, _lastY);
			}
		}
	}
}
