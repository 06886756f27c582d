/*
 * Checks the section and subsection screens against the loaded content: the titles and the section
 * colour. A section shows its module views followed by numbered subsection rows, and the tests
 * check the intents those rows start. In the fifth section the first row must open
 * PreguntasActivity, while its next row opens a subsection.
 */
package com.zennotix.android.libres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SeccionActivityTest extends AppTest {

    /**
     * Returns the text of the TextView with that id under parent.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void sectionShowsModulesAndNumberedSubsections() throws Exception {
        loadContent();
        SeccionActivity seccion = Robolectric.buildActivity(SeccionActivity.class,
                new Intent().putExtra(SeccionActivity.SECCION_TO_LOAD, 0)).setup().get();

        // The title is looked up from the decor view, which covers the whole window.
        assertEquals("Qué es la violencia de género", text(seccion.getWindow().getDecorView(), R.id.sectionTitle));
        // Section index 0 uses seccion_1_bg, the index plus one as on home.
        assertEquals(seccion.getColor(R.color.seccion_1_bg),
                ((ColorDrawable) seccion.findViewById(R.id.sectionTitle).getBackground()).getColor());
        LinearLayout linear = seccion.findViewById(R.id.linearSection);
        // Two module views, a WebView then an image module, come before two subsection rows.
        assertEquals(4, linear.getChildCount());
        assertTrue(linear.getChildAt(0) instanceof WebView);
        assertTrue(linear.getChildAt(1).findViewById(R.id.itemImage) instanceof ImageView);
        View row = linear.getChildAt(3);
        // Rows are numbered from 1, so child 3, the second subsection, shows "2".
        assertEquals("2", text(row, R.id.itemNumero));
        assertEquals("Violencia psicológica", text(row, R.id.itemText));

        row.performClick();
        Intent sub = shadowOf(seccion).getNextStartedActivity();
        assertEquals(SubseccionActivity.class.getName(), sub.getComponent().getClassName());
        assertEquals(0, sub.getIntExtra(SubseccionActivity.SECCION_TO_LOAD, -1));
        // Child 3 minus the two module views gives subsection index 1.
        assertEquals(1, sub.getIntExtra(SubseccionActivity.SUBSEC_TO_LOAD, -1));
    }

    @Test
    public void onlyTheFifthSectionsFirstRowOpensTheTest() throws Exception {
        loadContent();
        SeccionActivity seccion = Robolectric.buildActivity(SeccionActivity.class,
                new Intent().putExtra(SeccionActivity.SECCION_TO_LOAD, 4)).setup().get();
        LinearLayout linear = seccion.findViewById(R.id.linearSection);

        // In section 4, child 1 is the first row, and it opens the test rather than a subsection.
        linear.getChildAt(1).performClick();
        Intent test = shadowOf(seccion).getNextStartedActivity();
        assertEquals(PreguntasActivity.class.getName(), test.getComponent().getClassName());
        assertEquals(4, test.getIntExtra(PreguntasActivity.SECCION_TO_LOAD, -1));

        linear.getChildAt(2).performClick();
        Intent sub = shadowOf(seccion).getNextStartedActivity();
        assertEquals(SubseccionActivity.class.getName(), sub.getComponent().getClassName());
        // Child 2 still opens subsection index 1, so the test row stands in subsection index 0's
        // place.
        assertEquals(1, sub.getIntExtra(SubseccionActivity.SUBSEC_TO_LOAD, -1));
    }

    @Test
    public void subsectionShowsBothTitlesAndItsModules() throws Exception {
        loadContent();
        SubseccionActivity sub = Robolectric.buildActivity(SubseccionActivity.class, new Intent()
                .putExtra(SubseccionActivity.SECCION_TO_LOAD, 0)
                .putExtra(SubseccionActivity.SUBSEC_TO_LOAD, 1)).setup().get();

        assertEquals("Qué es la violencia de género", text(sub.getWindow().getDecorView(), R.id.sectionTitle));
        assertEquals(sub.getColor(R.color.seccion_1_bg),
                ((ColorDrawable) sub.findViewById(R.id.sectionTitle).getBackground()).getColor());
        assertEquals("Violencia psicológica", text(sub.getWindow().getDecorView(), R.id.subsectionTitle));
        LinearLayout linear = sub.findViewById(R.id.linearSubsection);
        // This subsection holds a single module, shown with its caption.
        assertEquals(1, linear.getChildCount());
        assertEquals("Más información", text(linear.getChildAt(0), R.id.itemText));
    }
}
