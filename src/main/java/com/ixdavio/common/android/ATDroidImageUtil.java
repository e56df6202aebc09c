package com.ixdavio.common.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Static helpers to load, capture, save and draw on bitmaps. The draw* methods return the Path
 * they drew, so ATDroidDrawingManager can record it.
 */
public class ATDroidImageUtil {

	/**
	 * Returns null when the file is missing or not an image.
	 */
	public static Bitmap loadImageFromFile(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * Decodes so that neither side exceeds maxSize: subsampled by powers of two, then scaled.
	 */
	public static Bitmap loadImageFromFileWithMaxLimit(String path, int maxSize) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int size = Math.max(opts.outWidth, opts.outHeight);
		if (size <= 0) {
			return null;
		}

		int sample = 1;
		while (size / (sample * 2) >= maxSize) {
			sample *= 2;
		}
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		Bitmap image = BitmapFactory.decodeFile(path, opts);
		if (image == null) {
			return null;
		}

		size = Math.max(image.getWidth(), image.getHeight());
		if (size > maxSize) {
			float scale = (float) maxSize / size;
			Bitmap scaled = Bitmap.createScaledBitmap(image,
					Math.max(1, Math.round(image.getWidth() * scale)),
					Math.max(1, Math.round(image.getHeight() * scale)), true);
			image.recycle();
			image = scaled;
		}
		return image;
	}

	/**
	 * Draws the view at its current size into a new bitmap; the view must have been laid out.
	 */
	public static Bitmap saveViewToImage(View view) {
		Bitmap image = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(image);
		view.draw(canvas);
		return image;
	}

	/**
	 * Reads the given area of the current GL frame buffer; must run on the GL thread. Returns null
	 * if the read fails.
	 */
	public static Bitmap saveGLViewToImage(int x, int y, int w, int h, GL10 gl) {
		try {
			int[] glPixels = new int[w * h];
			IntBuffer buffer = IntBuffer.wrap(glPixels);
			buffer.position(0);
			gl.glReadPixels(x, y, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, buffer);

			// GL rows run bottom-up and its bytes are RGBA: flip the rows and swap red and blue.
			int[] pixels = new int[w * h];
			for (int i = 0; i < h; i++) {
				for (int j = 0; j < w; j++) {
					int p = glPixels[i * w + j];
					int swapped = (p & 0xFF00FF00) | ((p << 16) & 0x00FF0000)
							| ((p >> 16) & 0x000000FF);
					pixels[(h - i - 1) * w + j] = swapped;
				}
			}
			return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns a new bitmap of the background's size: the background with the image drawn over it
	 * at the top left corner.
	 */
	public static Bitmap combineImages(Bitmap background, Bitmap image) {
		Bitmap result = Bitmap.createBitmap(background.getWidth(),
				background.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(background, 0.0f, 0.0f, null);
		canvas.drawBitmap(image, 0.0f, 0.0f, null);
		return result;
	}

	/**
	 * Writes the image as PNG, replacing any file at path. Errors are only printed.
	 */
	public static void saveImageToPNGFile(Bitmap image, String path) {
		try {
			FileOutputStream out = new FileOutputStream(path);
			image.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A mutable ARGB bitmap filled with color (ARGB, so 0xFF0000 is fully transparent).
	 */
	public static Bitmap generateBlankImageWithColor(int w, int h, int color) {
		Bitmap image = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		image.eraseColor(color);
		return image;
	}

	/**
	 * The grey and white checkerboard that stands for transparent pixels.
	 */
	public static Bitmap generateTransparancyGridImage(int w, int h) {
		int cell = 10;
		Bitmap image = generateBlankImageWithColor(w, h, 0xFFFFFFFF);
		Canvas canvas = new Canvas(image);
		Paint paint = new Paint();
		paint.setColor(0xFFCCCCCC);
		for (int y = 0; y < h; y += cell) {
			for (int x = ((y / cell) % 2) * cell; x < w; x += 2 * cell) {
				canvas.drawRect(x, y, x + cell, y + cell, paint);
			}
		}
		return image;
	}

	/**
	 * GL textures need power-of-two sides: each side becomes the largest power of two not above
	 * it. An image that already fits is returned itself.
	 */
	public static Bitmap scaleImageForGLTexture(Bitmap image) {
		int w = Integer.highestOneBit(Math.max(1, image.getWidth()));
		int h = Integer.highestOneBit(Math.max(1, image.getHeight()));
		if (w == image.getWidth() && h == image.getHeight()) {
			return image;
		}
		return Bitmap.createScaledBitmap(image, w, h, true);
	}

	public static byte[] generatePNGDataForImage(Bitmap image) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/**
	 * Returns null when the bytes are not an image.
	 */
	public static Bitmap generateImageFromPNGBytes(byte[] data) {
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	//====================================

	public static Path drawLine(Canvas canvas, Paint paint, float x1, float y1,
			float x2, float y2) {
		Path path = new Path();
		path.moveTo(x1, y1);
		path.lineTo(x2, y2);
		canvas.drawPath(path, paint);
		return path;
	}

	/**
	 * The arrow head sits at (x2, y2): two strokes 30 degrees either side of the line.
	 */
	public static Path drawLineWithArrow(Canvas canvas, Paint paint, float x1,
			float y1, float x2, float y2) {
		double angle = Math.atan2(y2 - y1, x2 - x1);
		float headLength = Math.max(15.0f, paint.getStrokeWidth() * 3);

		Path path = new Path();
		path.moveTo(x1, y1);
		path.lineTo(x2, y2);
		path.moveTo(x2 - headLength * (float) Math.cos(angle - Math.PI / 6),
				y2 - headLength * (float) Math.sin(angle - Math.PI / 6));
		path.lineTo(x2, y2);
		path.lineTo(x2 - headLength * (float) Math.cos(angle + Math.PI / 6),
				y2 - headLength * (float) Math.sin(angle + Math.PI / 6));
		canvas.drawPath(path, paint);
		return path;
	}

	/**
	 * The two points are opposite corners, in any order.
	 */
	public static Path drawRectangle(Canvas canvas, Paint paint, float x1,
			float y1, float x2, float y2) {
		RectF rect = new RectF(x1, y1, x2, y2);
		rect.sort();
		Path path = new Path();
		path.addRect(rect, Path.Direction.CW);
		canvas.drawPath(path, paint);
		return path;
	}

	/**
	 * The ellipse fills the box with corners (x1, y1) and (x2, y2).
	 */
	public static Path drawEllipse(Canvas canvas, Paint paint, float x1,
			float y1, float x2, float y2) {
		RectF rect = new RectF(x1, y1, x2, y2);
		rect.sort();
		Path path = new Path();
		path.addOval(rect, Path.Direction.CW);
		canvas.drawPath(path, paint);
		return path;
	}

	public static Path drawCircle(Canvas canvas, Paint paint, float cx,
			float cy, float radius) {
		Path path = new Path();
		path.addCircle(cx, cy, radius, Path.Direction.CW);
		canvas.drawPath(path, paint);
		return path;
	}

	/**
	 * Draws text along the straight line from (x1, y1) to (x2, y2) and returns that line.
	 */
	public static Path drawTextAlongPath(Canvas canvas, Paint paint, String text,
			float x1, float y1, float x2, float y2) {
		Path path = new Path();
		path.moveTo(x1, y1);
		path.lineTo(x2, y2);
		canvas.drawTextOnPath(text, path, 0.0f, 0.0f, paint);
		return path;
	}
}
