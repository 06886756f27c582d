/*
 * Walks the test screen of the fifth section: one flipper page per question and the "n de m"
 * title. It answers No, goes back, answers Sí, and checks that a second tap during the face
 * animation is ignored. The summary then shows the Sí count. Each answer goes through answer(),
 * which checks the face shown and waits for its animation to end before the next step.
 */
package com.zennotix.android.libres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PreguntasActivityTest extends AppTest {

    private PreguntasActivity test;
    private ViewFlipper flipper;

    private String title() {
        return ((TextView) test.findViewById(R.id.preguntaTitle)).getText().toString();
    }

    /** Taps Sí or No on the page shown, checks the face, and waits for the animation to end. */
    private void answer(int button, int face) throws InterruptedException {
        flipper.getCurrentView().findViewById(button).performClick();
        ImageView cara = test.findViewById(R.id.imageCara);
        assertEquals(View.VISIBLE, cara.getVisibility());
        // getCreatedFromResId tells which drawable resource the face image was loaded from.
        assertEquals(face, shadowOf(cara.getDrawable()).getCreatedFromResId());
        // There may be no animation, or it may still be running. The later checks rely on the page
        // having moved on once this wait ends.
        idleUntil(() -> cara.getAnimation() == null || cara.getAnimation().hasEnded());
    }

    @Test
    public void testCountsTheYesAnswers() throws Exception {
        loadContent();
        test = Robolectric.buildActivity(PreguntasActivity.class,
                new Intent().putExtra(PreguntasActivity.SECCION_TO_LOAD, 4)).setup().get();
        flipper = test.findViewById(R.id.preguntaFlipper);

        assertEquals(3, flipper.getChildCount());
        assertEquals("Pregunta 1 de 3", title());
        // The summary page's HTML is already loaded at start, before any answer.
        assertTrue(shadowOf((WebView) test.findViewById(R.id.resumenText)).getLastLoadDataWithBaseURL().data
                .contains("llama al 016"));

        answer(R.id.btPregNo, R.drawable.icon_test_no);
        assertEquals("Pregunta 2 de 3", title());
        assertEquals(1, flipper.getDisplayedChild());

        // Back steps to the previous question instead of leaving the screen.
        test.onBackPressed();
        assertEquals("Pregunta 1 de 3", title());
        assertEquals(0, flipper.getDisplayedChild());
        // Answering page 1 again replaces its earlier No with Sí.
        answer(R.id.btPregSi, R.drawable.icon_test_si);

        // A second tap while the face moves is ignored: this page keeps its Sí.
        flipper.getCurrentView().findViewById(R.id.btPregSi).performClick();
        // 100 ms in, the animation is still running when the No tap arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        flipper.getCurrentView().findViewById(R.id.btPregNo).performClick();
        idleUntil(() -> flipper.getDisplayedChild() == 2);
        assertEquals("Pregunta 3 de 3", title());

        answer(R.id.btPregSi, R.drawable.icon_test_si);
        assertEquals(View.VISIBLE, test.findViewById(R.id.resumenView).getVisibility());
        // The count is 3: page 1 was re-answered Sí, page 2 kept Sí because its No was ignored,
        // and page 3 is Sí.
        assertEquals(test.getString(R.string.test_result_num, 3),
                ((TextView) test.findViewById(R.id.resumenResult)).getText().toString());
    }
}
