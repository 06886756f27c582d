/*
 * Base for the Robolectric screen tests, with two shared helpers. loadContent fills the app's
 * static section and question lists from the JSON file, building the same models the app builds,
 * so a screen can be set up without any fetch. idleUntil drives the main looper and sleeps, so
 * that the results of background tasks and running animations can arrive.
 */
package com.zennotix.android.libres;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zennotix.android.libres.model.PreguntaModel;
import com.zennotix.android.libres.model.SeccionModel;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Shared steps: the stand-in's content read by the app's models, and waiting on the app's tasks. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static void loadContent() throws Exception {
        // The path is relative to the working directory, so the tests must run from the project's
        // root.
        JSONObject js = new JSONObject(Files.readString(Paths.get("stubs/contenido.json")));
        JSONArray jsSecciones = js.getJSONArray("secciones");
        // The lists are replaced rather than appended to, so nothing from an earlier test stays in
        // the shared statics.
        LibresApp.secciones = new ArrayList<>();
        for (int i = 0; i < jsSecciones.length(); i++) {
            LibresApp.secciones.add(new SeccionModel(jsSecciones.getJSONObject(i)));
        }
        JSONArray jsPreguntas = js.getJSONArray("preguntas");
        LibresApp.preguntas = new ArrayList<>();
        for (int i = 0; i < jsPreguntas.length(); i++) {
            LibresApp.preguntas.add(new PreguntaModel(jsPreguntas.getJSONObject(i)));
        }
    }

    /** Runs the main looper, clock and all, while background tasks work, until done holds. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Allows at most 200 rounds, each of 50 ms of looper time plus 20 ms of real sleep, which
        // is about 4 s real. If done never holds it returns without failing, and the caller's
        // later assertions fail instead.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The real sleep gives background threads time to run, since idling only advances the
            // main looper.
            Thread.sleep(20);
        }
    }
}
