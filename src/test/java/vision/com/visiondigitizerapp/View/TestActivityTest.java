package vision.com.visiondigitizerapp.View;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import vision.com.visiondigitizerapp.AppCase;
import vision.com.visiondigitizerapp.MainActivity;
import vision.com.visiondigizerapp.R;

public class TestActivityTest extends AppCase {

    /** Released-order notice: shows the order, "don't show again" marks it seen and opens the app. */
    @Test
    public void showsReleasedOrderUntilSeen() throws Exception {
        login();
        // Opened after login; the notice shows released order 1006.
        TestActivity notice = open();
        assertEquals("1006", shows(notice, R.id.released_ponumber));
        assertEquals("Club Badge", shows(notice, R.id.released_dname));
        notice.findViewById(R.id.dont_show).performClick();
        settle();
        assertEquals(MainActivity.class.getName(),
                shadowOf(notice).getNextStartedActivity().getComponent().getClassName());
        // A new notice instance shows nothing once the order is marked seen, so that state
        // outlives the first activity.
        assertEquals("", shows(open(), R.id.released_ponumber));
    }

    /** Released-order notice: a back end that answers with an error status shows nothing, and "don't show again" still opens the app. */
    @Test
    public void survivesServerErrors() throws Exception {
        login();
        // Set before opening, so the notice's first load already fails.
        answerAll(500, "");
        TestActivity notice = open();
        assertEquals("", shows(notice, R.id.released_ponumber));
        notice.findViewById(R.id.dont_show).performClick();
        settle();
        assertEquals(MainActivity.class.getName(),
                shadowOf(notice).getNextStartedActivity().getComponent().getClassName());
    }

    private TestActivity open() throws Exception {
        // setup() runs the activity up to resumed, and it is settled before its views are read.
        TestActivity notice = Robolectric.buildActivity(TestActivity.class).setup().get();
        settle();
        return notice;
    }

    private static String shows(TestActivity notice, int id) {
        return ((TextView) notice.findViewById(id)).getText().toString();
    }
}
