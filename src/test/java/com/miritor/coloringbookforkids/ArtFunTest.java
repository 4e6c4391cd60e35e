/*
 * Robolectric tests that build a fresh ArtFun activity before each test and drive every tool
 * through the activity's own buttons, touches, dialogs and menu. They then check the drawing
 * view's editable layer, an opaque screen bitmap, toasts, started intents and written files. The
 * helpers map points of a 300 by 400 page onto the laid-out view, so each assertion reads a colour
 * at a page point. Stroke helpers draw a frame after every touch, as a running screen would.
 */
package com.miritor.coloringbookforkids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;

import com.adwhirl.AdWhirlLayout;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Each tool of ArtFun, driven through its own buttons, touches, dialogs and menu. */
@RunWith(RobolectricTestRunner.class)
public class ArtFunTest {
	/**
	 * Kept so a test can take the activity through pause, stop and destroy itself.
	 */
	ActivityController<ArtFun> controller;
	ArtFun artFun;
	/**
	 * The drawing view; tests read and set its fields directly, such as the layer, brush radius,
	 * zoom and undo history.
	 */
	ImageManipulation view;
	/**
	 * RGB_565 has no alpha channel, so screen pixels always read as opaque colours, unlike layer
	 * pixels, where 0 marks a spot never painted.
	 */
	Bitmap screen;

	@Before
	public void start() {
		// setup() takes the activity through create, start, resume and visible, so the view
		// already has a size when the screen bitmap is sized from it; a zero width would make
		// createBitmap throw.
		controller = Robolectric.buildActivity(ArtFun.class).setup();
		artFun = controller.get();
		view = artFun.imgManip;
		screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
		// Draws the untouched page once, so screen checks are valid before any input.
		frame();
	}

	/** Draws the view once, as the screen does, into an opaque bitmap. */
	void frame() { view.draw(new Canvas(screen)); }

	// Points of the placeholder pages (300 x 400: a black ring around the centre) in view space.
	float x(float pageX) { return pageX * view.getWidth() / 300f; }
	/**
	 * Scales a page point to view pixels; on an 800 pixel tall view, page y 100 becomes 100 * 800
	 * / 400 = 200.
	 */
	float y(float pageY) { return pageY * view.getHeight() / 400f; }

	/**
	 * Reads the layer the tools paint into; the float to int cast truncates toward zero.
	 */
	int layer(float pageX, float pageY) { return view.mutable.getPixel((int) x(pageX), (int) y(pageY)); }

	int screen(float pageX, float pageY) { return screen.getPixel((int) x(pageX), (int) y(pageY)); }

	void touch(int action, float x, float y) {
		// The arguments are down time, event time, action, x, y and meta state; recycle() hands
		// the event back to the pool after dispatch.
		MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
	}

	/**
	 * A tap is a lone ACTION_DOWN; the bucket tests rely on that being enough to fill.
	 */
	void tap(float pageX, float pageY) { touch(MotionEvent.ACTION_DOWN, x(pageX), y(pageY)); }

	/**
	 * Sends a down, ten evenly spaced moves and an up, with a frame after each; from (150,20) to
	 * (150,100), move 3 lands at page y 20 + 80 * 3 / 10 = 44.
	 */
	void stroke(float pageX1, float pageY1, float pageX2, float pageY2) {
		touch(MotionEvent.ACTION_DOWN, x(pageX1), y(pageY1));
		frame();
		for (int i = 1; i <= 10; i++) {
			touch(MotionEvent.ACTION_MOVE, x(pageX1 + (pageX2 - pageX1) * i / 10), y(pageY1 + (pageY2 - pageY1) * i / 10));
			frame();
		}
		touch(MotionEvent.ACTION_UP, x(pageX2), y(pageY2));
		frame();
	}

	void click(int id) {
		artFun.findViewById(id).performClick();
		// Runs work posted to the main looper, such as dialogs and toasts, before the test asserts
		// on it.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void startShowsPageToolbarAdBarAndRedraws() throws Exception {
		// (150,60) lies on the page's black ring and (150,100) on the white inside.
		assertEquals(Color.BLACK, screen(150, 60));
		assertEquals(Color.WHITE, screen(150, 100));
		// Each toolbar button must carry an image and end within the window's width.
		for (int id : new int[] {R.id.thickness, R.id.colors, R.id.drawType, R.id.zoom, R.id.eraser,
				R.id.star, R.id.share, R.id.save, R.id.undo}) {
			ImageView button = (ImageView) artFun.findViewById(id);
			assertNotNull(button.getDrawable());
			int[] at = new int[2];
			button.getLocationInWindow(at);
			assertTrue(at[0] + button.getWidth() <= artFun.getWindow().getDecorView().getWidth());
		}
		assertTrue(artFun.findViewById(R.id.adwhirl_layout) instanceof AdWhirlLayout);
		// With no input at all, the view must be invalidated again within 200 ms of real time;
		// destroying the activity must then end its gameThread within a second.
		shadowOf(view).clearWasInvalidated();
		Thread.sleep(200);
		ShadowLooper.idleMainLooper();
		assertTrue(shadowOf(view).wasInvalidated());
		controller.pause().stop().destroy();
		artFun.gameThread.join(1000);
		assertFalse(artFun.gameThread.isAlive());
	}

