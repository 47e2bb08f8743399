package vision.com.visiondigitizerapp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * The app's start: the phone's part only. Starts the stand-in server with its seed data, points the app at it,
 * launches MainActivity, writes what it shows to target/start.png and prints the texts on screen.
 * Run with: mvn -q test -Dtest=Start
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start extends AppCase {
    @Test
    public void launch() throws Exception {
        // visible() attaches the window, so the decor view gets a real size. At zero width or
        // height, createBitmap throws.
        activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        settle();
        View screen = activity.getWindow().getDecorView();
        // At w360dp-h640dp-xhdpi (2 px per dp), this is about 720 x 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist, or the file cannot be opened.
        try (FileOutputStream png = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("Screen (target/start.png): " + texts(screen, new ArrayList<String>()));
    }
}
