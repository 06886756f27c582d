/*
 * Covers the splash start. Content is fetched from a local server, loaded into the app and saved
 * in preferences. Stored content is used when the server can't be reached, the lists are empty
 * when there is neither network nor stored text, and an unparsable stored text ends in an error
 * toast without opening home. startSplash sets the base URL, builds the splash, then idles until
 * it starts something or finishes.
 */
package com.zennotix.android.libres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.zennotix.android.libres.interfaces.AppDataInterface;
import com.zennotix.android.libres.library.Fuente;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity;

import stubs.ContentServer;

public class StartTest extends AppTest {

    private ContentServer server;

    @After
    public void tearDown() {
        // Only some tests start a server.
        if (server != null) server.stop();
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences(AppDataInterface.PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static SplashActivity startSplash(String urlBase) throws InterruptedException {
        // Set before the splash is built, because the load may begin during setup.
        System.setProperty("libres.url_base", urlBase);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        // The wait ends on either outcome: a started activity, or the splash finishing after an
        // error.
        idleUntil(() -> shadow.peekNextStartedActivity() != null || splash.isFinishing());
        return splash;
    }

    private static void assertOpensHome(SplashActivity splash) {
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags());
        // Building home from the started intent checks that it can set up with the lists as
        // loaded, empty ones included.
        Robolectric.buildActivity(HomeActivity.class, home).setup();
    }

    @Test
    public void startLoadsServedContentAndOpensHome() throws Exception {
        // The fonts are static fields that must already be set at this point.
        assertNotNull(Fuente.light);
        assertNotNull(Fuente.regular);
        assertNotNull(Fuente.bold);
        server = new ContentServer(0, Paths.get("stubs"), Files.createTempFile("sug", ".txt"));

        assertOpensHome(startSplash("http://127.0.0.1:" + server.port() + "/"));

        assertEquals(6, LibresApp.secciones.size());
        assertEquals("Buzón de sugerencias", LibresApp.secciones.get(5).getTitle());
        assertEquals(4, LibresApp.preguntas.size());
        // The raw content is kept under PREF_LAST_JSON, which the offline start reads back.
        assertTrue(prefs().getString(AppDataInterface.PREF_LAST_JSON, "").contains("Tus derechos"));
    }

    @Test
    public void withoutServerTheStoredContentIsUsed() throws Exception {
        prefs().edit().putString(AppDataInterface.PREF_LAST_JSON,
                "{\"secciones\":[{\"seccion\":\"Guardada\"}],\"preguntas\":[]}").commit();

        // Nothing is expected to listen on loopback port 1, so the fetch fails and the stored text
        // is used.
        assertOpensHome(startSplash("http://127.0.0.1:1/"));

        assertEquals(1, LibresApp.secciones.size());
        assertEquals("Guardada", LibresApp.secciones.get(0).getTitle());
    }

    @Test
    public void withoutNetworkOrStoredContentHomeOpensEmpty() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the fetch is skipped, and no stored text exists in this fresh
        // test.
        shadowOf(cm).setActiveNetworkInfo(null);

        assertOpensHome(startSplash("http://127.0.0.1:1/"));

        // The lists are empty rather than null, so home can still be built.
        assertTrue(LibresApp.secciones.isEmpty());
        assertTrue(LibresApp.preguntas.isEmpty());
    }

    @Test
    public void aStoredTextThatDoesNotParseEndsInTheToast() throws Exception {
        prefs().edit().putString(AppDataInterface.PREF_LAST_JSON, "no es json").commit();

        SplashActivity splash = startSplash("http://127.0.0.1:1/");

        assertTrue(splash.isFinishing());
        // Null means no activity was started.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals("Se ha producido un error, intentalo de nuevo más tarde", ShadowToast.getTextOfLatestToast());
    }
}