	@Test
	public void bucketFillsTheTouchedRegionOnly() {
		shadowOf(view).clearWasInvalidated();
		// The default colour is black; (40,200) shares the ring's inside with the tapped point,
		// while (10,10) lies outside and stays unpainted.
		tap(150, 100);
		assertTrue(shadowOf(view).wasInvalidated());
		assertEquals(Color.BLACK, layer(40, 200));
		assertEquals(0, layer(10, 10));
	}

	@Test
	public void tapOnAPixelOfTheFillColourFillsNothing() {
		// The ring is already the fill colour, black, so the tap changes nothing on either side of
		// it.
		tap(150, 60);
		assertEquals(0, layer(150, 60));
		assertEquals(0, layer(150, 100));
	}

	@Test
	public void pencilStrokeDrawsUnderTheOutline() {
		// One click leaves bucket mode for pencil 1.
		click(R.id.thickness);
		assertFalse(view.isBucketFillOn);
		view.setDrawColor(Color.RED);
		// The stroke runs from outside the ring, across it at y 60, to inside; the layer gets red,
		// but the screen still shows the black outline on top of it.
		stroke(150, 20, 150, 100);
		assertEquals(Color.RED, layer(150, 80));
		assertEquals(0, layer(40, 200));
		assertEquals(Color.RED, screen(150, 80));
		assertEquals(Color.BLACK, screen(150, 60));
	}

	@Test
	public void thicknessCyclesBucketThenPencilsOneToFive() {
		// Slot n gives radius 5n and stroke width 10n, so slot 3 gives 15 and 30; a sixth click
		// wraps back to bucket with thickness 0.
		for (int slot = 1; slot <= 5; slot++) {
			click(R.id.thickness);
			assertEquals(slot * 5, view.circleRadius);
			assertEquals(slot * 10f, view.mPaint.getStrokeWidth(), 0f);
		}
		click(R.id.thickness);
		assertTrue(view.isBucketFillOn);
		assertEquals(0, artFun.currentThickness);
	}

	@Test
	public void drawTypeCyclesAndLeavesBucketForPencilThree() {
		tap(10, 390); // fills the page's corners outside the ring
		// Leaving bucket through drawType selects pencil 3, which has radius 15.
		click(R.id.drawType);
		assertFalse(view.isBucketFillOn);
		assertEquals(15, view.circleRadius);
		assertEquals(1, view.drawType);
		click(R.id.drawType);
		assertEquals(2, view.drawType);
		// Half-alpha scratch paints only over what the layer already holds.
		stroke(40, 150, 40, 250);
		assertEquals(0, layer(40, 200));
		// Over paint it stays half alpha, however many frames the stroke takes.
		view.setDrawColor(Color.RED);
		// Red at half alpha over the black fill gives a red part of roughly half of 255; the hex
		// string labels a failure.
		stroke(10, 390, 50, 390);
		int half = layer(30, 390);
		assertTrue(Integer.toHexString(half), Color.red(half) > 100 && Color.red(half) < 170);
		// A third click wraps drawType back to 0.
		click(R.id.drawType);
		assertEquals(0, view.drawType);
	}

