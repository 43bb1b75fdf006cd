package com.fentetro.nastarecipe;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command (mvn test -Dtest=StartApp): runs the app in its host, Robolectric, with the
 * stub recipe server, prints the recipes that the list shows and saves target/screenshot.png.
 * Kept out of the plain test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

  @Test
  public void start() throws Exception {
    // Uses the manifest's launcher intent, so it follows whatever the manifest declares.
    Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
    Class<? extends Activity> launcher =
        Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
    Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
    // Waits for the first load so the screenshot shows the list.
    awaitCall();

    System.out.println("Recipes shown: " + shownNames(activity));
    View window = activity.getWindow().getDecorView();
    // Native graphics mode (above) makes draw produce real pixels. The decor view has its laid-out
    // size after setup.
    Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
    window.draw(new Canvas(bitmap));
    // The path is relative to the working directory, and target/ must exist, as it does under
    // Maven.
    try (OutputStream out = new FileOutputStream("target/screenshot.png")) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Screenshot: target/screenshot.png");
  }
}
