/*
 * Runs the coloring screen. onCreate wires a toolbar of image buttons to the drawing view in
 * imgManip, loads the tool icons, picks a random outline picture and starts a background thread
 * that asks the view to redraw every 50 ms. Each toolbar listener updates shared fields
 * (currentThickness, currentDrawType, eraserIsOn, zoomMode) and then pushes the matching setting
 * into imgManip, so those fields and the view must stay in step. A picture-options dialog, built
 * once at startup, lets the user restart the picture, pick a random one or choose one from
 * thumbnails. Saving and sharing write the view's bitmap as a JPEG, and onDestroy stops the redraw
 * thread.
 */
package com.miritor.coloringbookforkids;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adwhirl.AdWhirlLayout;
import com.adwhirl.AdWhirlManager;
import com.adwhirl.AdWhirlTargeting;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * The activity is also the ad layout's callback through AdWhirlInterface; its only callback,
 * adWhirlGeneric, does nothing.
 */
public class ArtFun extends  Activity implements AdWhirlLayout.AdWhirlInterface{
	ImageManipulation imgManip;
	/**
	 * Index into pencils: 0 selects bucket fill, and 1 to 5 select a pencil whose view thickness
	 * is this value minus one, so 3 gives thickness 2.
	 */
	int currentThickness = 0;
	/**
	 * Index into drawTypes, cycled 0, 1, 2 by the draw type button and passed to
	 * imgManip.setDrawType.
	 */
	int currentDrawType = 0;
	ImageView thicknessImg;
	Bitmap[] pencils;
	Bitmap[] drawTypes;
	ImageView eraserImg;
	ImageView saveImg;
	ImageView zoomImg;
	ImageView colorsImg;
	ImageView drawTypeImg;
	ImageView undoImg;
	ImageView starImg;
	ImageView shareImg;
	AlertDialog starDialog;
	/**
	 * eraserIsOn and zoomMode mirror the view's eraser and zoom settings; disableEraseAndZoom
	 * clears both together.
	 */
	boolean eraserIsOn = false;
	boolean zoomMode = false;
	/**
	 * Redraw loop started at the end of onCreate and interrupted in onDestroy.
	 */
	Thread gameThread;

