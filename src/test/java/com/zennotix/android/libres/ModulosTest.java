/*
 * Builds module views with Utils.loadModulos from a JSON list and checks each view, and what
 * tapping it starts. The list holds nine modules covering types 1 to 8, with type 7 appearing both
 * without and with a caption. The modules come from a SeccionModel built on just the "modulos"
 * array, and taps are read from the application's shadow.
 */
package com.zennotix.android.libres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennotix.android.libres.model.ModuloModel;
import com.zennotix.android.libres.model.SeccionModel;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ModulosTest extends AppTest {

    /**
     * The entries, in order, are: type 1 with HTML text, types 2 and 3 with media URLs, types 4
     * and 5 with bare video ids, type 6 with a link, type 7 with an image and an empty caption,
     * type 8 with its image address in texto and its target in url, and type 7 again with a
     * caption.
     */
    private static final String MODULOS = "{\"modulos\":["
            + "{\"tipo\":1,\"texto\":\"<ul><li>uno</li></ul>\"},"
            + "{\"tipo\":2,\"texto\":\"Vídeo\",\"url\":\"http://h/v.mp4\"},"
            + "{\"tipo\":3,\"texto\":\"Audio\",\"url\":\"http://h/a.mp3\"},"
            + "{\"tipo\":4,\"texto\":\"abc123\"},"
            + "{\"tipo\":5,\"texto\":\"76979871\"},"
            + "{\"tipo\":6,\"texto\":\"Enlace\",\"url\":\"http://h/enlace\"},"
            + "{\"tipo\":7,\"texto\":\"\",\"url\":\"http://h/i.png\"},"
            + "{\"tipo\":8,\"texto\":\"http://h/il.png\",\"url\":\"http://h/destino\"},"
            + "{\"tipo\":7,\"texto\":\"Pie\",\"url\":\"http://h/i.png\"}]}";

    private static TextView text(View modulo) {
        return modulo.findViewById(R.id.itemText);
    }

    /** Taps a module and returns the intent that it started, or null. */
    private static Intent tap(View modulo) {
        modulo.performClick();
        // Returns null when the tap started nothing, as for the HTML and uncaptioned image
        // modules.
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void eachTypeGetsItsViewAndItsTap() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LinearLayout parent = new LinearLayout(app);
        ArrayList<ModuloModel> modulos = new SeccionModel(new JSONObject(MODULOS)).getModulos();
        Utils.loadModulos(parent, modulos);
        // There is one child view for each module, in list order.
        assertEquals(9, parent.getChildCount());

        WebView web = parent.getChildAt(0).findViewById(R.id.itemWeb);
        // Handed as it is, not as a data: URL, which would end the page at the styles' first '#'.
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // The module's HTML is wrapped in an html page with a style head, and it ends up last in
        // the body.
        assertTrue(html.startsWith("<html><head><style>") && html.contains("<ul><li>uno</li></ul></body>"));
        assertNull(tap(parent.getChildAt(0)));

        for (int i : new int[]{1, 2, 5}) {
            // Children 1, 2 and 5 are the video, audio and link modules, and each has a bold
            // caption.
            assertEquals(Typeface.BOLD, text(parent.getChildAt(i)).getTypeface().getStyle());
        }
        assertEquals("Vídeo", text(parent.getChildAt(1)).getText().toString());
        Intent video = tap(parent.getChildAt(1));
        assertEquals("http://h/v.mp4", video.getDataString());
        // The intent carries both the media address and a MIME type matching the file's extension.
        assertEquals("video/mp4", video.getType());
        Intent audio = tap(parent.getChildAt(2));
        assertEquals("http://h/a.mp3", audio.getDataString());
        assertEquals("audio/mp3", audio.getType());

        // The title look-ups can't reach their servers here, so the id stays as the caption.
        assertEquals("abc123", text(parent.getChildAt(3)).getText().toString());
        assertEquals("https://www.youtube.com/watch?v=abc123", tap(parent.getChildAt(3)).getDataString());
        // The thumbnail address is built from the id alone, without any network call.
        assertEquals("http://img.youtube.com/vi/abc123/hqdefault.jpg", modulos.get(3).getThumb());
        assertEquals("76979871", text(parent.getChildAt(4)).getText().toString());
        assertEquals("http://player.vimeo.com/video/76979871", tap(parent.getChildAt(4)).getDataString());
        assertEquals("http://h/enlace", tap(parent.getChildAt(5)).getDataString());

        // An empty caption hides the text view, and tapping a plain image starts nothing.
        assertEquals(View.GONE, text(parent.getChildAt(6)).getVisibility());
        assertNull(tap(parent.getChildAt(6)));
        // Type 8 hides its caption because its texto is the image address, while a tap opens its
        // url.
        assertEquals(View.GONE, text(parent.getChildAt(7)).getVisibility());
        assertEquals("http://h/destino", tap(parent.getChildAt(7)).getDataString());
        assertEquals(View.VISIBLE, text(parent.getChildAt(8)).getVisibility());
        // The same image with the caption "Pie" shows that caption.
        assertEquals("Pie", text(parent.getChildAt(8)).getText().toString());
    }
}
