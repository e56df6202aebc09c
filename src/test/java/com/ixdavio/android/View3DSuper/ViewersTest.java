/*
 * Each test opens one kind of file from the file list and checks what its viewer shows: a decoded
 * image, a video path, an audio player that is started and later released, raw HTML, a loaded
 * typeface, a fitted SVG picture, and capped text and hex dumps. openFile takes the list to the
 * viewer, panel picks the viewer's own view, and snap checks that the screenshot item starts the
 * drawing editor with a capture matching the captured view's size. The AppRunTimeManager singleton
 * carries both the selected file and the drawing image between screens. Two nested helpers stand
 * in for platform pieces: a SAX factory for the SVG test and a canvas that records what a view
 * draws.
 */
package com.ixdavio.android.View3DSuper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import com.ixdavio.android.View3DSuper.app.AppRunTimeManager;
import com.ixdavio.common.android.view.TouchImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/** The viewers the file list opens, their Snap (to the drawing editor) and the shared Email It. */
@RunWith(RobolectricTestRunner.class)
public class ViewersTest {

	/**
	 * Follows the user's path from list to viewer: the file is made, the app started, the row
	 * selected, and the menu item (open, open as text or open as binary) starts the viewer that
	 * AppTestSupport.next hands back for the list.
	 */
	private static Activity openFile(String name, byte[] content, int menuItem) throws Exception {
		AppTestSupport.appFile(name, content);
		FileListPanelActivity list = AppTestSupport.startApp();
		AppTestSupport.clickRow(list, name);
		AppTestSupport.clickMenu(list, menuItem);
		return AppTestSupport.next(list);
	}

