package me.lormetor.xiaoquan;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the app as a launcher would (not a test: run it with the README's start command). It launches the manifest's
 * launcher activity with the real AppManager, lets the app's own routing run, starts each screen the app asks for and
 * saves a PNG of it under target/screens/. Then it opens the app a second time, as a user would, and does the same.
 * With -Dxiaoquan.server=http://127.0.0.1:PORT/ the app talks to a running server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        AppDriver driver = new AppDriver();
        int n = 0;
        for (int launch = 1; launch <= 2; launch++) {
            Activity screen = driver.launch();
            while (screen != null) {
                driver.run(500);
                File png = AppDriver.savePng(screen, new File("target/screens", String.format("%02d_%s.png", ++n, screen.getClass().getSimpleName())));
                System.out.println("screen: " + png);
                screen = driver.follow(3000);
            }
        }
    }
}
