package com.dalralix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalralix.activity.LandingActivity;
import com.dalralix.activity.LocationSelectionActivity;
import com.dalralix.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * The start: runs the app as a new user would, against the stand-in server. The splash, the outlet
 * choice (the first outlet of the first city) and the landing with its home: it prints what each
 * screen shows and writes a PNG of it under target/. Run it with the README's start command.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h760dp-mdpi")
public class StartApp extends ShopHarness {

    /**
     * Runs the whole first start as one test; each screen is printed and drawn as it appears.
     */
    @Test
    public void start() throws Exception {
        SplashActivity splash = start(SplashActivity.class, new Intent());
        show("splash", splash);
        // The splash is captured before the clock moves on to its server request.
        advance(1700);

        LocationSelectionActivity choice = start(LocationSelectionActivity.class, waitForNextActivity(splash));
        show("outlet-choice", choice);
        // Takes the first city, then its first outlet.
        clickRow((RecyclerView) choice.findViewById(R.id.rvCity), 0, R.id.llCard);
        advance(100);
        show("outlet-choice-city", choice);
        clickRow((RecyclerView) choice.findViewById(R.id.rvOutlet), 0, R.id.llCard);

        // The landing starts from the intent the choice started.
        final LandingActivity landing = start(LandingActivity.class, shadowOf(choice).getNextStartedActivity());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return landing.getSupportFragmentManager().findFragmentByTag("landing") != null;
            }
        });
        // Lets delayed work after the home appears run before the picture.
        advance(500);
        show("landing", landing);
    }

    /** Prints the texts on the screen, top to bottom, and writes the screen to target/<name>.png. */
    private static void show(String name, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Layout must be done: createBitmap throws on a zero width or height.
        idle();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")" + texts);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must exist; FileOutputStream does not create it.
        File png = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + png.getPath());
    }

    private static void collect(View view, StringBuilder texts) {
        // Hidden subtrees are skipped whole, and empty texts are left out.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.append("\n   ").append(((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