	/** The root of the screen's layout. */
	private static View panel(Activity viewer) {
		// android.R.id.content is the frame that setContentView fills, so its child 0 is the view
		// the viewer set; the tests cast it to TouchImageView or draw it.
		return ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Snap starts the drawing editor on a capture of the given view. */
	private static Bitmap snap(Activity viewer, int itemId, View captured) {
		// Cleared first so the size checks can only pass on an image this click stored; a null
		// left in place makes image.getWidth() fail instead of reusing one from an earlier test.
		AppRunTimeManager.instance().setDrawingImage(null);
		AppTestSupport.clickMenu(viewer, itemId);
		// getNextStartedActivity reads the intent the activity shadow recorded, so the click must
		// have started the drawing editor.
		assertEquals(EditDrawActivity.class.getName(),
				shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
		Bitmap image = AppRunTimeManager.instance().getDrawingImage();
		// A zero-width view would let a zero-size capture pass, so layout must have given the
		// captured view a real width.
		assertTrue(captured.getWidth() > 0);
		assertEquals(captured.getWidth(), image.getWidth());
		assertEquals(captured.getHeight(), image.getHeight());
		return image;
	}

	@Test
	public void imageShowsThePicture() throws Exception {
		// A solid red 4 by 3 bitmap is encoded as PNG so the viewer must decode real image bytes;
		// pixel (2, 1) lies inside it.
		Bitmap red = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		red.compress(Bitmap.CompressFormat.PNG, 100, png);
		Activity viewer = openFile("pic.png", png.toByteArray(), FileListPanelActivity.MENU_ITEM_ID_OPEN);

		Bitmap shown = ((BitmapDrawable) ((TouchImageView) panel(viewer)).getDrawable()).getBitmap();
		assertEquals(4, shown.getWidth());
		assertEquals(Color.RED, shown.getPixel(2, 1));
		// For the image viewer the capture is the whole content frame, not the image view.
		snap(viewer, ViewFileActivity.MENU_ITEM_ID_SCREENSHOT, viewer.findViewById(android.R.id.content));
	}

	@Test
	public void videoPlaysTheFile() throws Exception {
		// A single byte of content is enough here: only the path given to the VideoView and the
		// state recorded by Robolectric's video shadow are checked.
		Activity viewer = openFile("clip.mp4", new byte[] { 0 }, FileListPanelActivity.MENU_ITEM_ID_OPEN);

		ShadowVideoView video = shadowOf((VideoView) viewer.findViewById(R.id.surface_view));
		// The expected path is the selected file's, which AppRunTimeManager holds after the row
		// click.
		assertEquals(AppRunTimeManager.instance().getFirstSelectedFile().getPath(), video.getVideoPath());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
	}

	@Test
	public void audioPlaysAndReleasesOnStop() throws Exception {
		File file = AppTestSupport.appFile("tune.mp3", new byte[] { 0 });
		// Robolectric's media player shadow needs media info for a source before it can prepare
		// it, so the file's path is registered with a 1000 ms duration and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// Every player made from here on is collected, so the test can check that exactly one was
		// made and follow its state.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		FileListPanelActivity list = AppTestSupport.startApp();
		AppTestSupport.clickRow(list, "tune.mp3");
		AppTestSupport.clickMenu(list, FileListPanelActivity.MENU_ITEM_ID_OPEN);
		// The viewer is built by hand from the intent the list started, so the test keeps the
		// ActivityController and can drive pause and stop itself.
		ActivityController<ViewAudioActivity> viewer =
				Robolectric.buildActivity(ViewAudioActivity.class, shadowOf(list).getNextStartedActivity()).setup();

		assertEquals("tune.mp3", ((TextView) viewer.get().findViewById(R.id.textInfo)).getText().toString());
		assertEquals(1, players.size());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
		// STARTED before this shows the file was playing; END after pause and stop is the state a
		// released player is left in.
		viewer.pause().stop();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
	}

	@Test
	public void htmlLoadsTheFile() throws Exception {
		// The data the WebView gets is expected to end with a newline that the file's bytes lack.
		Activity viewer = openFile("page.html", "<b>50% #1</b>".getBytes("UTF-8"), FileListPanelActivity.MENU_ITEM_ID_OPEN);

		// loaded as it is, with no URL that would cut it at '#' or decode '%'
		assertEquals("<b>50% #1</b>\n", shadowOf((WebView) viewer.findViewById(R.id.file_view)).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void fontSetsTheTypeface() throws Exception {
		// A real TrueType file is read from the host's font folder, so this test needs that file
		// on the machine that runs it.
		Activity viewer = openFile("sans.ttf", Files.readAllBytes(Paths.get("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf")),
				FileListPanelActivity.MENU_ITEM_ID_OPEN);

		TextView text = (TextView) viewer.findViewById(R.id.CustomFontText);
		// Robolectric's typeface keeps the name of the file it came from
		assertEquals("sans.ttf", shadowOf(text.getTypeface()).getFontDescription().getFamilyName());
		// Here the capture is the sample text view, not the whole screen.
		snap(viewer, ViewFileActivity.MENU_ITEM_ID_SCREENSHOT, text);
	}

	@Test
	public void svgDrawsThePictureFitted() throws Exception {
		// A 20 by 10 picture, so its longer side is the width.
		String svg = "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"20\" height=\"10\">"
				+ "<rect x=\"0\" y=\"0\" width=\"20\" height=\"10\" fill=\"#ff0000\"/></svg>";
		// The property steers the JAXP lookup in SAXParserFactory.newInstance to the nested
		// factory while the file opens; finally clears it so later tests get the default parser
		// even if opening throws.
		System.setProperty("javax.xml.parsers.SAXParserFactory", AndroidSAXParserFactory.class.getName());
		Activity viewer;
		try {
			viewer = openFile("box.svg", svg.getBytes("UTF-8"), FileListPanelActivity.MENU_ITEM_ID_OPEN);
		} finally {
			System.clearProperty("javax.xml.parsers.SAXParserFactory");
		}

		View view = panel(viewer);
		// The canvas is backed by a bitmap the size of the laid-out view, so drawing sees the
		// view's real dimensions.
		PictureCanvas canvas = new PictureCanvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
		view.draw(canvas);

		// the longer side of the picture fills half the shorter side of the view
		assertEquals(20, canvas.picture.getWidth());
		assertEquals(10, canvas.picture.getHeight());
		// For a 480 by 800 view the expected scale is 480 * 0.5 / 20 = 12.
		assertEquals(Math.min(view.getWidth(), view.getHeight()) * 0.5f / 20, canvas.scale, 1e-4f);
		// The 2D viewer has its own screenshot item id.
		snap(viewer, View2DActivity.SCREENSHOT_ID, view);
	}

	@Test
	public void openAsTextShowsTheFirst10000Characters() throws Exception {
		// 3000 lines of 11 characters make 33000; 910 lines are 10010 characters, so the last kept
		// line is the one that crosses 10000, not one ending before it.
		Activity viewer = openFile("long.txt", "0123456789\n".repeat(3000).getBytes("UTF-8"), FileListPanelActivity.MENU_ITEM_ID_OPEN_AS_TEXT);

		// whole lines up to 10000 characters (910 lines of 11), then the marker
		assertEquals("0123456789\n".repeat(910) + "\n\n\n......\n\n......", ((TextView) viewer.findViewById(R.id.file_view)).getText().toString());
		snap(viewer, ViewFileActivity.MENU_ITEM_ID_SCREENSHOT, panel(viewer));
	}

	@Test
	public void openAsBinaryShowsTheHexDumpAndEmailsTheFile() throws Exception {
		// Zero, a letter code and the top byte value check two-digit upper-case hex with a space
		// before each byte, followed by the same marker the text view shows.
		Activity viewer = openFile("data.bin", new byte[] { 0x00, 0x41, (byte) 0xFF }, FileListPanelActivity.MENU_ITEM_ID_OPEN_AS_BINARY);

		assertEquals(" 00 41 FF\n\n\n......\n\n......", ((TextView) viewer.findViewById(R.id.file_view)).getText().toString());
		snap(viewer, ViewFileActivity.MENU_ITEM_ID_SCREENSHOT, panel(viewer));

		// Email It starts a chooser; the ACTION_SEND intent sits in its EXTRA_INTENT and must
		// attach the selected file as a file URI.
		AppTestSupport.clickMenu(viewer, ViewFileActivity.MENU_ITEM_ID_SEND_EMAIL);
		Intent chooser = shadowOf(viewer).getNextStartedActivity();
		Intent send = (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(new File(AppRunTimeManager.instance().getFirstSelectedFile().getPath())),
				send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	/** Android's SAX parser reports local names (svg-android needs them); the JDK's does so when namespace-aware. */
	public static class AndroidSAXParserFactory extends SAXParserFactory {
		/**
		 * newDefaultInstance ignores the javax.xml.parsers.SAXParserFactory property, so making
		 * the wrapped factory cannot loop back into this class while the property points here.
		 */
		private final SAXParserFactory _jdk = SAXParserFactory.newDefaultInstance();

		public AndroidSAXParserFactory() {
			// Set once on the wrapped factory, so it holds for every parser newSAXParser makes.
			_jdk.setNamespaceAware(true);
		}

		@Override
		public SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
			return _jdk.newSAXParser();
		}

		@Override
		public void setFeature(String name, boolean value) throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
			// Features go to the wrapped factory, so one a caller sets after construction still
			// applies to the parsers it makes.
			_jdk.setFeature(name, value);
		}

		@Override
		public boolean getFeature(String name) throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
			return _jdk.getFeature(name);
		}
	}

	/** Keeps the picture a view draws (Robolectric's canvas draws no pictures) and its scale. */
	private static class PictureCanvas extends Canvas {
		Picture picture;
		float scale;

		PictureCanvas(Bitmap bitmap) {
			super(bitmap);
		}

		@Override
		public void scale(float sx, float sy) {
			// Only sx is kept and the canvas transform is left as it is; the test checks one
			// uniform factor, so sy is ignored.
			scale = sx;
		}

		@Override
		public void drawPicture(Picture p) {
			// Stored instead of drawn, keeping the last picture passed in.
			picture = p;
		}
	}
}
