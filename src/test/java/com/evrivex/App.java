/*
 * Shared Robolectric driver for the screen tests. start boots LoginActivity from the launch
 * intent, and follow builds whichever activity the previous screen just started. open chains both
 * through the main view after seeding a remembered login. last keeps the newest controller so a
 * test can destroy that screen. Other helpers run the main looper, detect toasts and delete
 * folders between tests.
 */
package com.evrivex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** Test helper: starts the app from its launcher, as Android does, and follows it to a screen. */
class App {

    static LoginActivity start() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails at once if the manifest's launcher is not LoginActivity, since every other helper
        // assumes it is.
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        idle();
        return login;
    }

    /** The controller of the screen that follow started last. */
    static ActivityController<? extends Activity> last;

    /** The screen that from started last, started from its intent. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // Each call consumes one intent that from started, so repeated follow calls pair off with
        // successive startActivity calls.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, next).setup();
        last = controller;
        return controller.get();
    }

    /** A remembered login opens the main view, whose button opens the screen. */
    static <T extends Activity> T open(Class<T> screen, int button) {
        // A "sucess6" value of "yes" makes LoginActivity go straight to the main view, as
        // rememberedLoginOpensTheMainView checks.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("sucess6", "yes").commit();
        MainviewActivity main = follow(start(), MainviewActivity.class);
        main.findViewById(button).performClick();
        T opened = follow(main, screen);
        idle();
        return opened;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void wait(int millis) throws InterruptedException {
        Thread.sleep(millis);
        // Real time passes and then the looper clock advances by the same amount, so both
        // wall-clock checks and delayed posts see the time go by.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Whether a toast, custom (toastp) or plain, showed the text. */
    static boolean toasted(String text) {
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // Custom toasts carry a layout whose textview1 holds the message. Toasts without a
            // view fall through to ShadowToast.showedToast below.
            if (toast.getView() != null && text.equals(((TextView) toast.getView().findViewById(R.id.textview1)).getText().toString())) {
                return true;
            }
        }
        return ShadowToast.showedToast(text);
    }

    static void delete(File file) {
        // listFiles returns null for a plain file or a missing path, which ends the recursion.
        // Children go first because File.delete fails on a non-empty directory.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
