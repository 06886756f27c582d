/*
 * Shows a suggestion form for one section, sends the typed text to the server off the main thread
 * and shows the server's answer in a dialog. onCreate styles the views and, when the launching
 * intent carries a section index, titles and colors the header from the shared LibresApp lists at
 * that index. Every click goes through one onClick: the menu button returns home, the send button
 * checks the text and starts SendMailAsync, and the footer places a call. If CALL_PHONE is not yet
 * granted, the footer asks for it and onRequestPermissionsResult places the call.
 */
package com.zennotix.android.libres;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zennotix.android.libres.interfaces.AppDataInterface;
import com.zennotix.android.libres.library.Fuente;
import com.zennotix.android.libres.services.RestService;

public class BuzonActivity extends Activity implements View.OnClickListener {

    /**
     * Extra key for the section index, which HomeActivity fills with the tapped list position; it
     * is the same string as the keys in SeccionActivity and PreguntasActivity.
     */
    public static final String SECCION_TO_LOAD = "seccion";

    /**
     * Kept as a field because onClick reads it on send and the result dialog clears it once the
     * user confirms.
     */
    private EditText editSugerencia;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buzon);

        Button btMenu = (Button) findViewById(R.id.btMenu);
        btMenu.setOnClickListener(this);

        TextView sectionTitle = (TextView) findViewById(R.id.sectionTitle);
        editSugerencia = (EditText) findViewById(R.id.editBuzonSugerencia);
        Button btEnviar = (Button) findViewById(R.id.btBuzonEnviar);
        findViewById(R.id.footer).setOnClickListener(this);


        sectionTitle.setTypeface(Fuente.regular);
        ((TextView) findViewById(R.id.buzonTitle)).setTypeface(Fuente.regular);
        btEnviar.setTypeface(Fuente.regular);

        Bundle extras = getIntent().getExtras();
        // The index must be valid in both LibresApp.secciones and LibresApp.colors; with six
        // colors, an index of 6 or more throws. Without the extra the header is left as the layout
        // defines it.
        if (extras != null && extras.containsKey(SECCION_TO_LOAD)) {
            int position = extras.getInt(SECCION_TO_LOAD);
            sectionTitle.setText(LibresApp.secciones.get(position).getTitle());
            sectionTitle.setBackgroundResource(LibresApp.colors[position]);
        }


        btEnviar.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btMenu:
                // CLEAR_TASK together with NEW_TASK drops the whole back stack and makes a fresh
                // home screen the task root, so Back from home leaves the app instead of returning
                // here.
                Intent mainIntent = new Intent(getBaseContext(), HomeActivity.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(mainIntent);
                finish();
                // Called right after finish so that leaving this screen uses the slide-from-left
                // animations instead of the default transition.
                overridePendingTransition(R.anim.from_left, R.anim.to_right);

                break;
            case R.id.btBuzonEnviar:
                // Empty text shows an inline error and sends nothing. Text made only of spaces is
                // not empty, so it is sent.
                if (editSugerencia.getText().toString().isEmpty()) {
                    editSugerencia.setError(getString(R.string.buzon_error_vacio));
                    return;
                } else {
                    // Removes an error left from an earlier empty attempt now that there is text.
                    editSugerencia.setError(null);
                }

                String mailText = editSugerencia.getText().toString();
                // The request runs in doInBackground. The field is not cleared here, only when the
                // user dismisses the result dialog.
                new SendMailAsync().execute(mailText);



                break;
            case R.id.footer:
                // ACTION_CALL needs CALL_PHONE granted at runtime. Otherwise the permission is
                // requested with CALL_PERMISSION_CODE, which onRequestPermissionsResult matches.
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
        // instead of reading grantResults, so the call is placed only if it is now granted;
        // otherwise a short toast is shown.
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

    /**
     * AsyncTask whose one String parameter is the suggestion text and whose result is the message
     * shown to the user. As an inner class it uses the activity for the context and as the
     * dialog's owner.
     */
    private class SendMailAsync extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            // params[0] is the text passed to execute in onClick. The string RestService returns
            // is shown unchanged as the dialog message.
            return RestService.sendSugerencia(getBaseContext(), params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            AlertDialog.Builder builder = new AlertDialog.Builder(BuzonActivity.this);
            builder.setMessage(result)
                    .setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // The form is cleared only here, after the user acknowledges the
                            // answer. Until then the sent text stays in the field.
                            editSugerencia.setText("");
                            dialog.dismiss();
                        }
                    });
            AlertDialog dialog = builder.create();
            // A screen left before the answer came has no window left to show it in.
            if (!isFinishing()) dialog.show();
        }
    }
}
