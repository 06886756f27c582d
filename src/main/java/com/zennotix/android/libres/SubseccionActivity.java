/*
 * Displays one subsection, chosen by two integer extras that index `LibresApp.secciones` and then
 * that section's subsections. The section's position also picks its background color. The content
 * modules are rendered into the layout by `Utils.loadModulos`. The menu button returns to
 * `HomeActivity` with a fresh task. The footer places a phone call, first requesting `CALL_PHONE`
 * if needed and retrying in `onRequestPermissionsResult` once granted.
 */
package com.zennotix.android.libres;

import android.Manifest;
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

public class SubseccionActivity extends Activity implements View.OnClickListener {

    private SeccionModel _seccion;
    private SubseccionModel _subseccion;
    private int sectionColor;

    /**
     * Intent extra keys for the section and subsection positions. Both must be present, or nothing
     * is loaded.
     */
    public final static String SECCION_TO_LOAD = "seccion";
    public final static String SUBSEC_TO_LOAD = "subseccion";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subseccion);

        Bundle extras = getIntent().getExtras();
        if(extras != null && extras.containsKey(SECCION_TO_LOAD)
                && extras.containsKey(SUBSEC_TO_LOAD)) {

            int sectionPosition = extras.getInt(SECCION_TO_LOAD);
            _seccion = LibresApp.secciones.get(sectionPosition);
            // `LibresApp.colors` is indexed by the same position, so it must hold at least as many
            // entries as there are sections. The value is used as a background resource.
            sectionColor = LibresApp.colors[sectionPosition];

            int subsecPosition = extras.getInt(SUBSEC_TO_LOAD);
            // Positions are used as list indexes without a range check. Out-of-range values throw
            // from `get`.
            _subseccion = _seccion.getSubsecs().get(subsecPosition);
        }

        TextView sectionTitle = (TextView) this.findViewById(R.id.sectionTitle);
        TextView subsectionTitle = (TextView) this.findViewById(R.id.subsectionTitle);
        LinearLayout linearSubseccion = (LinearLayout) this.findViewById(R.id.linearSubsection);
        Button btMenu = (Button) findViewById(R.id.btMenu);
        btMenu.setOnClickListener(this);
        this.findViewById(R.id.footer).setOnClickListener(this);

        sectionTitle.setTypeface(Fuente.regular);
        subsectionTitle.setTypeface(Fuente.bold);

        // Without both extras `_subseccion` stays null, so the titles keep their layout defaults
        // and no modules are added.
        if (_subseccion != null) {
            sectionTitle.setText(_seccion.getTitle());
            sectionTitle.setBackgroundResource(sectionColor);
            subsectionTitle.setText(_subseccion.getTitle());

            Utils.loadModulos(linearSubseccion, _subseccion.getModulos());

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btMenu:
                Intent mainIntent = new Intent(getBaseContext(), HomeActivity.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(mainIntent);
                finish();
                // Called right after `finish` so this transition replaces the default exit
                // animation.
                overridePendingTransition(R.anim.from_left, R.anim.to_right);
                break;
            case R.id.footer:

                // The call intent is only sent while the permission is held. Otherwise the
                // request's answer arrives in `onRequestPermissionsResult` under
                // `CALL_PERMISSION_CODE`.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                        == PackageManager.PERMISSION_GRANTED) {
                    Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:016"));
                    startActivity(callIntent);
                } else {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.CALL_PHONE},
                            AppDataInterface.CALL_PERMISSION_CODE);
                }
                break;

            default:
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == AppDataInterface.CALL_PERMISSION_CODE) {
            // The method checks the current permission state instead of reading `grantResults`. A
            // grant places the same call the footer would have made; a refusal shows a toast.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                    == PackageManager.PERMISSION_GRANTED) {
                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:016"));
                startActivity(callIntent);
            } else {
                Toast.makeText(getBaseContext(), R.string.permission_error, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
