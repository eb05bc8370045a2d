/*
 * Drives the riders app end to end under Robolectric with native graphics. It resolves the
 * package's launcher intent, builds the login screen from it, fills phone and password, clicks
 * login, follows the started activity to MainActivity and waits for a known label. At each stage
 * show prints every visible non-empty text in the window's view tree and saves a PNG of the drawn
 * decor view under target/screens. A run therefore leaves both a text dump and screenshots.
 */
package com.zenreren.homeriders;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.zenreren.homeriders.view.activity.LoginActivity;
import com.zenreren.homeriders.view.activity.MainActivity;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Starts the riders app as the launcher would, logs a seeded rider in through the form, and shows what its screens show. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRiders {
    /**
     * Declared as a JUnit rule so it is applied around the test method.
     */
    @Rule public RidersHost host = new RidersHost();

    @Test
    public void start() throws Exception {
        // The launch intent supplies the launcher action and categories; the activity created is
        // still fixed by the class passed to buildActivity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.zenreren.homeriders");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        ((EditText) login.findViewById(R.id.tv_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.tv_password)).setText("123456");
        // Captured before the click so the screenshot shows the filled form.
        show(login, "login");
        login.findViewById(R.id.login).performClick();
        // Login completes asynchronously, so this polls for up to 15 seconds until a started
        // activity is recorded. peek leaves it queued for follow to pick up.
        RidersHost.waitFor(() -> org.robolectric.Shadows.shadowOf(login).peekNextStartedActivity() != null, 15000);
        MainActivity main = RidersHost.follow(login, MainActivity.class);
        // Polls the collected text until the expected label is visible, so the main screenshot is
        // taken only after that content has rendered.
        RidersHost.waitFor(() -> texts(main.getWindow().getDecorView()).contains("立即抢单"), 15000);
        show(main, "main");
    }

    /**
     * Prints the text dump, then draws the decor view into an ARGB bitmap. Sizes are clamped to at
     * least 1 because createBitmap rejects a zero width or height, such as before layout.
     */
    static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")" + texts(root));
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens on first use; later calls find it already there.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screen: " + file.getAbsolutePath());
    }

    /**
     * Returns the dump as one string, each entry on its own indented line, so callers can search
     * it with contains.
     */
    static String texts(View root) {
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        return texts.toString();
    }

    /**
     * Depth-first walk that stops at any view not shown, which covers children of a hidden parent,
     * so the dump matches the screen. EditText and Button count too, since both extend TextView.
     */
    private static void collect(View view, StringBuilder texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.append("\n   ").append(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
    }
}
