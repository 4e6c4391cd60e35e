package com.miritor.coloringbookforkids;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QueueLinearFloodFillerTest {
	static final int W = 0xFFFFFFFF, K = 0xFF000000, F = 0xFFFF0000;

	@Test
	public void fillsTheBoundedRegionUpToTheImageEdges() {
		// From a corner, around a ring of K whose inside (2,2) stays apart, out to all four edges.
		int[] pixels = {
				W, W, W, W, W, W,
				W, K, K, K, W, W,
				W, K, W, K, W, W,
				W, K, K, K, W, W};
		Bitmap img = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
		new QueueLinearFloodFiller(pixels.clone(), 6, 4, img, F).FloodFill(5, 3);
		for (int y = 0; y < 4; y++) {
			for (int x = 0; x < 6; x++) {
				int expected = (pixels[6 * y + x] == W && (x != 2 || y != 2)) ? F : 0;
				assertEquals("(" + x + "," + y + ")", expected, img.getPixel(x, y));
			}
		}
	}

	@Test
	public void stopsAtOutlinesInsideTheImage() {
		// (2,0) is shut in by K left, right and below; the W below-left and below-right touch it
		// only at corners.
		int[] pixels = {
				W, K, W, K, W,
				W, W, K, W, W};
		Bitmap img = Bitmap.createBitmap(5, 2, Bitmap.Config.ARGB_8888);
		new QueueLinearFloodFiller(pixels.clone(), 5, 2, img, F).FloodFill(2, 0);
		for (int y = 0; y < 2; y++) {
			for (int x = 0; x < 5; x++) {
				assertEquals("(" + x + "," + y + ")", x == 2 && y == 0 ? F : 0, img.getPixel(x, y));
			}
		}
	}
}
