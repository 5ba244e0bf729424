package com.zensadex.masterdisease;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zensadex.masterdisease.App.MasterDiseaseApplication;
import com.zensadex.masterdisease.activity.LoginActivity;
import com.zensadex.masterdisease.util.Bimp;
import com.zensadex.masterdisease.util.DataHelper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import io.rong.imkit.RongIM;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * Runs the app under Robolectric against the stand-in server, started once in this JVM on a free
 * loopback port, with the server setting pointed at it; every test starts from the data file.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRunner {

    protected static StubServer server;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
        }
        server.reset();
        // the picked images are kept app-wide until their form is left; a new test is a new app start
        Bimp.tempSelectBitmap.clear();
        System.setProperty(MasterDiseaseApplication.SERVER_SETTING, server.base());
    }

    /**
     * Runs the main looper, its clock going on with real time, until the condition holds (network
     * answers arrive there), 10 s at most.
     */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** Signs in on the login screen (password 123456), waits for the IM connection and returns the home it opens. */
    protected static Intent signIn(String phone) throws InterruptedException {
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.e_username, phone);
        type(login, R.id.e_password, "123456");
        click(login, R.id.b_login);
        Intent home = started(login);
        String u_id = DataHelper.getInstance(MasterDiseaseApplication.app).getString("u_id", "");
        waitUntil(() -> u_id.equals(RongIM.getInstance().getRongIMClient().getCurrentUserId()));
        return home;
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The activity class that `from` started last, waiting for it. */
    protected static Intent started(Activity from) throws InterruptedException {
        final Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Text of the latest toast, also of the app's own toasts with a custom view. */
    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        View view = toast.getView();
        TextView message = view == null ? null : (TextView) view.findViewById(R.id.message);
        return message != null ? message.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a toast with this text. */
    protected static void waitToast(String text) throws InterruptedException {
        waitUntil(() -> text.equals(toast()));
    }
}
