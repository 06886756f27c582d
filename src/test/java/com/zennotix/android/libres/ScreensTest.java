/*
 * Runs the same footer and menu checks on each inner screen, and on home for the footer. The
 * footer must request CALL_PHONE with CALL_PERMISSION_CODE, toast the permission error on denial,
 * and start the call on grant and on later taps while granted. The menu must start HomeActivity as
 * a new cleared task, finish the screen and set the left/right transition.
 */
package com.zennotix.android.libres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.zennotix.android.libres.interfaces.AppDataInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The footer and the menu button, which every screen has in its own copy. */
public class ScreensTest extends AppTest {

    /**
     * The extras select section 0 and its first subsection, section 4 for the test and section 5
     * for the suggestion box. These are the same indices the other tests use, and they need
     * loadContent first.
     */
    private static List<Activity> screens(boolean withHome) {
        Intent seccion = new Intent().putExtra(SeccionActivity.SECCION_TO_LOAD, 0);
        Intent subseccion = new Intent().putExtra(SubseccionActivity.SECCION_TO_LOAD, 0)
                .putExtra(SubseccionActivity.SUBSEC_TO_LOAD, 0);
        Intent test = new Intent().putExtra(PreguntasActivity.SECCION_TO_LOAD, 4);
        Intent buzon = new Intent().putExtra(BuzonActivity.SECCION_TO_LOAD, 5);
        List<Activity> screens = new ArrayList<>(Arrays.asList(
                Robolectric.buildActivity(SeccionActivity.class, seccion).setup().get(),
                Robolectric.buildActivity(SubseccionActivity.class, subseccion).setup().get(),
                Robolectric.buildActivity(PreguntasActivity.class, test).setup().get(),
                Robolectric.buildActivity(BuzonActivity.class, buzon).setup().get()));
        // Home is only added for the footer check; the menu test calls this with false.
        if (withHome) screens.add(Robolectric.buildActivity(HomeActivity.class).setup().get());
        return screens;
    }

    private static void assertCalls(Activity screen) {
        // getNextStartedActivity removes the intent it returns, so each call checks a fresh start.
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:016", call.getDataString());
    }

    @Test
    public void footerCalls016OrAsksForThePermission() throws Exception {
        loadContent();
        for (Activity screen : screens(true)) {
            String name = screen.getClass().getSimpleName();
            ShadowActivity shadow = shadowOf(screen);
            // Reset so that the latest toast comes from this screen.
            ShadowToast.reset();
            screen.findViewById(R.id.footer).performClick();
            // Without the permission, the tap asks for it instead of calling.
            ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
            assertEquals(name, AppDataInterface.CALL_PERMISSION_CODE, request.requestCode);
            assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);

            screen.onRequestPermissionsResult(AppDataInterface.CALL_PERMISSION_CODE,
                    request.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_DENIED});
            assertEquals(name, screen.getString(R.string.permission_error), ShadowToast.getTextOfLatestToast());

            // The grant is recorded before the result callback, so the permission is held when the
            // call is made.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
            screen.onRequestPermissionsResult(AppDataInterface.CALL_PERMISSION_CODE,
                    request.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_GRANTED});
            assertCalls(screen);
            // While the permission is held, a tap calls straight away.
            screen.findViewById(R.id.footer).performClick();
            assertCalls(screen);
            // Permissions are kept on the shared application shadow, so they are denied again
            // before the next screen.
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        }
    }

    @Test
    public void menuReturnsHomeAsAFreshTask() throws Exception {
        loadContent();
        for (Activity screen : screens(false)) {
            String name = screen.getClass().getSimpleName();
            ShadowActivity shadow = shadowOf(screen);
            screen.findViewById(R.id.btMenu).performClick();

            Intent home = shadow.getNextStartedActivity();
            assertEquals(name, HomeActivity.class.getName(), home.getComponent().getClassName());
            // Exactly these two flags are expected, and no others.
            assertEquals(name, Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags());
            assertTrue(name, screen.isFinishing());
            assertEquals(name, R.anim.from_left, shadow.getPendingTransitionEnterAnimationResourceId());
            assertEquals(name, R.anim.to_right, shadow.getPendingTransitionExitAnimationResourceId());
        }
    }
}