	/**
	 * Used only by setRandomBackground to choose an index into BACKGROUND_IDS.
	 */
	Random randomiser = new Random(System.currentTimeMillis());

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.main);

		// All view lookups must come before the listener setup below, because the listeners and
		// helpers use these fields directly.
		imgManip = (ImageManipulation) findViewById(R.id.img_manip);
		thicknessImg = (ImageView) findViewById(R.id.thickness);
		eraserImg = (ImageView) findViewById(R.id.eraser);
		starImg = (ImageView) findViewById(R.id.star);
		shareImg = (ImageView) findViewById(R.id.share);
		saveImg = (ImageView) findViewById(R.id.save);
		zoomImg = (ImageView) findViewById(R.id.zoom);
		colorsImg = (ImageView) findViewById(R.id.colors);
		undoImg = (ImageView) findViewById(R.id.undo);
		drawTypeImg = (ImageView) findViewById(R.id.drawType);
		
		AdWhirlManager.setConfigExpireTimeout(1000 * 60 * 5);

		AdWhirlTargeting.setAge(23);

		AdWhirlTargeting.setGender(AdWhirlTargeting.Gender.MALE);

		AdWhirlTargeting.setKeywords("online games gaming");

		AdWhirlTargeting.setPostalCode("94123");

		AdWhirlTargeting.setTestMode(false);

     	AdWhirlLayout adWhirlLayout = (AdWhirlLayout) findViewById(R.id.adwhirl_layout);

		int diWidth = 320;

		int diHeight = 52;
	

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		DisplayMetrics metrics = this.getResources().getDisplayMetrics();
		// The density is truncated to an int before multiplying, so a density of 1.5 gives a 320
		// by 52 limit, while 2.0 gives 640 by 104.
		int maxAdWidth = diWidth * (int) metrics.density;
		int maxAdHeight = diHeight * (int) metrics.density;
		   adWhirlLayout.setAdWhirlInterface(this);	
		  adWhirlLayout.setMaxWidth(maxAdWidth);	
		   adWhirlLayout.setMaxHeight(maxAdHeight);	

		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.adLayout);
		adLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		adLayout.invalidate();


		
		Resources r = getResources();
		
		
		
		// Icons are decoded up front. If memory runs out, the catch asks for garbage collection
		// and retries the same decodes once; a second OutOfMemoryError is not caught.
		try{
		// Index 0 is the fill bucket, and the array length of 6 is the point where the thickness
		// button wraps.
		pencils = new Bitmap[6];
		pencils[0] = BitmapFactory.decodeResource(r, R.drawable.color_fill);
		pencils[1] = BitmapFactory.decodeResource(r, R.drawable.pencil1);
		pencils[2] = BitmapFactory.decodeResource(r, R.drawable.pencil2);
		pencils[3] = BitmapFactory.decodeResource(r, R.drawable.pencil3);
		pencils[4] = BitmapFactory.decodeResource(r, R.drawable.pencil4);
		pencils[5] = BitmapFactory.decodeResource(r, R.drawable.pencil5);
		
		drawTypes = new Bitmap[3];
		drawTypes[0] = BitmapFactory.decodeResource(r, R.drawable.normal_pencil);
		drawTypes[1] = BitmapFactory.decodeResource(r, R.drawable.emboss_inktube);
		drawTypes[2] = BitmapFactory.decodeResource(r, R.drawable.scratch_top_pen);
		}
		catch (OutOfMemoryError e){
			System.gc();
			
			pencils = new Bitmap[6];
			pencils[0] = BitmapFactory.decodeResource(r, R.drawable.color_fill);
			pencils[1] = BitmapFactory.decodeResource(r, R.drawable.pencil1);
			pencils[2] = BitmapFactory.decodeResource(r, R.drawable.pencil2);
			pencils[3] = BitmapFactory.decodeResource(r, R.drawable.pencil3);
			pencils[4] = BitmapFactory.decodeResource(r, R.drawable.pencil4);
			pencils[5] = BitmapFactory.decodeResource(r, R.drawable.pencil5);
			
			drawTypes = new Bitmap[3];
			drawTypes[0] = BitmapFactory.decodeResource(r, R.drawable.normal_pencil);
			drawTypes[1] = BitmapFactory.decodeResource(r, R.drawable.emboss_inktube);
			drawTypes[2] = BitmapFactory.decodeResource(r, R.drawable.scratch_top_pen);
				}
		
		// Starts in bucket-fill mode with the draw type icon greyed out; disableDrawTypePicture
		// reads drawTypes, so it has to run after the decoding above.
		currentThickness = 0;
		
		imgManip.setisBucketFillOn(true);
		
		disableDrawTypePicture();
		
		// Built once here, so the star button only has to show it; it needs pencils and the
		// toolbar views, which are ready at this point.
		buildStarDialog(this);
		

		// Listeners
		thicknessImg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Cycles 0 to 5. After 5 it wraps to 0 and returns to bucket fill; otherwise
				// pencil n maps to thickness n - 1, so 1 gives thickness 0 and 5 gives 4.
				currentThickness++;
				if (currentThickness == pencils.length) {
					currentThickness = 0;
					imgManip.setisBucketFillOn(true);
					disableDrawTypePicture();
				}
				else{
					imgManip.setThickness(currentThickness - 1);
					imgManip.setisBucketFillOn(false);
					enableDrawTypePicture();
				}
				thicknessImg.setImageBitmap(pencils[currentThickness]);
				// Any thickness change leaves the eraser and zoom off.
				disableEraseAndZoom();
			}
		});

		eraserImg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Turning the eraser on forces zoom off. Because erasing needs a stroke width, a
				// bucket-fill selection is swapped for pencil 3 (thickness 2). Turning it off only
				// resets the icon and keeps the current pencil.
				eraserIsOn = !eraserIsOn;
				if (eraserIsOn) {
					zoomImg.setImageBitmap(BitmapFactory.decodeResource(
							getResources(), R.drawable.zoom_off));
					zoomMode = false;
					imgManip.setZoomMode(false);

					eraserImg.setImageBitmap(BitmapFactory.decodeResource(
							getResources(), R.drawable.eraser_on));
					
					if (currentThickness == 0){
						currentThickness = 3;
						imgManip.setThickness(2);
						imgManip.setisBucketFillOn(false);
						thicknessImg.setImageBitmap(pencils[currentThickness]);
						enableDrawTypePicture();
					}
				}

				else {
					eraserImg.setImageBitmap(BitmapFactory.decodeResource(
							getResources(), R.drawable.eraser));

				}
				imgManip.setIsEraserOn(eraserIsOn);
			}
		});
		starImg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The show call is posted to a Handler created on the UI thread, so the dialog
				// opens after the current click has been handled.
				Handler h = new Handler();
				h.post(new Runnable(){
					public void run(){
						starDialog.show();
					}
				});
				
			}
		});
		saveImg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Asks for confirmation first. Only OK calls saveDrawing; Cancel just closes the
				// prompt.
				AlertDialog.Builder alert = new AlertDialog.Builder(
						v.getContext());

				alert.setTitle("Save");
				alert.setIcon(android.R.drawable.ic_dialog_alert);
				alert.setMessage("Save Drawing?");
				alert.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								saveDrawing(getApplicationContext());
							}
						});

				alert.setNegativeButton("Cancel", null);

				alert.show();
			}
		});
		shareImg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Sharing needs a writable SD card. A read-only card and a missing card each get
				// their own message, and nothing is sent.
				String state = Environment.getExternalStorageState();
				if (state.equals(Environment.MEDIA_MOUNTED)) {
					
					
	
					// mkdir creates only the last folder level. The fixed file name means each
					// share overwrites the previously shared image.
					String filePath = Environment.getExternalStorageDirectory() + "/Pictures/";
					File f = new File(filePath);
					if (! f.exists()){
						f.mkdir();
					}
					filePath = filePath + "ColoringBook_by_SamplePublisher.jpg";
					File f1 = new File(filePath);
					
					FileOutputStream fos  = null;
					// The JPEG is written at quality 100 and closed before the send intent is
					// built, so the receiving app reads a complete file. An IOException shows a
					// toast and returns without sharing.
					try {
						fos = new FileOutputStream(f1);
						Bitmap toUpload = imgManip.getDrawnImage();
						toUpload.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						fos.close();
					} catch (IOException ex) {
						System.out.println(ex.toString());
						Toast.makeText(ArtFun.this, "Sorry, the image could not be written to the SD card", Toast.LENGTH_LONG).show();
						return;
					}
					

					// ACTION_SEND with type image/jpeg and the file Uri as EXTRA_STREAM lets the
					// user pick any app that accepts shared images.
					Intent sendIntent = new Intent(Intent.ACTION_SEND);
					sendIntent.putExtra(Intent.EXTRA_SUBJECT, "See my drawing");
					sendIntent.putExtra(Intent.EXTRA_TEXT, "Coloring Book for Kids Sharing Image");
					sendIntent.setType("image/jpeg");
					sendIntent.putExtra(Intent.EXTRA_STREAM,
							Uri.fromFile(f1));
					startActivity(sendIntent);
					
				} else if (state.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
					Toast.makeText(ArtFun.this, "Sorry, the SD card is in read only mode", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(ArtFun.this, "Sorry, cannot send an attachment without sd card", Toast.LENGTH_LONG).show();
				}

			}
		});
		colorsImg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The picker opens on the view's current color. Cancel leaves the color unchanged;
				// OK applies the chosen one.
				AmbilWarnaDialog dialog = new AmbilWarnaDialog(v.getContext(), imgManip.getDrawColor(), 
						new AmbilWarnaDialog.OnAmbilWarnaListener() {
							@Override
							public void onCancel(AmbilWarnaDialog dialog) {

							}

							@Override
							public void onOk(AmbilWarnaDialog dialog, int color) {
								imgManip.setDrawColor(color);
							}
						});
				dialog.show();
				// This runs right after show, not after the user picks, so eraser and zoom are
				// cleared as soon as the picker opens.
				disableEraseAndZoom();
			}
		});

		zoomImg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Zoom toggles on its own; unlike the eraser button, it leaves the eraser setting
				// as it is.
				zoomMode = !zoomMode;
				if (zoomMode) {

					zoomImg.setImageBitmap(BitmapFactory.decodeResource(
							getResources(), R.drawable.zoom_on));

				}

				else {
					zoomImg.setImageBitmap(BitmapFactory.decodeResource(
							getResources(), R.drawable.zoom_off));

				}
				imgManip.setZoomMode(zoomMode);

			}
		});
		
		drawTypeImg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// Cycles 0, 1, 2 and back to 0. Choosing a draw type while in bucket fill switches
				// to pencil 3 (thickness 2), the same default the eraser uses, and then shows the
				// enabled icon.
				currentDrawType++;
				if (currentDrawType == drawTypes.length){
					currentDrawType = 0;
				}
				
				if (currentThickness == 0){
					currentThickness = 3;
					imgManip.setThickness(currentThickness - 1);
					imgManip.setisBucketFillOn(false);
					thicknessImg.setImageBitmap(pencils[currentThickness]);
				}
				enableDrawTypePicture();
				imgManip.setDrawType(currentDrawType);
				disableEraseAndZoom();
			}
		});
		
		undoImg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Undo is handled entirely by the view.
				imgManip.undo();
			}
		});

		// The background is set before the redraw loop starts.
		setRandomBackground();
	
		startGameThread();
		
	}
	
	/**
	 * Resets both toggles in the fields, the icons and the view together so all three agree.
	 * Called after most tool changes and whenever a new picture is chosen.
	 */
	public void disableEraseAndZoom(){
		eraserImg.setImageBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.eraser));
		eraserIsOn = false;
		imgManip.setIsEraserOn(eraserIsOn);
		
		zoomImg.setImageBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.zoom_off));
		zoomMode = false;
		imgManip.setZoomMode(zoomMode);
	}
	
	/**
	 * Picture resources used by the random pick and the thumbnail row; the same index is used to
	 * read DRAW_OUTLINE_FOR_BACKGROUND.
	 */
	private static final int[] BACKGROUND_IDS = {
		R.drawable.bgimg01_tpv,
		R.drawable.bgimg02_tpv,
		R.drawable.bgimg03_tpv,
		R.drawable.bgimg04_tpv,
		R.drawable.bgimg05_tpv,
		R.drawable.bgimg06_tpv,
		R.drawable.bgimg07_tpv,
		R.drawable.bgimg08_tpv,
		R.drawable.bgimg09_tpv,
		R.drawable.angel_tpv,
		R.drawable.bear_tpv,
		R.drawable.bear018pr_tpv,
		R.drawable.bear020pr_tpv,
		R.drawable.bearon_pencil_tpv,
		R.drawable.bearwith_box_tpv,
		R.drawable.bird006pr_tpv,
		R.drawable.birdwithphone_tpv,
		R.drawable.birthdaycakewithonecandlelit_tpv,
		R.drawable.cartoonbeeflyingbucket_tpv,
		R.drawable.cartoonbridefrog_tpv,
		R.drawable.cartooncalf_tpv,
		R.drawable.cartooncutefrog_tpv,
		R.drawable.cartoonfly_tpv,
		R.drawable.cartoonladybug_tpv,
		R.drawable.cartoonsmilingsun_tpv,
		R.drawable.cat_tpv,
		R.drawable.cat2_tpv,
		R.drawable.chicken10_tpv,
		R.drawable.doghouse_tpv,
		R.drawable.dogwithbigbone_tpv,
		R.drawable.drummer_tpv,
		R.drawable.elephant265_tpv,
		R.drawable.fish_tpv,
		R.drawable.flower_tpv,
		R.drawable.funnycat_tpv,
		R.drawable.funnyfish_tpv,
		R.drawable.graduationboy_tpv,
		R.drawable.halloweenpages_38_tpv,
		R.drawable.hldn030_tpv,
		R.drawable.house_tpv,
		R.drawable.moose_tpv,
		R.drawable.muddydog_tpv,
		R.drawable.pencilcartooncharacterwavingagreeting_tpv,
		R.drawable.pmy0119_tpv,
		R.drawable.rabbitwithheart_tpv,
		R.drawable.rooster_tpv,
		R.drawable.rose_tpv,
		R.drawable.sailboat_tpv,
		R.drawable.spel244_tpv,
		R.drawable.starfish_tpv,
		R.drawable.stick_dog_tpv,
		R.drawable.swan_tpv,
		R.drawable.tinybunnyrabbit_tpv,
		R.drawable.turtle248_tpv,
		R.drawable.woodcoveredwithredcherries_tpv
	};
	/**
	 * Parallel to BACKGROUND_IDS, with one flag per picture passed as the last argument of
	 * setBackgroundImage. Both arrays have 55 entries and must stay the same length, or a pick
	 * near the end would index past this one. Every entry is currently true.
	 */
	private static final boolean[] DRAW_OUTLINE_FOR_BACKGROUND = {
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
	};
	
	public void setRandomBackground(){
		// nextInt(length) yields 0 to length - 1, so any picture can be picked, including the
		// current one again.
		int randNum = randomiser.nextInt(BACKGROUND_IDS.length);
		int backgroundId = BACKGROUND_IDS[randNum];
		
		Bitmap bm = null;
		// Same decode-and-retry as in onCreate: one garbage collection, then one more attempt.
		try{
		bm = BitmapFactory.decodeResource(
				getResources(), backgroundId
				);
		}
		catch(OutOfMemoryError e){
			System.gc();
			bm = BitmapFactory.decodeResource(
					getResources(), backgroundId
					);
		}
		
		imgManip.setBackgroundImage(bm, true, DRAW_OUTLINE_FOR_BACKGROUND[randNum]);
	}
	
	
	/**
	 * onMenuItemSelected branches on item ids 1, 2 and 3; returning true shows the menu.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 1, 0, "More Apps").setIcon(
				android.R.drawable.ic_menu_search);
		menu.add(0, 2, 0, "WWW").setIcon(android.R.drawable.ic_menu_share);		
		menu.add(0, 3, 0, "About").setIcon(
				android.R.drawable.ic_menu_info_details);
		return true;
	}
	


	/**
	 * Ids 1 and 2 open web pages in a browser. Any other id, including 3, opens the About dialog,
	 * whose back button dismisses it. Always returns true to mark the item as handled.
	 */
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		if (item.getItemId() == 1){
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/search?q=pub:SamplePublisher")); 
			startActivity(browserIntent);
		}
		else if (item.getItemId() == 2){
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.samplepublisher.example")); 
			startActivity(browserIntent);
		}
		else
		{
			final Dialog d = new Dialog(this);
			d.setTitle("About Coloring Book");
			d.setContentView(R.layout.about_layout);

			Button b = (Button) d.findViewById(R.id.back_button);
			b.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					d.dismiss();
				}
			});
			d.show();
		};

		return true;
	}
	
	/**
	 * This redraws imgManip every 50 ms, about 20 frames per second. postInvalidate is used
	 * because this is not the UI thread. The loop ends when onDestroy interrupts it.
	 */
	public void startGameThread(){
		gameThread = new Thread(){
			
			public void run(){
				while(true){
					imgManip.postInvalidate();
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		
		gameThread.start();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The interrupt wakes the sleep in the redraw loop, which then returns and ends the
		// thread.
		gameThread.interrupt();
	}
	
	/**
	 * The file name is built from seconds, minutes and 12-hour hour, then day, month and year,
	 * with a space between the prefix and the time stamp.
	 */
	private void saveDrawing(Context context) {
		FileOutputStream fos  = null;
		Date d = Calendar.getInstance().getTime();
		SimpleDateFormat sdf  = new SimpleDateFormat(" ss-mm-hh dd-MM-yyyy");		
		String fileName = "ColoringBookArt" + sdf.format(d) + ".jpg";
		String filePath = "";
		String state = Environment.getExternalStorageState();
		
		// With a mounted card, the file goes to the Pictures folder on external storage.
		// Otherwise, including a read-only card, it goes to the app's private files through
		// openFileOutput in world-readable mode.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			filePath = Environment.getExternalStorageDirectory() + "/Pictures/";
			File f = new File(filePath);
			if (! f.exists()){
				f.mkdir();
			}
			filePath = filePath + fileName;
			// A failed open leaves fos null, and the check below reports that as an error instead
			// of writing.
			try {
				fos = new FileOutputStream(filePath);
			} catch (FileNotFoundException ex) {
				System.out.println(ex.toString());
			}
			
			// This toast appears before the write is attempted; a second toast reports the
			// outcome.
			Toast.makeText(context, "Saving to SD Card", Toast.LENGTH_SHORT).show();
		
		} else {
			filePath = "app memory";
			try {
				fos = openFileOutput(fileName, Context.MODE_WORLD_READABLE);
			} catch (FileNotFoundException ex) {
				System.out.println(ex.toString());
			}
			Toast.makeText(context, "No SD card detected: Saving to app memory...", Toast.LENGTH_LONG).show();
		}
		
		// The bitmap is compressed to JPEG at quality 100 directly into the stream. Only a failure
		// in close is caught here, and the message names either the folder path or "app memory".
		if (fos != null) {
				Bitmap toUpload = imgManip.getDrawnImage();
				toUpload.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				try {
					fos.close();
					Toast.makeText(context, "Image saved to " + filePath, Toast.LENGTH_LONG).show();
				} catch (IOException ex) {
					Toast.makeText(context, "Error while saving file to " + filePath, Toast.LENGTH_LONG).show();
				}
		} else {
			Toast.makeText(context, "Error while saving file to " + filePath, Toast.LENGTH_LONG).show();
		}

	}
	
	/**
	 * Builds a greyed-out icon: it draws the current draw type image onto a new ARGB_4444 bitmap
	 * of the same size, then paints the disable overlay on top at the origin. drawTypes must
	 * already be loaded.
	 */
	private void disableDrawTypePicture(){
		Bitmap drawImg = drawTypes[currentDrawType];
		Bitmap b = Bitmap.createBitmap(drawImg.getWidth(), drawImg.getHeight(), Bitmap.Config.ARGB_4444);
		Canvas drawDisable = new Canvas (b);
		drawDisable.drawBitmap(drawImg, 0, 0, null);
		drawDisable.drawBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.disable), 0,0,null);
		drawTypeImg.setImageBitmap(b);
	}
	
	/**
	 * Shows the plain icon for currentDrawType.
	 */
	private void enableDrawTypePicture(){
		drawTypeImg.setImageBitmap(drawTypes[currentDrawType]);
	}

	/**
	 * Builds the picture options dialog once. It has a list of three entries plus a horizontally
	 * scrolling row of 50 by 50 thumbnails, one for each entry in BACKGROUND_IDS, set as the
	 * dialog's custom view. The result is stored in starDialog for the star button.
	 */
	private void buildStarDialog(Context c){
		AlertDialog.Builder mBldr = new AlertDialog.Builder(c);
		mBldr.setTitle("Picture Options");
		mBldr.setCancelable(true);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT);
		HorizontalScrollView scroll = new HorizontalScrollView(c);
		LinearLayout holder = new LinearLayout(c);
		TextView userChoicePrompt = new TextView(c);
		
		scroll.setLayoutParams(lp);
		scroll.setFillViewport(true);
		
		userChoicePrompt.setText("Select a Drawing");
		userChoicePrompt.setTextColor(Color.BLACK);
		userChoicePrompt.setTextSize(20);
		
		scroll.addView(holder);
		lp.width = ViewGroup.LayoutParams.FILL_PARENT;
		holder.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));
		mBldr.setView(scroll);
		mBldr.setItems(new String[]{
				"Restart Current Drawing",
				"Random New Drawing", 
				"Select a Drawing:"},
				new DialogInterface.OnClickListener() {
                    // Entry 1 first picks a random picture. Entries 0 and 1 then restart the image
                    // and reset the tools to bucket fill with eraser and zoom off. Entry 2 is
                    // filtered out by the list wrapper set up after create.
                    public void onClick(DialogInterface dialog, int which) {
                        // The 'which' argument contains the index position
                        // of the selected item
                    	if (which == 1){
                    		setRandomBackground();
                    	}
                    	imgManip.restartImage();
                    	disableEraseAndZoom();
                    	currentThickness = 0;
                    	imgManip.setisBucketFillOn(true);
                		thicknessImg.setImageBitmap(pencils[currentThickness]);
                		disableDrawTypePicture();
                    	
                    	
                    }});
		
		mBldr.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		
		
		
		
		// Final so the click listener can search it to map a tapped thumbnail back to its index.
		final ImageView[] imgs = new ImageView[BACKGROUND_IDS.length];
		
		
		View.OnClickListener clickListener = new View.OnClickListener() {
			public void onClick(View v) {
				// Finds the tapped view by scanning every thumbnail. The index i selects both the
				// resource and its outline flag, so the third thumbnail loads BACKGROUND_IDS[2].
				for(int i=0; i<imgs.length; i++){
					if (imgs[i].equals(v)){

						Bitmap bm = null;
						try{bm = BitmapFactory.decodeResource(
								getResources(), BACKGROUND_IDS[i]
								);
						} catch (OutOfMemoryError e){
							System.gc();
							bm = BitmapFactory.decodeResource(
									getResources(), BACKGROUND_IDS[i]
									);
						}
						imgManip.setBackgroundImage(bm, true, 
								DRAW_OUTLINE_FOR_BACKGROUND[i]);
						// After a new picture is chosen, the dialog closes and the tools go back
						// to bucket fill, the same reset the list entries perform.
						starDialog.dismiss();
						
						disableEraseAndZoom();
	                	currentThickness = 0;
	                	imgManip.setisBucketFillOn(true);
	            		thicknessImg.setImageBitmap(pencils[currentThickness]);
	            		disableDrawTypePicture();						
					}
				}
				
				
				
			}
		};
		
		
		for (int i=0; i<imgs.length; i++){
			
			// Each thumbnail decodes the full picture, with one retry after garbage collection,
			// and scales it down to 50 by 50 pixels; 5 pixels of padding separate the thumbnails.
			imgs[i] = new ImageView(c);
			imgs[i].setPadding(5, 5, 5, 5);
			Bitmap bm = null;
			try{
			bm = BitmapFactory.decodeResource(
					getResources(), BACKGROUND_IDS[i]
					);
			}
			catch (OutOfMemoryError e){
				System.gc();
				bm = BitmapFactory.decodeResource(
						getResources(), BACKGROUND_IDS[i]
						);
			}
			bm = Bitmap.createScaledBitmap(bm, 50, 50, true);
			imgs[i].setImageBitmap(bm);
			imgs[i].setOnClickListener(clickListener);
			holder.addView(imgs[i]);
			
			
		}
		
		// The list view's click listener is read only after create, and then wrapped.
		starDialog = mBldr.create();

		
		//the "Select a Drawing:" entry is only a label, so clicks on it are ignored
		AdapterView.OnItemClickListener listItemListener = starDialog.getListView().getOnItemClickListener();
		starDialog.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions 0 and 1 are passed on to the builder's listener, which runs the
				// onClick above.
				if (position != 2){
					listItemListener.onItemClick(parent, view, position, id);
				}			
			}
			
		});
	}

	/**
	 * Empty: the ad layout callback takes no action here.
	 */
	@Override
	public void adWhirlGeneric() {
		
	}
}
