package com.miritor.coloringbookforkids;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: Robolectric hosts the app. Starts the manifest's launcher activity, draws its window
 * once as an opaque phone screen would and writes it to target/screen.png. Surefire's default run
 * leaves this class out; the README's start command runs it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

		View window = activity.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.RGB_565);
		window.draw(new Canvas(screen));
		File out = new File("target/screen.png");
		try (FileOutputStream fos = new FileOutputStream(out)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, fos);
		}
		System.out.println("Screen written to " + out.getAbsolutePath());
	}
}
