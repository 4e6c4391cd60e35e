package com.miritor.coloringbookforkids;

import android.graphics.Bitmap;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Queue-based scanline flood fill. pixels is the search copy and is overwritten as spans are
 * filled. img receives the fill colour at the same coordinates. Only exact matches of the start
 * colour are filled.
 */
class QueueLinearFloodFiller {

    protected int width = 0;
    protected int height = 0;
    protected int[] pixels = null;
    protected int fillColour = 0;
    /**
     * Marks visited indices so no span is queued twice.
     */
    protected boolean[] pixelsChecked;
    protected Queue<FloodFillRange> ranges;
    protected int startColour;
    Bitmap img;

    public QueueLinearFloodFiller(int[] p, int w, int h, Bitmap img, int fillColour) {
        useImage(p, w, h);
        this.fillColour = fillColour;
        this.img = img;
    }

    public int[] getPixels() {
        return pixels;
    }

    public void useImage(int[] pix, int wid, int height) {
        this.width = wid;
        this.height = height;
        this.pixels = pix ;
    }

    protected void Prepare() {
        // Tracks which pixel indices have been checked, with an array of booleans
        // the same size as the pixel array
        pixelsChecked = new boolean[pixels.length];
        ranges = new LinkedList<FloodFillRange>();
    }

    /**
     * x and y must lie inside width and height, because they are not bounds-checked.
     */
    public void FloodFill(int x, int y) {
        Prepare();
        startColour = pixels[(width * y) + x];
        LinearFill(x, y);
        // Each queued span scans the rows above and below it. Any unchecked start-colour pixel
        // begins a new span, which avoids deep recursion.
        while (ranges.size() > 0) {
            FloodFillRange range = ranges.remove();

            // Both row indices advance together with i.
            int downPxIdx = (width * (range.Y + 1)) + range.startX; // start at the range's left x position
            int upPxIdx = (width * (range.Y - 1)) + range.startX; // start at the range's left x position
            int upY = range.Y - 1;
            int downY = range.Y + 1;
            for (int i = range.startX; i <= range.endX; i++) {

                // Only fill pixels that have not been checked already
                if (range.Y > 0 && !pixelsChecked[upPxIdx]) {
                    if (pixels[upPxIdx] == startColour) {
                        LinearFill(i, upY);
                    }
                }

                if (range.Y < (height - 1) && !pixelsChecked[downPxIdx]) {
                    if (pixels[downPxIdx] == startColour) {
                        LinearFill(i, downY);
                    }
                }
                downPxIdx += 1;
                upPxIdx += 1;

            }
        }

    }

    /**
     * Extends left and right from x over start-colour pixels, filling both arrays, then queues the
     * span.
     */
    protected void LinearFill(int x, int y) {

        // find left end
        int lFillLoc = x; // the location to check/ fill on the left
        int pxIdx = (width * y) + x;
        do {


            pixels[pxIdx]=fillColour;
            img.setPixel(lFillLoc, y, fillColour);
            pixelsChecked[pxIdx] = true;
            lFillLoc -= 1;
            pxIdx -= 1;


        } while (lFillLoc >= 0 && !pixelsChecked[pxIdx] && pixels[pxIdx] == startColour);

        lFillLoc += 1; //x position has been decremented 1 too many
        pxIdx += 1;

        pixels[pxIdx]=fillColour;
        pixelsChecked[pxIdx] = true;

        // find right end
        int rFillLoc = x; // the location to check/ fill on the right
        pxIdx = (width * y) + x;
        do {


            pixels[pxIdx]=fillColour;
            img.setPixel(rFillLoc, y, fillColour);
            pixelsChecked[pxIdx] = true;
            rFillLoc += 1;
            pxIdx += 1;


        } while (rFillLoc < width && !pixelsChecked[pxIdx] && pixels[pxIdx] == startColour);

        rFillLoc -= 1; //x position has been incremented 1 too many
        pxIdx -= 1;

        pixels[pxIdx]=fillColour;
        pixelsChecked[pxIdx] = true;


        FloodFillRange r = new FloodFillRange(lFillLoc, rFillLoc, y);
        ranges.offer(r);
    }

    /**
     * A horizontal run on row Y from startX to endX.
     */
    protected class FloodFillRange  {

        public int startX;
        public int endX;
        public int Y;

        public FloodFillRange(int startX, int endX, int y) {
            this.startX = startX;
            this.endX = endX;
            this.Y = y;
        }
    }
}
