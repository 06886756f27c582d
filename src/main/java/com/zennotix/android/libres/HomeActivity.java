/*
 * Shows the home list of sections from LibresApp.secciones, two link buttons and a call footer. A
 * tapped row opens either the suggestion screen or a section screen and passes the row position as
 * the section index. Those screens use that index to read LibresApp.secciones and
 * LibresApp.colors. The footer places a call, asking for CALL_PHONE first when it is not granted;
 * onRequestPermissionsResult then completes the call.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.zennotix.android.libres.adapter.HomeListAdapter;
import com.zennotix.android.libres.interfaces.AppDataInterface;
import com.zennotix.android.libres.library.Fuente;

public class HomeActivity extends Activity implements AdapterView.OnItemClickListener, View
        .OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        Button btLinkTw = (Button) findViewById(R.id.btLinkTw);
        Button btLinkWeb = (Button) findViewById(R.id.btLinkWeb);

        btLinkTw.setTypeface(Fuente.light);
        btLinkWeb.setTypeface(Fuente.light);

        btLinkTw.setOnClickListener(this);
        btLinkWeb.setOnClickListener(this);
        findViewById(R.id.footer).setOnClickListener(this);

        ListView list = (ListView) findViewById(R.id.listHome);
        list.setOnItemClickListener(this);
        // The adapter is built over LibresApp.secciones, so the screens opened below use a row
        // position directly as an index into that list.
        HomeListAdapter adapter = new HomeListAdapter(getBaseContext(), LibresApp.secciones);
        list.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // La sexta sección abre el buzón de sugerencias
        if (position == 5) {
            // The position is still passed so the suggestion screen can title and color its header
            // from that section.
            Intent buzonIntent = new Intent(getBaseContext(), BuzonActivity.class);
            buzonIntent.putExtra(BuzonActivity.SECCION_TO_LOAD, position);
            startActivity(buzonIntent);

        } else {
            // Any other row opens a section screen, e.g. position 4 loads
            // LibresApp.secciones.get(4) with color colors[4].
            Intent secIntent = new Intent(getBaseContext(), SeccionActivity.class);
            secIntent.putExtra(SeccionActivity.SECCION_TO_LOAD, position);
            startActivity(secIntent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btLinkTw:
                // ACTION_VIEW lets the system pick an app that handles this address.
                Uri twUrl = Uri.parse("https://twitter.com/DelGobVG");
                Intent twintent = new Intent(Intent.ACTION_VIEW, twUrl);
                startActivity(twintent);
                break;
            case R.id.btLinkWeb:
                // The address is split over two source lines only by string concatenation; it
                // parses as one address.
                Uri webUrl = Uri.parse("http://www.violenciagenero.igualdad.mpr.gob.es/home" +
                        ".htm");
                Intent webintent = new Intent(Intent.ACTION_VIEW, webUrl);
                startActivity(webintent);

                break;
            case R.id.footer:
                // Calling needs CALL_PHONE at runtime. Without it, it is requested with code
                // CALL_PERMISSION_CODE, handled below.
                if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE)
                        == PackageManager.PERMISSION_GRANTED) {
                    // Reached only when CALL_PHONE is already granted, so the call starts at once.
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
        // instead of reading grantResults, so the call goes through only if it is now granted; a
        // denial just shows a toast.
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
