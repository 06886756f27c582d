/*
 * Checks the suggestion box against a local ContentServer: an empty text is refused, a sent text
 * reaches the server's file, the answer dialog appears and closing it clears the field. It also
 * checks the error and connection texts from RestService, and that leaving before the answer shows
 * no dialog. setUp points RestService at the server before any activity is built, and tearDown
 * stops the server.
 */
package com.zennotix.android.libres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.EditText;

import com.zennotix.android.libres.services.RestService;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.ContentServer;

public class BuzonActivityTest extends AppTest {

    private ContentServer server;
    private Path mailFile;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh file, so the exact-content check reads only this test's
        // suggestion.
        mailFile = Files.createTempFile("sugerencias", ".txt");
        // Port 0 lets the system choose a free port, which port() then reports.
        server = new ContentServer(0, Paths.get("stubs"), mailFile);
        System.setProperty("libres.url_base", "http://127.0.0.1:" + server.port() + "/");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void suggestionReachesTheServerAndItsAnswerShows() throws Exception {
        loadContent();
        // Extra 5 selects the sixth section, the same row that HomeActivityTest sees opening the
        // suggestion box.
        BuzonActivity buzon = Robolectric.buildActivity(BuzonActivity.class,
                new Intent().putExtra(BuzonActivity.SECCION_TO_LOAD, 5)).setup().get();
        EditText edit = buzon.findViewById(R.id.editBuzonSugerencia);

        buzon.findViewById(R.id.btBuzonEnviar).performClick();
        // An empty text puts an error on the field instead of sending anything.
        assertEquals(buzon.getString(R.string.buzon_error_vacio), edit.getError().toString());

        edit.setText("Más información sobre ayudas");
        buzon.findViewById(R.id.btBuzonEnviar).performClick();
        // Waits until the background send has finished and its answer dialog is up.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(buzon.getString(R.string.buzon_enviado),
                shadowOf(dialog).getMessage().toString());
        // The server appends the text and a newline, so the accented characters must survive the
        // form encoding and the decoding.
        assertEquals("Más información sobre ayudas\n", Files.readString(mailFile));
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Runs what the button click posted before checking that the field was cleared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", edit.getText().toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void serverErrorsAndFailedConnectionsAreTold() {
        Context context = RuntimeEnvironment.getApplication();
        // An empty suggestion takes the error-code branch, so the server's description comes back
        // as the text.
        assertEquals("La sugerencia está vacía", RestService.sendSugerencia(context, ""));

        // With the server stopped the request cannot connect, so the fallback connection-error
        // string is returned.
        server.stop();
        assertEquals(context.getString(R.string.buzon_error_conexion),
                RestService.sendSugerencia(context, "Hola"));
    }

    @Test
    public void leavingBeforeTheAnswerShowsNoDialog() throws Exception {
        BuzonActivity buzon = Robolectric.buildActivity(BuzonActivity.class).setup().get();
        ((EditText) buzon.findViewById(R.id.editBuzonSugerencia)).setText("Hola");
        buzon.findViewById(R.id.btBuzonEnviar).performClick();
        // The menu finishes the screen while the send is still pending.
        buzon.findViewById(R.id.btMenu).performClick();

        // The serial executor runs this after the send, whose answer is then on the main looper.
        AtomicBoolean sent = new AtomicBoolean();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> sent.set(true));
        // The marker runs only after the send's task, so once it is set the answer is already
        // queued on the main looper.
        idleUntil(sent::get);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(buzon.isFinishing());
        // The answer reaches a finishing screen, and no dialog is shown.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
