package com.lorverex.haierwater;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The README's start commands: starts the stand-ins, then the app from a launcher activity under
 * Robolectric (-Dactivity, the splash by default), lets it run, prints each screen that it reaches
 * and saves the last one as target/screen.png. Input: -Dclick=id1,id2,... taps those views one after another (the dialog
 * on top first, then the screen); -Dlng, -Dlat and -Dcity then put the phone at a position;
 * -Dseconds says how long the app runs after that (20 by default).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		StandIns.start();
		AppHost host = new AppHost();
		host.print = true;
		host.launch(Class.forName(System.getProperty("activity", ScreenSplash.class.getName())).asSubclass(Activity.class), null);
		host.run(3000);
		for (String id : System.getProperty("click", "").split(",")) {
			if (id.length() > 0) {
				host.click(id);
				host.run(1500);
			}
		}
		if (System.getProperty("lng") != null) {
			host.moveTo(Double.parseDouble(System.getProperty("lng")), Double.parseDouble(System.getProperty("lat")),
					System.getProperty("city", ""));
		}
		host.run(Long.getLong("seconds", 20) * 1000);
		File png = new File("target/screen.png");
		host.screenshot(png);
		System.out.println("[host] last screen " + host.current().getClass().getSimpleName() + " saved as " + png + ": "
				+ AppHost.texts(host.current().getWindow().getDecorView()));
	}
}
