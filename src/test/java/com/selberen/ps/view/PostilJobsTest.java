/*
 * Drives the annotation layout PostilLayout inside a Robolectric activity the way a user would.
 * open builds the layout with an optional save folder and keeps the save listener's last status
 * and path. drag sends a down, move and up sequence, click presses a private button found by its
 * field name and runs the main looper, and shape picks an entry in the shape dialog. What was
 * drawn is read from the shadow of the PaintView's cacheCanvas, whose history lists every path,
 * line, circle, rect and oval in order, each with its paint. Saving is checked through the written
 * PNG and the drawing cache of PaitViewlayout. Every test calls open first, since all the helpers
 * read the postil field.
 */
package com.selberen.ps.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.bradavo.shapes.ShapesId;
import com.lorritra.PaintView;
import com.lorritra.tools.MyPaint;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPath;
import org.robolectric.util.ReflectionHelpers;

/**
 * The annotation control as a caller puts it into an Activity. Robolectric's default (legacy) graphics
 * record what is drawn on a canvas instead of painting pixels, so the drawing is read from those records.
 */
@RunWith(RobolectricTestRunner.class)
public class PostilJobsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private Activity activity;
	private PostilLayout postil;
	/**
	 * The last save callback as {status, path}; each save overwrites it, and it is null until the
	 * first save.
	 */
	private Object[] saved;

	private void open(String saveDir) {
		// setup takes the activity through create, start and resume, so the layout is attached to
		// a live window.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		postil = new PostilLayout(activity, null, saveDir);
		activity.setContentView(postil);
		// Runs the layout pass and any posted work, so the views have their sizes before touches
		// arrive.
		ShadowLooper.idleMainLooper();
		// The listener is set after the layout pass, so only saves from the tests' clicks reach
		// it.
		postil.setSaveListener((status, path) -> saved = new Object[] { status, path });
	}

	// what the finger has left on the drawing
	private ShadowLegacyCanvas drawing() {
		// paintView is private, so it is read by reflection. The canvas history grows with every
		// stroke in a test, so each index below counts everything drawn before it.
		PaintView pv = ReflectionHelpers.getField(postil, "paintView");
		return Shadow.extract(pv.cacheCanvas);
	}

	private void drag(float x0, float y0, float x1, float y1) {
		long t = SystemClock.uptimeMillis();
		// All three events share the down time and pass metaState 0; the single move goes straight
		// to the end point, so each drag makes one segment.
		postil.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		postil.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x1, y1, 0));
		postil.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	private void click(String button) {
		// The names are the layout's private button fields, so renaming a field breaks the test
		// that uses it.
		ReflectionHelpers.<View>getField(postil, button).performClick();
		ShadowLooper.idleMainLooper();
	}

	// the shape dialog's item, in the order ShapesId.Ids offers them
	private void shape(int item) {
		click("shapeButton");
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(d).clickOnItem(item);
		// The dialog is expected to close as soon as an item is chosen.
		assertFalse(d.isShowing());
	}

	@Test
	public void fingerDrawsEachShapeAndEraserWipes() {
		open(null);
		ShadowLegacyCanvas c = drawing();
		drag(40, 160, 140, 260); // the pen starts as a free stroke
		// A single free stroke records one path entry.
		assertEquals(1, c.getPathPaintHistoryCount());

		shape(ShapesId.STRAITLINE);
		drag(40, 160, 140, 260);
		ShadowCanvas.LinePaintHistoryEvent line = c.getDrawnLine(0);
		assertEquals("40.0,160.0,140.0,260.0", line.startX + "," + line.startY + "," + line.stopX + "," + line.stopY);
		shape(ShapesId.CIRCLE);
		drag(40, 160, 140, 260);
		ShadowCanvas.CirclePaintHistoryEvent circle = c.getDrawnCircle(0);
		// The centre is the midpoint of the drag, ((40+140)/2, (160+260)/2) = (90, 210), and the
		// radius 50 is half of the 100 px side. Width and height are equal here, so this does not
		// tell which side the radius comes from.
		assertEquals("90.0,210.0,50.0", circle.centerX + "," + circle.centerY + "," + circle.radius);
		shape(ShapesId.RECT);
		drag(40, 160, 140, 260);
		// The down and up points become opposite corners of the rectangle.
		assertEquals(new RectF(40, 160, 140, 260), c.getDrawnRect(0).rect);
		shape(ShapesId.ROUNDRECT);
		drag(40, 160, 140, 260);
		assertEquals(new RectF(40, 160, 140, 260), c.getDrawnRoundRect(0).rect);
		// The rounded corners use a radius of 10.
		assertEquals(10f, c.getDrawnRoundRect(0).rx, 0);
		shape(ShapesId.OVAL);
		drag(40, 160, 140, 260);
		assertEquals(new RectF(40, 160, 140, 260), c.getDrawnOval(0).oval);
		shape(ShapesId.DOT);
		drag(40, 160, 140, 260); // a solid dot where the finger goes down, moves and lifts
		// Circle 0 is the earlier outline circle, and the dot adds circles 1 to 3 for down, move
		// and up, so the count is 4.
		assertEquals(4, c.getCirclePaintHistoryCount());
		assertEquals(40f, c.getDrawnCircle(1).centerX, 0);
		assertEquals(140f, c.getDrawnCircle(3).centerX, 0);
		assertEquals(Paint.Style.FILL, c.getDrawnCircle(3).paint.getStyle());
		shape(ShapesId.CIRCLE); // after a dot, shapes are outlines again
		drag(40, 160, 140, 260);
		// Circle 4 comes from the drag just above and has to be an outline again.
		assertEquals(Paint.Style.STROKE, c.getDrawnCircle(4).paint.getStyle());

		shape(ShapesId.ERASER);
		drag(40, 160, 140, 260);
		// The eraser stroke is recorded as a path, so it is the last path entry.
		Paint eraser = c.getDrawnPathPaint(c.getPathPaintHistoryCount() - 1);
		assertEquals(Color.WHITE, eraser.getColor());
		assertEquals(Paint.Style.STROKE, eraser.getStyle());
		assertEquals(5f, eraser.getStrokeWidth(), 0);
		// ShadowPath keeps the path's points, so where the stroke starts can be read back.
		ShadowPath erased = Shadow.extract(c.getDrawnPath(c.getPathPaintHistoryCount() - 1));
		assertEquals(40f, erased.getPoints().get(0).getX(), 0); // from where the finger went down
		assertEquals(160f, erased.getPoints().get(0).getY(), 0);
	}

	@Test
	public void colourPickerWidthAndRedoChangeThePen() {
		open(null);
		ShadowLegacyCanvas c = drawing();
		click("penColorButton");
		Dialog picker = ShadowDialog.getLatestDialog();
		// The swatches are reached by their position in the view tree, so a change to the picker's
		// layout shifts these indices.
		ViewGroup swatches = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
		((ViewGroup) swatches.getChildAt(1)).getChildAt(0).performClick(); // red
		assertFalse(picker.isShowing());
		// The chosen colour is kept in the pen returned by the static MyPaint.getPaint, so it
		// applies to strokes drawn later.
		assertEquals(Color.RED, MyPaint.getPaint().getColor());

		click("toPreButton"); // the pen width dialog
		AlertDialog width = ShadowAlertDialog.getLatestAlertDialog();
		((SeekBar) shadowOf(width).getView()).setProgress(12);
		assertEquals("12.0 pixar", shadowOf(width).getTitle().toString());
		drag(40, 160, 140, 260);
		// Each test opens a new layout, so the history starts empty and this stroke is path 0.
		assertEquals(Color.RED, c.getDrawnPathPaint(0).getColor());
		assertEquals(12f, c.getDrawnPathPaint(0).getStrokeWidth(), 0);

		click("redoButton"); // clears the whole drawing to white
		// The description lists the canvas operations in order; ending with a white draw colour
		// means the clear ran last.
		assertTrue(c.getDescription(), c.getDescription().endsWith("draw color " + Color.WHITE));
	}

	@Test
	public void saveWritesPngOfTheDrawing() throws Exception {
		File dir = new File(tmp.getRoot(), "postil");
		// The folder does not exist yet; the path check below expects the save to create it.
		open(dir.getPath());
		drag(40, 160, 140, 260);
		click("saveButton");
		// Status 1 is what a successful save reports.
		assertEquals(1, saved[0]);
		File png = new File((String) saved[1]);
		assertEquals(dir, png.getParentFile());
		// The file is named with fourteen digits followed by .png.
		assertTrue(png.getName(), png.getName().matches("\\d{14}\\.png"));
		View area = ReflectionHelpers.getField(postil, "PaitViewlayout");
		BufferedImage img = ImageIO.read(png);
		// The PNG has the laid-out size of the drawing area.
		assertEquals(area.getWidth() + "x" + area.getHeight(), img.getWidth() + "x" + img.getHeight());
		Bitmap written = area.getDrawingCache();
		// With legacy graphics the bitmap keeps a text description of what was drawn into it, so
		// the stroke's path shows up starting at its down point.
		assertTrue(shadowOf(written).getDescription().contains("Path [Point(40.0,160.0,MOVE_TO)"));
	}

	@Test
	public void saveOfEmptyCanvasStillWritesAndUnwritableFolderReportsFailure() throws Exception {
		File dir = new File(tmp.getRoot(), "postil");
		open(dir.getPath());
		click("saveButton");
		assertEquals(1, saved[0]);
		// Even an empty canvas is written as a non-empty file.
		assertTrue(new File((String) saved[1]).length() > 0);
		assertFalse(shadowOf(ReflectionHelpers.<View>getField(postil, "PaitViewlayout").getDrawingCache())
				.getDescription().contains("Path"));

		File notADir = new File(dir, "file");
		notADir.createNewFile();
		// A regular file is in the way of the parent folder, so the save folder cannot be created.
		open(new File(notADir, "sub").getPath());
		click("saveButton");
		// A failed save reports status 0 and a null path.
		assertEquals(0, saved[0]);
		assertNull(saved[1]);
	}
}
