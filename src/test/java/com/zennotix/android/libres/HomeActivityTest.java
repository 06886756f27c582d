/*
 * Checks the home list built from the loaded content: each row's title and its section colour. A
 * row click starts SeccionActivity, or BuzonActivity for the last row, with the row index as the
 * extra. The two link buttons start view intents for fixed addresses.
 */
package com.zennotix.android.libres;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class HomeActivityTest extends AppTest {

    @Test
    public void listShowsTheSectionsAndOpensThem() throws Exception {
        loadContent();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView list = home.findViewById(R.id.listHome);
        // Under Robolectric the ListView creates no child rows until populateItems runs, so
        // getChildCount would otherwise be 0.
        shadowOf(list).populateItems();

        // One row for each section in the content file.
        assertEquals(6, list.getChildCount());
        View row = list.getChildAt(2);
        assertEquals("Recursos", ((TextView) row.findViewById(R.id.itemHomeText)).getText().toString());
        // Row index 2 uses seccion_3_bg, so each colour is the index plus one.
        assertEquals(home.getColor(R.color.seccion_3_bg),
                ((ColorDrawable) row.findViewById(R.id.itemHomeColor).getBackground()).getColor());

        ShadowActivity shadow = shadowOf(home);
        shadowOf(list).performItemClick(2);
        Intent seccion = shadow.getNextStartedActivity();
        assertEquals(SeccionActivity.class.getName(), seccion.getComponent().getClassName());
        assertEquals(2, seccion.getIntExtra(SeccionActivity.SECCION_TO_LOAD, -1));
        // Index 5, the last row, opens BuzonActivity instead of a section and still passes its
        // index.
        shadowOf(list).performItemClick(5);
        Intent buzon = shadow.getNextStartedActivity();
        assertEquals(BuzonActivity.class.getName(), buzon.getComponent().getClassName());
        assertEquals(5, buzon.getIntExtra(BuzonActivity.SECCION_TO_LOAD, -1));
    }

    @Test
    public void linksOpenTheirAddresses() {
        // No content is loaded, since the link buttons do not depend on the list.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        home.findViewById(R.id.btLinkTw).performClick();
        Intent tw = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tw.getAction());
        // The exact address is asserted, so changing a link means changing this check too.
        assertEquals("https://twitter.com/DelGobVG", tw.getDataString());

        home.findViewById(R.id.btLinkWeb).performClick();
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://www.violenciagenero.igualdad.mpr.gob.es/home.htm", web.getDataString());
    }
}
