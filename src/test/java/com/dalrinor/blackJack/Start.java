/*
 * Builds the menu screen once, draws its whole window into a bitmap and writes it as a PNG under
 * target, then prints where the picture went. It shares the screen setup of the tests but skips
 * TestSupport, starting only the web service and the media stub.
 */
package com.dalrinor.blackJack;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.WebServiceStandIn;

/**
 * The start command (README): the host opens MainScreen on a 480x320 landscape screen against the
 * web-service stand-in, lets the intro animations finish and saves a picture of the screen. It is
 * left out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		WebServiceStandIn service = WebServiceStandIn.start();
		// Every media player gets a 600000 ms duration and no preparation delay, so the screen's
		// music can start.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		MainScreen screen = Robolectric.buildActivity(MainScreen.class).setup().get();
		TestSupport.idle(3000);
		View root = screen.getWindow().getDecorView();
		// The decor view has its laid-out size only after setup and the idle above.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		// NATIVE graphics mode makes draw produce real pixels in the bitmap.
		root.draw(new Canvas(bitmap));
		File file = new File("target/mainscreen.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		service.stop();
		System.out.println("Screen written to " + file);
	}
}