	@Test
	public void colourPickerOkSetsTheColourAndCancelKeepsIt() {
		pickRed(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(Color.BLACK, view.getDrawColor());
		pickRed(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Color.RED, view.getDrawColor());
	}

	/**
	 * Opens the colour picker, touches the red corner of its square, then presses the given dialog
	 * button.
	 */
	void pickRed(int button) {
		click(R.id.colors);
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		View square = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
		// The top right corner of the square is full saturation and value: red at hue 0.
		MotionEvent e = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, square.getWidth(), 0, 0);
		square.dispatchTouchEvent(e);
		picker.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void eraserClearsStrokesAndTurnsZoomOff() {
		// Fills the inside of the ring and turns zoom on, so the eraser's effect on both can be
		// seen.
		tap(150, 100);
		click(R.id.zoom);
		click(R.id.eraser);
		assertFalse(view.isZoomOn);
		assertFalse(view.isBucketFillOn);
		assertEquals(15, view.circleRadius);
		// The stroke at y 200 clears the fill at (50,200), while the filled point (150,100) is
		// left as it was.
		stroke(20, 200, 80, 200);
		assertEquals(0, layer(50, 200));
		assertEquals(Color.BLACK, layer(150, 100));
		click(R.id.eraser);
		assertFalse(view.isEraserOn);
	}

	/**
	 * Builds a two-pointer event with ids 0 and 1, both at y 100 and at x 100 and 100 + distance.
	 */
	void pinch(int action, float distance) {
		MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
		ids[1].id = 1;
		at[0].x = 100;
		at[1].x = 100 + distance;
		at[0].y = at[1].y = 100;
		// The arguments after the coordinates are meta state, button state, x and y precision,
		// device id, edge flags, source and flags.
		MotionEvent e = MotionEvent.obtain(0, 0, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
	}

	@Test
	public void pinchZoomsBetweenOneAndFiveAndPanStaysInsideThePage() {
		click(R.id.zoom);
		assertTrue(view.isZoomOn);
		// Each move at a spread of 200 after a down at 100 adds 0.2 to the zoom: one move gives
		// 1.2, and ten moves from 1 give 3. The zoom is held between 1 and 5.
		pinch(MotionEvent.ACTION_POINTER_2_DOWN, 100);
		pinch(MotionEvent.ACTION_MOVE, 200);
		assertEquals(1.2f, view.currentZoom, 1e-4f);
		for (int i = 0; i < 30; i++) pinch(MotionEvent.ACTION_MOVE, 200);
		assertEquals(5f, view.currentZoom, 0f);
		for (int i = 0; i < 30; i++) pinch(MotionEvent.ACTION_MOVE, 50);
		assertEquals(1f, view.currentZoom, 0f);
		for (int i = 0; i < 10; i++) pinch(MotionEvent.ACTION_MOVE, 200);
		assertEquals(3f, view.currentZoom, 1e-4f);

		// Dragging far right clamps topLeftScaled.x to 0; dragging far left clamps it so (x + w) /
		// zoom equals w. At zoom 3 on a 480 wide view, that gives x = 960.
		float w = view.getWidth();
		touch(MotionEvent.ACTION_MOVE, 10, 10); // the first touch after a pinch is skipped
		touch(MotionEvent.ACTION_DOWN, 10, 10);
		touch(MotionEvent.ACTION_MOVE, 2000, 10);
		assertEquals(0f, view.topLeftScaled.x, 0.5f);
		touch(MotionEvent.ACTION_DOWN, 200, 10);
		touch(MotionEvent.ACTION_MOVE, -2000, 10);
		assertEquals(w, (view.topLeftScaled.x + w) / view.currentZoom, 0.5f);
		click(R.id.zoom);
		assertFalse(view.isZoomOn);
	}

	@Test
	public void undoTakesBackTheLastFillAndKeepsTen() {
		tap(150, 100);
		click(R.id.undo);
		assertEquals(0, layer(150, 100));
		// Taps on the ring fill nothing, yet each one still adds a history entry, and the history
		// never holds more than 10.
		for (int i = 0; i < 12; i++) tap(150, 60);
		assertEquals(10, view.mutableHistory.size());
		// After a height change, undo brings back a layer of the new size.
		view.layout(0, 0, view.getWidth(), view.getHeight() - 100);
		// After the height drops by 100 pixels, the restored layer must match the background's new
		// height.
		click(R.id.undo);
		assertEquals(view.backgroundImage.getHeight(), view.mutable.getHeight());
	}

	@Test
	public void aStrokeAcrossAResizeKeepsTheLayerInPlace() {
		tap(10, 390); // fills the page outside the ring
		click(R.id.thickness);
		// A pencil stroke begun before a resize and ended after it must leave the outer fill at
		// page y 360, read through the new height, and keep the inside at y 300 empty.
		touch(MotionEvent.ACTION_DOWN, x(5), y(5));
		view.layout(0, 0, view.getWidth(), view.getHeight() - 100);
		touch(MotionEvent.ACTION_UP, x(5), y(5));
		assertEquals(Color.BLACK, layer(150, 360));
		assertEquals(0, layer(150, 300));
	}

	/**
	 * Opens the picture options dialog and returns its list.
	 */
	ListView starList() {
		click(R.id.star);
		AlertDialog star = artFun.starDialog;
		assertTrue(star.isShowing());
		return star.getListView();
	}

	void choose(ListView list, int position) {
		// Builds the row's view from the adapter and clicks it, then runs whatever the click
		// posted.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void pictureOptionsRestartRandomThumbnailAndCancel() {
		tap(150, 100);
		click(R.id.thickness);
		ListView list = starList();
		// Position 2 is a label: the dialog stays open and the layer keeps its fill.
		choose(list, 2); // the "Select a Drawing:" label
		assertTrue(artFun.starDialog.isShowing());
		assertEquals(Color.BLACK, layer(150, 100));
		// Position 0 starts over: it clears the layer, goes back to bucket and closes the dialog.
		choose(list, 0);
		assertFalse(artFun.starDialog.isShowing());
		assertEquals(0, layer(150, 100));
		assertTrue(view.isBucketFillOn);

		Bitmap before = view.backgroundImage;
		// Position 1 puts up a different background picture.
		choose(starList(), 1);
		assertNotEquals(before, view.backgroundImage);

		starList();
		ViewGroup custom = (ViewGroup) artFun.starDialog.findViewById(android.R.id.custom);
		ViewGroup thumbnails = (ViewGroup) ((ViewGroup) custom.getChildAt(0)).getChildAt(0);
		// The dialog holds 55 thumbnails; the last one loads its drawable scaled to the view's
		// size.
		assertEquals(55, thumbnails.getChildCount());
		thumbnails.getChildAt(54).performClick();
		assertFalse(artFun.starDialog.isShowing());
		Bitmap last = BitmapFactory.decodeResource(artFun.getResources(), R.drawable.woodcoveredwithredcherries_tpv);
		assertTrue(Bitmap.createScaledBitmap(last, view.getWidth(), view.getHeight(), true).sameAs(view.backgroundImage));

		starList();
		// Cancel closes the dialog.
		artFun.starDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(artFun.starDialog.isShowing());
	}

	/**
	 * Clicks save and confirms the "Save Drawing?" question with the positive button.
	 */
	void save() {
		click(R.id.save);
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Save Drawing?", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void saveWritesTheDrawingAsJpegToTheCard() throws Exception {
		view.setDrawColor(Color.RED);
		tap(150, 100);
		// With the card mounted, one JPEG is written under Pictures and a toast names its path.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		save();
		File[] saved = new File(Environment.getExternalStorageDirectory(), "Pictures").listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().matches("ColoringBookArt .*\\.jpg"));
		assertEquals("Image saved to " + Environment.getExternalStorageDirectory() + "/Pictures/" + saved[0].getName(),
				ShadowToast.getTextOfLatestToast());
		byte[] jpeg = Files.readAllBytes(saved[0].toPath());
		Bitmap image = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
		assertEquals(view.getWidth(), image.getWidth());
		// JPEG is lossy, so the filled point is checked only as strongly red.
		int red = image.getPixel((int) x(150), (int) y(100));
		assertTrue(Color.red(red) > 200 && Color.green(red) < 50);
	}

	@Test
	public void saveWithoutCardUsesAppMemoryAndAFailedOpenToastsAnError() throws Exception {
		// Without a card, the image goes to the app's files directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		save();
		assertEquals("Image saved to app memory", ShadowToast.getTextOfLatestToast());
		assertEquals(1, artFun.getFilesDir().list().length);

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A plain file named Pictures takes the folder's place, so opening the output fails and an
		// error toast appears.
		new File(Environment.getExternalStorageDirectory(), "Pictures").createNewFile();
		save();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error while saving file to "));
	}

	@Test
	public void shareWritesTheImageAndSendsIt() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(R.id.share);
		// Share writes a fixed-name JPEG and sends it with ACTION_SEND, giving the file's Uri.
		File image = new File(Environment.getExternalStorageDirectory(), "Pictures/ColoringBook_by_SamplePublisher.jpg");
		assertTrue(image.length() > 0);
		Intent sent = shadowOf(artFun).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("image/jpeg", sent.getType());
		assertEquals(Uri.fromFile(image), sent.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void shareWithoutAWritableCardOnlyToasts() {
		// A read-only card and a missing card each only toast, and no activity is started.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
		click(R.id.share);
		assertEquals("Sorry, the SD card is in read only mode", ShadowToast.getTextOfLatestToast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		click(R.id.share);
		assertEquals("Sorry, cannot send an attachment without sd card", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(artFun).getNextStartedActivity());
	}

	@Test
	public void menuOpensTheWebAddressesAndAbout() {
		RoboMenu menu = new RoboMenu(artFun);
		artFun.onCreateOptionsMenu(menu);
		// Menu items 0 and 1 open web addresses; item 2 shows the about dialog, which its back
		// button closes.
		artFun.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(0));
		assertEquals(Uri.parse("http://market.android.com/search?q=pub:SamplePublisher"), shadowOf(artFun).getNextStartedActivity().getData());
		artFun.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(1));
		Intent www = shadowOf(artFun).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, www.getAction());
		assertEquals(Uri.parse("http://www.samplepublisher.example"), www.getData());

		artFun.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(2));
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about.isShowing());
		about.findViewById(R.id.back_button).performClick();
		assertFalse(about.isShowing());
	}
}
