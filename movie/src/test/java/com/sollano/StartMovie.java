/*
 * Runs the app from its launch intent through the guide screen to MainActivity. For each screen it
 * prints the visible texts and saves a PNG of what is drawn. Nothing is asserted; the output is
 * meant for inspection. NATIVE graphics mode makes the drawing produce real pixels.
 */
package com.sollano;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.sollano.activity.GuideActivity;
import com.sollano.activity.MainActivity;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Starts the movie app as the launcher would, against the stand-in server, and shows what its screens show. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartMovie {
    @Test
    public void start() throws Exception {
        MovieHost.start();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.sollano");
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, launch).setup().get();
        show(guide, "guide");
        MainActivity main = MovieHost.follow(guide, MainActivity.class);
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        // The tabs are filled only after the categories arrive, so at least one tab means main has
        // its data.
        MovieHost.waitFor(() -> tabs.getTabCount() > 0, 15000);
        show(main, "main");
    }

    static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")" + texts);
        // createBitmap throws for a width or height of 0, which a root that was never laid out
        // would have, so each is at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and mkdirs creates target/screens when it
        // is missing.
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screen: " + file.getAbsolutePath());
    }

    private static void collect(View view, StringBuilder texts) {
        // isShown is false when the view or any of its ancestors is not visible, so returning here
        // skips the whole hidden subtree.
        if (!view.isShown()) return;
        // Texts are appended depth-first in child order, each on its own indented line; empty
        // texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.append("\n   ").append(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
    }
}
