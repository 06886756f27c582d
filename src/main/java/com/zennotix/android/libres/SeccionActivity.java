/*
 * Shows one section: its header, its content modules and one numbered row per subsection, each row
 * opening a further screen. The section index from the intent extra picks both the model in
 * LibresApp.secciones and the color in LibresApp.colors. sectIndex is kept so row clicks can pass
 * it on. Without the extra, _seccion stays null and only the styled, empty frame is shown. The
 * footer places a call, asking for CALL_PHONE first when needed.
 */
package com.zennotix.android.libres;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennotix.android.libres.interfaces.AppDataInterface;
import com.zennotix.android.libres.library.Fuente;
import com.zennotix.android.libres.model.SeccionModel;
import com.zennotix.android.libres.model.SubseccionModel;

import java.util.ArrayList;

public class SeccionActivity extends Activity implements View.OnClickListener {

    /**
     * Extra key for the section index. It is also used as the key when this screen opens
     * PreguntasActivity and SubseccionActivity, whose keys share the same string.
     */
    public static final String SECCION_TO_LOAD = "seccion";
    private LinearLayout linearSeccion;
    private SeccionModel _seccion;
    /**
     * Stays 0 when the extra is missing, but then _seccion is null and no rows exist to read it.
     */
    private int sectIndex;

    /**
     * A color resource id from LibresApp.colors, not a color value; it is applied through
     * setBackgroundResource.
     */
    private int bgResColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seccion);

        Bundle extras = getIntent().getExtras();
        // An index outside LibresApp.secciones or colors throws here, in get or in the array read.
        if (extras != null && extras.containsKey(SECCION_TO_LOAD)) {
            sectIndex = extras.getInt(SECCION_TO_LOAD);
            _seccion = LibresApp.secciones.get(sectIndex);
            bgResColor = LibresApp.colors[sectIndex];
        }

        TextView sectionTitle = (TextView) findViewById(R.id.sectionTitle);
        linearSeccion = (LinearLayout) findViewById(R.id.linearSection);
        Button btMenu = (Button) findViewById(R.id.btMenu);
        btMenu.setOnClickListener(this);
        findViewById(R.id.footer).setOnClickListener(this);

        sectionTitle.setTypeface(Fuente.regular);

        // loadModulos runs first, so the rows added by loadSubsecciones follow whatever it puts in
        // linearSeccion.
        if (_seccion != null) {
            sectionTitle.setText(_seccion.getTitle());
            sectionTitle.setBackgroundResource(bgResColor);

            Utils.loadModulos(linearSeccion, _seccion.getModulos());
            loadSubsecciones(_seccion.getSubsecs());
        }
    }

    private void loadSubsecciones(ArrayList<SubseccionModel> subsecs) {
        // getDimension returns pixels as a float and the cast truncates it, e.g. 48.7 becomes 48.
        // Every row gets this fixed height.
        int height = (int) getResources().getDimension(R.dimen.subsection_height);

        for (int i = 0; i < subsecs.size(); i++) {
            SubseccionModel subsec = subsecs.get(i);
            // Inflated with no parent, so the root's own layout params are dropped; the params set
            // below give the width and height.
            View subsecView = getLayoutInflater().inflate(R.layout.item_subseccion, null, false);
            TextView numero = (TextView) subsecView.findViewById(R.id.itemNumero);
            TextView titulo = (TextView) subsecView.findViewById(R.id.itemText);

            numero.setTypeface(Fuente.bold);
            // Rows are numbered from 1 while subSectIndex stays zero-based, e.g. the row labeled 3
            // passes index 2.
            numero.setText(String.valueOf(i + 1));
            titulo.setText(subsec.getTitle());

            // A final copy of i, because the anonymous listener can only capture effectively final
            // locals.
            final int subSectIndex = i;
            subsecView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // La primera subsección de la quinta sección abre el test de preguntas
                    if (sectIndex == 4 && subSectIndex == 0) {
                        Intent testIntent = new Intent(getBaseContext(), PreguntasActivity.class);
                        testIntent.putExtra(SECCION_TO_LOAD, sectIndex);
                        startActivity(testIntent);
                    } else {

                        // SubseccionActivity receives both the section index and the zero-based
                        // subsection index.
                        Intent secIntent = new Intent(getBaseContext(), SubseccionActivity.class);
                        secIntent.putExtra(SECCION_TO_LOAD, sectIndex);
                        secIntent.putExtra(SubseccionActivity.SUBSEC_TO_LOAD, subSectIndex);
                        startActivity(secIntent);
                    }
                }
            });


            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            subsecView.setLayoutParams(params);
            linearSeccion.addView(subsecView);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btMenu:
                // Same flags as the other screens: the task is cleared and the fresh home screen
                // becomes its only activity.
                Intent mainIntent = new Intent(getBaseContext(), HomeActivity.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(mainIntent);
                finish();
                overridePendingTransition(R.anim.from_left, R.anim.to_right);

                break;
            case R.id.footer:
                // Calling needs CALL_PHONE at runtime. Otherwise it is requested with code
                // CALL_PERMISSION_CODE, matched below.
                if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE)
                        == PackageManager.PERMISSION_GRANTED) {
                    Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:016"));
                    startActivity(callIntent);
                } else {
                    ActivityCompat.requestPermissions(this,
                            new String[]{android.Manifest.permission.CALL_PHONE},
                            AppDataInterface.CALL_PERMISSION_CODE);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the footer's CALL_PHONE request uses this code. The permission is checked again
        // rather than read from grantResults, and a denial shows a short toast.
        if (requestCode == AppDataInterface.CALL_PERMISSION_CODE) {
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE)
                    == PackageManager.PERMISSION_GRANTED) {
                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:016"));
                startActivity(callIntent);
            } else {
                Toast.makeText(getBaseContext(),
                        R.string.permission_error, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
