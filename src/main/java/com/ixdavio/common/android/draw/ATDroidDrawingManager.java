/*
 * Draws shapes through ATDroidImageUtil and keeps each as a record: _records holds what is shown
 * and _redoRecords holds what undo took away. undo and redo move the newest record between the two
 * lists, each used as a stack. renderCanvas replays _records in order onto whatever canvas the
 * caller passes.
 */
package com.ixdavio.common.android.draw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.ixdavio.common.android.ATDroidImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws shapes on a canvas and keeps a copy of each (paint, path, text) so they can be undone,
 * redone and drawn again with renderCanvas. A new drawing empties the redo list.
 */
public class ATDroidDrawingManager {
	private List<DrawingRecord> _records = new ArrayList<DrawingRecord>();
	private List<DrawingRecord> _redoRecords = new ArrayList<DrawingRecord>();

	/**
	 * The paint and path are copied when the record is made, so later changes to the caller's
	 * Paint or Path do not alter the kept drawing.
	 */
	private static class DrawingRecord {
		private Paint _paint;
		private Path _path;
		private String _text;

		private DrawingRecord(Paint paint, Path path, String text) {
			_paint = new Paint(paint);
			_path = new Path(path);
			_text = text;
		}

		private void draw(Canvas canvas) {
			// Text records are replayed along their saved line, so drawTextAlongPath results
			// redraw as text rather than as the line.
			if (_text != null) {
				canvas.drawTextOnPath(_text, _path, 0.0f, 0.0f, _paint);
			} else {
				canvas.drawPath(_path, _paint);
			}
		}
	}

	private void addRecord(Paint paint, Path path, String text) {
		_records.add(new DrawingRecord(paint, path, text));
		// A new drawing makes undone drawings unredoable: after drawing A and B, undoing B and
		// then drawing C, _records holds A and C, and the redo list is empty.
		_redoRecords.clear();
	}

	public void drawPath(Canvas canvas, Paint paint, Path path) {
		// The caller's path is drawn as it is now and copied into the record, so the caller may
		// reuse it afterwards.
		canvas.drawPath(path, paint);
		addRecord(paint, path, null);
	}

	public void drawLine(Canvas canvas, Paint paint, float x1, float y1,
			float x2, float y2) {
		addRecord(paint, ATDroidImageUtil.drawLine(canvas, paint, x1, y1, x2, y2), null);
	}

	public void drawLineWithArrow(Canvas canvas, Paint paint, float x1,
			float y1, float x2, float y2) {
		addRecord(paint, ATDroidImageUtil.drawLineWithArrow(canvas, paint, x1, y1, x2, y2), null);
	}

	public void drawRectangle(Canvas canvas, Paint paint, float x1, float y1,
			float x2, float y2) {
		addRecord(paint, ATDroidImageUtil.drawRectangle(canvas, paint, x1, y1, x2, y2), null);
	}

	public void drawEllipse(Canvas canvas, Paint paint, float x1, float y1,
			float x2, float y2) {
		addRecord(paint, ATDroidImageUtil.drawEllipse(canvas, paint, x1, y1, x2, y2), null);
	}

	public void drawCircle(Canvas canvas, Paint paint, float cx, float cy,
			float radius) {
		addRecord(paint, ATDroidImageUtil.drawCircle(canvas, paint, cx, cy, radius), null);
	}

	public void drawTextAlongPath(Canvas canvas, Paint paint, String text,
			float x1, float y1, float x2, float y2) {
		addRecord(paint, ATDroidImageUtil.drawTextAlongPath(canvas, paint, text, x1, y1, x2, y2), text);
	}

	/**
	 * Moves the newest drawing to the redo list; the caller redraws with renderCanvas.
	 */
	public void undo() {
		if (!_records.isEmpty()) {
			// Taking from the end makes both lists stacks: after A, B and C, two undos leave A
			// with redo list [C, B], and redo restores B first.
			_redoRecords.add(_records.remove(_records.size() - 1));
		}
	}

	public void redo() {
		if (!_redoRecords.isEmpty()) {
			_records.add(_redoRecords.remove(_redoRecords.size() - 1));
		}
	}

	public void clear() {
		// Only the history is dropped; whatever is already drawn on a canvas stays until the
		// caller redraws it.
		_records.clear();
		_redoRecords.clear();
	}

	/**
	 * Draws every kept drawing again, oldest first.
	 */
	public void renderCanvas(Canvas canvas) {
		for (DrawingRecord record : _records) {
			record.draw(canvas);
		}
	}
}
