/*
 * Shows the splash screen while the app content loads in the background, then moves on to the home
 * screen. `onCreate` prepares the zoom-out animation and starts `UpdateTask`. The task fetches the
 * full content through `RestService`, caches it in shared preferences, or reads the last cached
 * copy when the fetch yields nothing. It then fills the shared `LibresApp.secciones` and
 * `LibresApp.preguntas` lists. On success the animation plays, and its end launches
 * `HomeActivity`; on failure a toast is shown and the activity closes.
 */
package com.zennotix.android.libres;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.zennotix.android.libres.interfaces.AppDataInterface;
import com.zennotix.android.libres.model.PreguntaModel;
import com.zennotix.android.libres.model.SeccionModel;
import com.zennotix.android.libres.services.RestService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity {

    private View layoutContenedor;
    private Animation zoomOut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_splash);

        layoutContenedor = findViewById(R.id.layoutContenedor);

        // The animation and its listener must exist before the task starts, because
        // `onPostExecute` starts `zoomOut` on `layoutContenedor`.
        zoomOut = AnimationUtils.loadAnimation(this, R.anim.zoom_out);
        zoomOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) { }

            @Override
            public void onAnimationRepeat(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation) {
                Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                // `CLEAR_TASK` only takes effect together with `NEW_TASK`. Together they make
                // `HomeActivity` the new root, so going back cannot return to the splash.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        new UpdateTask().execute();

    }

    /**
     * Clase privada para refrescar los datos de los tema desde el servicio. Si ocurre algún error,
     * se mostrarán los datos que haya guardados localmente
     */
    private class UpdateTask extends AsyncTask<Void, Void, Boolean> implements AppDataInterface {

        @Override
        protected Boolean doInBackground(Void... params) {
            // A null result counts as a failed fetch. A non-null result overwrites the cached
            // copy.
            JSONObject jsContenido = RestService.getAllContent(getBaseContext());
            Boolean correcto = false;

            // `PREFS_NAME` and `PREF_LAST_JSON` come from `AppDataInterface`, which this task
            // implements.
            SharedPreferences prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            if (jsContenido != null) {
                SharedPreferences.Editor prefsEdit = prefs.edit();
                prefsEdit.putString(PREF_LAST_JSON, jsContenido.toString());
                prefsEdit.apply();
            } else {
                try {
                    // With nothing cached, the default "{}" parses to an empty object. Both arrays
                    // then come back null, both lists are set empty, and the result is still true.
                    jsContenido = new JSONObject(prefs.getString(PREF_LAST_JSON, "{}"));
                } catch (JSONException e) { e.printStackTrace(); }
            }

            // This is null only when the fetch failed and the cached string could not be parsed;
            // that is the single path that returns false.
            if(jsContenido != null) {
                JSONArray jsSecciones = jsContenido.optJSONArray("secciones");
                leerJsonSecciones(jsSecciones);
                JSONArray jsPreguntas = jsContenido.optJSONArray("preguntas");
                leerJsonPreguntas(jsPreguntas);
                correcto = true;
            }

            return correcto;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if(result) {
                layoutContenedor.startAnimation(zoomOut);

            } else {
                // `finish` runs without starting `HomeActivity`, so the user leaves the app.
                Toast.makeText(getBaseContext(), "Se ha producido un error, intentalo de nuevo más tarde", Toast.LENGTH_SHORT).show();
                SplashActivity.this.finish();
            }
        }

        /**
         * Each entry becomes a `SeccionModel`. The `finally` block always publishes the list, so
         * an exception part way through leaves only the sections parsed before it.
         */
        private void leerJsonSecciones(JSONArray jsSecciones) {
            ArrayList<SeccionModel> secciones = new ArrayList<>();
            try {
                if(jsSecciones != null && jsSecciones.length() > 0) {
                    for (int i = 0; i < jsSecciones.length(); i++) {
                        JSONObject jsSeccion = jsSecciones.optJSONObject(i);
                        SeccionModel sec = new SeccionModel(jsSeccion);
                        secciones.add(sec);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                LibresApp.secciones = secciones;
            }
        }

        /**
         * Mirrors `leerJsonSecciones` for questions. A null or empty array publishes an empty
         * list, and a failure keeps the items read so far.
         */
        private void leerJsonPreguntas(JSONArray jsPreguntas) {
            ArrayList<PreguntaModel> preguntas = new ArrayList<>();
            try {
                if(jsPreguntas != null && jsPreguntas.length() > 0) {
                    for (int i = 0; i < jsPreguntas.length(); i++) {
                        JSONObject jsPregunta = jsPreguntas.optJSONObject(i);
                        PreguntaModel preg = new PreguntaModel(jsPregunta);
                        preguntas.add(preg);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                LibresApp.preguntas = preguntas;
            }
        }

    }
}
