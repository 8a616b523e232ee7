/*
 * Runs a full launch and captures the result. It starts the ApiServer, stores a token, builds
 * MainActivity and waits for the nickname, then lets image loading settle. Finally it prints the
 * visible texts and renders the decor view to a PNG. The w360dp xhdpi qualifiers make that image
 * 720×1280 pixels.
 */
package com.wellevo.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellevo.app.ui.MainActivity;
import com.wellevo.stub.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher does, against the server stand-in, signed in as its seeded
 * user; prints the texts on screen and saves the screen as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        ApiServer.start();
        TestSupport.signIn();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final TextView nickname = (TextView) activity.findViewById(R.id.tv_nickname);
        // until keeps idling the main looper so Retrofit's callback can post the profile; an empty
        // nickname means the data has not arrived yet.
        TestSupport.until("the profile", () -> nickname.length() > 0);
        // the avatar comes from the image host on the image loader's threads
        Thread.sleep(1000);
        // Runs the callbacks that the image loader posted during the sleep, so the avatar is set
        // before drawing.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        print(screen);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream("target/start.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("saved target/start.png");
    }

    private static void print(View view) {
        // isShown skips texts inside hidden parents. A TextView is printed, not descended into.
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
