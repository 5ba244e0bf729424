/*
 * Starts WelcomeActivity and follows up to five screens, building each activity from the intent
 * its predecessor started. On the login screen it signs in only when system properties supply a
 * phone. It then walks the final screen's visible view tree, printing ids and texts, and renders
 * its decor view into a PNG bitmap.
 */
package com.zensadex.masterdisease;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zensadex.masterdisease.activity.LoginActivity;
import com.zensadex.masterdisease.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: WelcomeActivity under Robolectric against the stand-in server, following the screens
 * it opens; prints the visible screen and saves it as target/screen.png. With -Dphone=… -Dpassword=…
 * it also signs in on the login screen. Run: mvn -q test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppRunner {

    @Test
    public void start() throws Exception {
        Activity screen = start(WelcomeActivity.class, new Intent());
        // Five hops bound the walk; the loop also ends early when a screen starts nothing within 3
        // seconds.
        for (int i = 0; i < 5; i++) {
            if (screen instanceof LoginActivity && System.getProperty("phone") != null) {
                type(screen, R.id.e_username, System.getProperty("phone"));
                // The password defaults to empty when no property is given.
                type(screen, R.id.e_password, System.getProperty("password", ""));
                click(screen, R.id.b_login);
            }
            Activity from = screen;
            Intent next = null;
            long end = System.currentTimeMillis() + 3000;
            while (next == null && System.currentTimeMillis() < end) {
                // A condition that is always true makes waitUntil idle the main looper once for 10
                // ms and return, which lets queued network replies run.
                waitUntil(() -> true);
                next = shadowOf(from).getNextStartedActivity();
                Thread.sleep(20);
            }
            if (next == null) {
                break;
            }
            // Builds and sets up the class named in the intent's component, passing it that same
            // intent.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        waitUntil(() -> true);
        // Idles, pauses half a second for late replies, then idles again, so the screen has
        // settled before it is read.
        Thread.sleep(500);
        waitUntil(() -> true);
        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(root, "  ");
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        // A hidden view, or one with no on-screen area, is skipped together with its whole
        // subtree.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Only positive ids are looked up, since View.NO_ID (-1) has no resource name.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Views with neither an id nor text are not printed, but their children still are, one
        // level deeper.
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + id + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
