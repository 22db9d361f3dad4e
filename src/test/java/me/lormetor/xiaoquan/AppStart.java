package me.lormetor.xiaoquan;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import me.lormetor.xiaoquan.act.activity.main.main.MainActivity;
import me.lormetor.xiaoquan.act.activity.user.login.LoginActivity;
import me.lormetor.xiaoquan.act.widget.DoEditText;
import stubs.server.StubServer;

/**
 * Starts the app as a launcher would (not a test: run it with the README's start command). It launches the manifest's
 * launcher activity with the real AppManager, lets the app's own routing run, starts each screen the app asks for and
 * saves a PNG of it under target/screens/. Where the app waits for the user (the guide, a new start picture), it leaves
 * and opens the app again, as a user would, until it reaches the login or the main screen.
 * The app talks to -Dxiaoquan.server, or else to a server stand-in started here. With -Dlogin.phone and -Dlogin.password
 * it then signs in on the login screen, as a user would, and saves a PNG of each tab of the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    private final AppDriver driver = new AppDriver();
    private int n = 0;

    @Test
    public void start() throws Exception {
        // Set before launch so the app uses this server. A given -Dxiaoquan.server is left as it
        // is.
        if (System.getProperty("xiaoquan.server", "").isEmpty()) {
            System.setProperty("xiaoquan.server", StubServer.start(0).getBaseUrl());
        }
        Activity last = null;
        // At most three launches; the loop stops as soon as a launch ends on the login or the main
        // screen.
        for (int launch = 1; launch <= 3 && !(last instanceof LoginActivity || last instanceof MainActivity); launch++) {
            // Each launch starts from an empty stack, as after the user closed the app.
            driver.closeAll();
            // A launch ends once the app starts no screen for 3 seconds.
            for (Activity screen = driver.launch(); screen != null; screen = driver.follow(3000)) {
                save(screen, screen.getClass().getSimpleName());
                last = screen;
            }
        }
        String phone = System.getProperty("login.phone"), password = System.getProperty("login.password");
        // Without both properties, the run ends at the login screen.
        if (last instanceof LoginActivity && phone != null && password != null) {
            ((DoEditText) last.findViewById(R.id.doedittext)).getEditText().setText(phone);
            ((DoEditText) last.findViewById(R.id.doedittext_pwd)).getEditText().setText(password);
            last.findViewById(R.id.btn_login).performClick();
            // Signing in goes through the server, so this wait is longer.
            Activity main = driver.follow(15000);
            if (main instanceof MainActivity) {
                ViewGroup tabs = main.findViewById(R.id.tabLayout);
                for (int i = 0; i < tabs.getChildCount(); i++) {
                    TextView name = tabs.getChildAt(i).findViewById(R.id.tvName);
                    // Tab children without a name view are skipped.
                    if (name != null) {
                        tabs.getChildAt(i).performClick();
                        save(main, "MainActivity_" + name.getText());
                    }
                }
            }
        }
    }

    private void save(Activity screen, String name) throws Exception {
        // Gives the screen 1.5 s of looper and worker time to load before the picture is taken.
        driver.run(1500);
        // The counter keeps the files in the order seen, e.g. "03_LoginActivity.png".
        File png = AppDriver.savePng(screen, new File("target/screens", String.format("%02d_%s.png", ++n, name)));
        System.out.println("screen: " + png);
    }
}
