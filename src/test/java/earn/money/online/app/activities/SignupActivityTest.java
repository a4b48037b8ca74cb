/*
 * Drives SignupActivity under Robolectric: each test types five fields, clicks the sign-up button
 * and reads the latest alert dialog. Tests that reach the network first store a loopback URL in
 * PrefManager, pointing at SignupServer or an inline HTTP server. They then pump the main looper
 * until Volley's answer is shown. The server field holds whatever a test started so the @After
 * method can stop it.
 */
package earn.money.online.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import earn.money.online.app.R;
import earn.money.online.app.app.AppController;

import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubs.SignupServer;

@RunWith(RobolectricTestRunner.class)
public class SignupActivityTest {
    private HttpServer server;

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once; server stays null in tests that start none.
        if (server != null) server.stop(0);
    }

    private void useServer(int port) {
        AppController.getInstance().getPrefManger()
                .setSignupUrl("http://127.0.0.1:" + port + "/json-api/signup/");
    }

    private int startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back on the next line.
        server = SignupServer.start(0);
        return server.getAddress().getPort();
    }

    private static SignupActivity signUp(String first, String last, String email, String password, String confirm) {
        SignupActivity activity = Robolectric.setupActivity(SignupActivity.class);
        ((TextView) activity.findViewById(R.id.txtFirstName)).setText(first);
        ((TextView) activity.findViewById(R.id.txtLastName)).setText(last);
        ((TextView) activity.findViewById(R.id.txtEmail)).setText(email);
        ((TextView) activity.findViewById(R.id.txtPassword)).setText(password);
        ((TextView) activity.findViewById(R.id.txtCPassword)).setText(confirm);
        // The tests read the validation message right after this click, so the check runs
        // synchronously.
        activity.findViewById(R.id.bSignup).performClick();
        return activity;
    }

    /** Waits for the dialog that follows the progress dialog, letting Volley deliver on the main thread. */
    private static String awaitAnswer() throws InterruptedException {
        // At most 200 rounds of 50 ms, about 10 s. Each round runs queued main-looper work so
        // Volley's delivery can show its dialog.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // ProgressDialog is also an AlertDialog, so it is skipped until the answer dialog
            // replaces it.
            if (dialog != null && !(dialog instanceof ProgressDialog)) {
                return shadowOf(dialog).getMessage().toString();
            }
            Thread.sleep(50);
        }
        fail("no answer dialog");
        return null;
    }

    private static String shownMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void startsFromTheManifestAndAsksForTheFirstName() {
        SignupActivity activity = signUp("", "", "", "", "");
        assertFalse(activity.getSupportActionBar().isShowing());
        assertEquals("Please enter your first name", shownMessage());
    }

    @Test
    public void checksTheFieldsInOrderBeforeAnyRequest() {
        // Each row holds the five inputs and then the expected message. Whitespace-only entries
        // count as empty, and a password mismatch is reported only once every field is filled.
        String[][] cases = {
                {"Ann", " ", "a@b.c", "pw", "pw", "Please enter your last name"},
                {"Ann", "Lee", "", "pw", "pw", "Please enter your email address"},
                {"Ann", "Lee", "a@b.c", "", "pw", "Please enter your password"},
                {"Ann", "Lee", "a@b.c", "pw", "  ", "Please enter your confirm password"},
                {"Ann", "Lee", "a@b.c", "pw", "pw2", "Your Password and Confirm Password not Matched"},
        };
        for (String[] c : cases) {
            signUp(c[0], c[1], c[2], c[3], c[4]);
            assertEquals(c[5], shownMessage());
            assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        }
    }

    @Test
    public void signsUpThenClosesAfterAboutThreeSeconds() throws Exception {
        useServer(startServer());
        // The padded first name comes back as "Ann" in the welcome, so the form is trimmed before
        // posting.
        SignupActivity activity = signUp(" Ann ", "Lee", "ann@example.com", "secret", "secret");
        long clicked = System.currentTimeMillis();
        assertEquals("Welcome Ann Lee, your account ann@example.com is registered", awaitAnswer());
        // Right after the answer the screen is still open. The loop allows up to 6 s from the
        // click for it to close, and the close must come no sooner than 3 s.
        assertFalse(activity.isFinishing());
        while (!activity.isFinishing() && System.currentTimeMillis() - clicked < 6000) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        assertTrue(System.currentTimeMillis() - clicked >= 3000);
    }

    @Test
    public void aRegisteredEmailIsRefusedAndTheScreenStays() throws Exception {
        useServer(startServer());
        signUp("Ann", "Lee", "ann@example.com", "secret", "secret");
        awaitAnswer();
        // Clears the first sign-up's dialogs so awaitAnswer cannot return the old welcome.
        ShadowDialog.reset();
        // The same server instance handles both requests, so the first sign-up's email is already
        // among its accounts.
        SignupActivity again = signUp("Bob", "Ray", "ann@example.com", "other", "other");
        assertEquals("The email ann@example.com is already registered", awaitAnswer());
        // Waits past the 3 s close delay to show that a refusal schedules no close.
        Thread.sleep(3500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(again.isFinishing());
    }

    @Test
    public void noServerShowsServerUnavailable() throws Exception {
        int port;
        // The port is bound and then released, so nothing listens on it and the connection is
        // refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        useServer(port);
        SignupActivity activity = signUp("Ann", "Lee", "ann@example.com", "secret", "secret");
        String message = awaitAnswer();
        // The message is the server_unavailable text, then ": ", then the error, which here names
        // ConnectException.
        assertTrue(message, message.startsWith(activity.getString(R.string.server_unavailable) + ": "));
        assertTrue(message, message.contains("ConnectException"));
    }

    @Test
    public void aReplyThatIsNotJsonLeavesTheScreenOpen() throws Exception {
        // Answers 200 with an HTML page, so the body cannot be parsed as the expected JSON.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] page = "<html>Service down</html>".getBytes();
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
        useServer(server.getAddress().getPort());
        SignupActivity activity = signUp("Ann", "Lee", "ann@example.com", "secret", "secret");
        // Waits up to about 10 s for the progress dialog to close; the test then requires the
        // screen to stay open.
        for (int i = 0; i < 200 && activity.pd.isShowing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(activity.pd.isShowing());
        assertFalse(activity.isFinishing());
    }
}
