/*
 * Base class for the app's Robolectric tests. Each test gets a new ShopServer on a port fixed for
 * the whole JVM run, a MainActivity built by start, and helpers that act on the screen as a user
 * would. Helpers look for views in the showing dialog first and then in the activity. Each tap or
 * spinner pick is followed by settle, which runs the main looper until OkHttp has no running
 * calls, so assertions see the finished result. answerAll swaps the server for one that gives a
 * fixed answer, and stopServer then stops whichever of the two is up.
 */
package vision.com.visiondigitizerapp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import standin.ShopServer;
import vision.com.visiondigitizerapp.Remote.RetrofitClient;
import vision.com.visiondigizerapp.R;

/** Runs the app under Robolectric against a fresh stand-in server, as a customer would use it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppCase {
    /**
     * The tests log in with these, so the ShopServer must know this customer with this password.
     */
    public static final String EMAIL = "john@carterapparel.com", PASSWORD = "secret123";
    protected ShopServer server;
    protected MainActivity activity;
    /**
     * Non-null only after answerAll; it then takes the place of server, which answerAll has
     * already stopped.
     */
    private HttpServer answering;

    @Before
    public void startServer() throws Exception {
        // One port for the whole run: the app keeps one Retrofit, so every fresh server takes the same address.
        if (System.getProperty("api.url") == null) {
            // Binding port 0 lets the OS pick a free port. Try-with-resources closes the socket
            // again so that ShopServer can bind the same port.
            try (ServerSocket socket = new ServerSocket(0)) {
                System.setProperty("api.url", "http://127.0.0.1:" + socket.getLocalPort() + "/");
            }
        }
        // Every test reads the port back from api.url, so the server always sits where the app's
        // single Retrofit points.
        server = ShopServer.start(URI.create(System.getProperty("api.url")).getPort());
    }

    @After
    public void stopServer() {
        // answerAll stops server before it creates answering, so only one of the two needs
        // stopping here. stop(0) does not wait for open exchanges to finish.
        if (answering != null) answering.stop(0);
        else server.stop();
    }

    /** Puts a back end that answers every call with this HTTP status and body in place of the stand-in. */
    protected void answerAll(final int status, String body) throws IOException {
        // Frees the port so the new HttpServer can bind it.
        stopServer();
        final byte[] bytes = body.getBytes("UTF-8");
        // A backlog of 0 lets the system choose its default queue length.
        answering = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(System.getProperty("api.url")).getPort()), 0);
        answering.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                // A length of -1 tells HttpServer there is no body, while 0 would mean a chunked
                // body of unknown length. So answerAll(500, "") sends a bare 500.
                ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
                OutputStream out = ex.getResponseBody();
                out.write(bytes);
                // Closing the body stream completes the exchange.
                out.close();
            }
        });
        answering.start();
    }

    /** The last request the stand-in got at this endpoint. */
    protected String lastRequest(String endpoint) {
        String last = null;
        // A substring match that keeps the last hit, so the newest request wins; the result is
        // null when the endpoint was never called.
        for (String uri : server.requests()) if (uri.contains("/" + endpoint)) last = uri;
        return last;
    }

    /** Starts MainActivity the way the launcher does. */
    protected MainActivity start() throws Exception {
        // setup() takes the activity through create, start and resume. Calling start a second time
        // in one test builds a fresh MainActivity, which is how the restart tests work.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    /** Starts the app and logs the seed customer in through the login screen. */
    protected MainActivity login() throws Exception {
        start();
        login(EMAIL, PASSWORD);
        // Fails the test at once if the login did not reach the welcome screen.
        assertTrue(text(R.id.txt_welcome).startsWith("Welcome"));
        return activity;
    }

    protected void login(String email, String password) throws Exception {
        type(R.id.login_email, email);
        type(R.id.login_password, password);
        click(R.id.btn_login);
    }

    /** Opens the change-password dialog from the welcome screen and sends it with these passwords. */
    protected void changePassword(String current, String next) throws InterruptedException {
        click(R.id.btn_change_password);
        type(R.id.current_pass, current);
        type(R.id.new_pass, next);
        type(R.id.confirm_pass, next);
        click(R.id.change_password);
    }

    /** Lets the app's calls reach the server and their answers reach the main thread. */
    protected void settle() throws InterruptedException {
        // Assumes Retrofit's call factory is an OkHttpClient, whose dispatcher counts the calls in
        // flight.
        Dispatcher dispatcher = ((OkHttpClient) RetrofitClient.getApiClient().callFactory()).dispatcher();
        // Stops after two quiet rounds in a row, or after 500 rounds at most. Two are needed
        // because a finished call's answer is posted to the main thread and may start another
        // call. The sequence is: call running, so sleep; call finished, quiet 1, and the idle runs
        // the callback; still no call, quiet 2, and done. Under steady traffic the cap ends the
        // loop after about five seconds of sleeping.
        for (int quiet = 0, i = 0; quiet < 2 && i < 500; i++) {
            shadowOf(getMainLooper()).idle();
            quiet = dispatcher.runningCallsCount() == 0 ? quiet + 1 : 0;
            if (quiet == 0) Thread.sleep(10);
        }
    }

    protected View find(int id) {
        // A showing dialog wins when it holds the id. Otherwise, or once the dialog is dismissed,
        // the activity's view is used.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        return view != null ? view : activity.findViewById(id);
    }

    protected void click(int id) throws InterruptedException {
        View view = find(id);
        // Clicking a hidden view would pass silently, so this fails first and names the resource
        // in the message.
        assertEquals("visible " + activity.getResources().getResourceEntryName(id), View.VISIBLE, view.getVisibility());
        view.performClick();
        settle();
    }

    protected void type(int id, String text) {
        ((TextView) find(id)).setText(text);
    }

    protected String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }

    /** Picks the spinner item with this text, as a tap in its list would. */
    protected void select(int spinner, String item) throws InterruptedException {
        Spinner view = (Spinner) find(spinner);
        // Checks every item and lets the last match win. No match leaves the old selection, and
        // the assertion below then fails.
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            if (view.getAdapter().getItem(i).toString().equals(item)) view.setSelection(i);
        }
        assertEquals(item, view.getSelectedItem().toString());
        // Selection listeners may start calls, so the test waits for them just as it does after a
        // click.
        settle();
    }

    /** The cells of a TableView's row: 0 is the header, 1 the first data row. */
    protected List<String> tableRow(int row) {
        // The row index counts the header, so tableRow(1) is the first data row.
        return texts(((ViewGroup) find(R.id.tableview)).getChildAt(row), new ArrayList<String>());
    }

    protected int tableRows() {
        // Minus one for the header row, so an empty table gives 0.
        return ((ViewGroup) find(R.id.tableview)).getChildCount() - 1;
    }

    protected void clickRow(int row) throws InterruptedException {
        ((ViewGroup) find(R.id.tableview)).getChildAt(row).performClick();
        settle();
    }

    protected Fragment screen() {
        // The fragment currently in fragment_container, or null when none is shown.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** All texts that the current screen shows. */
    protected static List<String> texts(View view, List<String> into) {
        // Depth-first; a view that is not visible hides all its children too.
        if (view.getVisibility() != View.VISIBLE) return into;
        if (view instanceof TextView) {
            // An empty TextView contributes its hint instead, and nothing when it has no hint.
            // Buttons are TextViews, so their labels appear as well.
            CharSequence text = ((TextView) view).length() > 0 ? ((TextView) view).getText() : ((TextView) view).getHint();
            if (text != null) into.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }

    protected List<String> shown() {
        return texts(activity.findViewById(R.id.fragment_container), new ArrayList<String>());
    }

    /** Taps the upload button, grants the storage permission and answers the picker with an image. */
    protected void pickImage(int uploadButton, final String path) throws Exception {
        // Granted up front, so the app's permission check passes without a system prompt.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Uri uri = Uri.parse("content://media/external/images/media/42");
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
                // The row has a single value, so MatrixCursor accepts only a projection of exactly
                // one column. That value is the path given to pickImage.
                MatrixCursor cursor = new MatrixCursor(p);
                cursor.addRow(new Object[]{path});
                return cursor;
            }
            @Override public String getType(Uri u) { return "image/jpeg"; }
            @Override public Uri insert(Uri u, ContentValues v) { return null; }
            @Override public int delete(Uri u, String s, String[] a) { return 0; }
            @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 8 by 8 PNG is served for the URI, so the app can decode whatever it reads through
        // the content resolver.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        click(uploadButton);
        // The intent the upload button started for a result. Answering it with RESULT_OK and the
        // URI plays the picker's reply.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        settle();
    }
}
