package com.example.lxhz;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.example.lxhz.backend.Backend;
import com.example.lxhz.backend.State;
import com.example.lxhz.util.sp.SecuritySharedPreference;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a phone does, here in Robolectric: the stand-in backend, then the manifest's
 * launcher activity under the manifest's application, following each screen it opens until the app
 * settles. Prints the name of the screen reached and writes a picture of it to target/start.png.
 * With "user password" as arguments the account is made on the backend and stored as a signed-in
 * user's, so the splash signs in. Not a test: run it with the README's "Start" command.
 */
public final class Start {
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // The screens run in Robolectric's own class loader, which has its own copy of this class.
        System.setProperty("start.account", String.join("\n", args));
        Result result = JUnitCore.runClasses(Phone.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Phone {
        /** Before the application, so that its HTTP client trusts the backend's certificate. */
        @BeforeClass
        public static void startBackend() {
            Backend.start();
        }

        @Test
        public void start() throws Exception {
            Backend backend = Backend.get();
            Application app = RuntimeEnvironment.getApplication();
            String[] account = System.getProperty("start.account", "").split("\n");
            if (account.length == 2) {
                State.Account a = backend.addUser(account[0], account[1]);
                SecuritySharedPreference.SecurityEditor e = new SecuritySharedPreference(app).edit();
                e.putString("user_name", a.username);
                e.putString("p", a.p());
                e.apply();
            }
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity screen = null;
            // Each screen the current one opens is started in turn; the app has settled once no
            // screen has been opened for three seconds.
            for (long quietSince = System.currentTimeMillis(); System.currentTimeMillis() - quietSince < 3000; ) {
                if (intent != null && intent.getComponent() != null) {
                    screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                            .asSubclass(Activity.class), intent).setup().get();
                    quietSince = System.currentTimeMillis();
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
                intent = shadowOf(screen).getNextStartedActivity();
            }
            View decor = screen.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File("target/start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println(screen.getClass().getSimpleName());
            System.err.println("screen: " + png.getAbsolutePath());
        }
    }
}
