/*
 * Launches the app through its launcher intent and follows each screen that finishes at once to
 * the one it started. It then renders the window of the screen that stays open into a PNG and
 * prints which class that screen is.
 */
package com.talverel.secretsafe.rp;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start on its host here, Robolectric: launches the launcher activity as Android would
 * and writes a picture of its window to target/start.png.
 * Run: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Reports external storage as mounted, so code that checks the storage state before using
        // it carries on as it would on a device.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        // Gives the launcher activity declared in the manifest; this is null if none is declared,
        // and Ui.open would then fail on getComponent.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Ui.open(launch);
        // A screen that finishes at once hands on to the one it started, as on a phone.
        Intent next;
        while (activity.isFinishing() && (next = shadowOf(activity).getNextStartedActivity()) != null)
            activity = Ui.open(next);

        View window = activity.getWindow().getDecorView();
        // The decor view's laid-out size sets the bitmap size; a width or height of 0 would make
        // createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // The relative path resolves against the working directory, so the target folder must
        // already exist there or FileOutputStream throws. The quality of 100 has no effect on PNG,
        // which is lossless.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + launch.getComponent().getClassName() + "; the window shown, "
                + activity.getClass().getName() + ": target/start.png");
    }
}
