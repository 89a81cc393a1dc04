package com.dorverex.arctools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, not a test: starts the web server stand-in, the launcher and the main screen it
 * leads to, lets the start-up fetch finish and writes a PNG of the main screen under target/.
 * Run it with the README's start command.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h1280dp")
public class ArcToolsStart extends ArcToolsTestBase {
    @Test
    public void mainScreen() throws Exception {
        start();
        View screen = activity.getWindow().getDecorView();
        // The bitmap matches the decor view laid out at the configured 800x1280 dp. NATIVE
        // graphics mode is what makes draw produce real pixels.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // Made absolute so that the printed path can be found. The target folder must exist, or
        // FileOutputStream throws.
        File file = new File("target/arctools-main-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main screen: " + file);
    }
}
