/*
 * Application subclass holding app-wide state: its context, the section and question lists that
 * screens read by index, and one background color per section. onCreate stores the context and
 * passes it to Fuente.instace.
 */
package com.zennotix.android.libres;

import android.app.Application;
import android.content.Context;

import com.zennotix.android.libres.library.Fuente;
import com.zennotix.android.libres.model.PreguntaModel;
import com.zennotix.android.libres.model.SeccionModel;

import java.util.ArrayList;

public class LibresApp extends Application {

    private static Context _context;
    public static ArrayList<SeccionModel> secciones = new ArrayList<>();
    public static ArrayList<PreguntaModel> preguntas = new ArrayList<>();


    /**
     * Indexed by the same position as secciones; its six entries give colors for indexes 0 to 5.
     */
    public static int colors[] = {R.color.seccion_1_bg, R.color.seccion_2_bg, R.color
            .seccion_3_bg, R.color.seccion_4_bg, R.color.seccion_5_bg, R.color.seccion_6_bg};

    public LibresApp() {

    }

    @Override
    public void onCreate() {
        _context = getApplicationContext();

        Fuente.instace(getApplicationContext());

        super.onCreate();
    }

    public static Context getAppContext() {
        return _context;
    }
}
