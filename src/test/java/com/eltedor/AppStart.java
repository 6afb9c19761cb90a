/*
 * Runs the app from its launcher under Robolectric with native graphics and records each screen it
 * reaches. start launches the launcher through AppRun and lets simulated time pass so that the
 * launcher hands over to the main screen. It then switches to the second tab and calls show after
 * each step. show prints the decor view's texts through AppRun.texts and renders the same view
 * into a PNG under target/screens. Every name passed to show therefore needs to be distinct, or a
 * later screen overwrites an earlier file.
 */
package com.eltedor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.ucf.jsjr2p2p.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start: `mvn -B test -Dtest=AppStart`. Robolectric, the host, starts the launcher against the
 * stand-in server; for each screen that is reached, the texts that it shows are printed and a picture of it
 * is saved under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity launch = AppRun.launch();
        // The condition is never true, so waitFor runs for its whole 1500 ms limit and gives the
        // first screen time to settle before it is captured.
        AppRun.waitFor(() -> false, 1500);
        show("launch", launch);
        // 9000 ms of simulated time lets the launcher move on, and next then returns the activity
        // that it started.
        AppRun.passTime(9000);
        Activity main = AppRun.next();
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.tab_widget);
        // The result of waitFor is ignored here. If no text containing '%' appears within 10 s,
        // the home screen is still saved in whatever state it has reached.
        AppRun.waitFor(() -> AppRun.texts(main.getWindow().getDecorView()).contains("%"), 10000);
        show("main-home", main);
        // Child 1 of the tab widget is the tab that AccountTest also clicks to reach the account
        // fields.
        tabs.getChildAt(1).performClick();
        AppRun.waitFor(() -> false, 2000);
        show("main-account", main);
    }

    static void show(String name, Activity activity) throws Exception {
        View view = activity.getWindow().getDecorView();
        System.out.println("=== " + name + " (" + activity.getClass().getSimpleName() + ") ===");
        System.out.print(AppRun.texts(view));
        // The bitmap takes the view's laid-out size. A view with zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The result of mkdirs is ignored because it is false when the directory already exists,
        // which is the case for every screen after the first.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
