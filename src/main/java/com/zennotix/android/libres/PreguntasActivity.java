/*
 * Runs a yes/no questionnaire built from LibresApp.preguntas and shows a count of yes answers at
 * the end. onCreate inflates one ViewFlipper page per question, except the entry titled "Resumen",
 * whose HTML fills the summary view. The answer array is sized from the flipper's child count only
 * after that. Each answer stores a boolean at index current and starts a face animation.
 * onAnimationEnd then either advances a page or, on the last page, counts true answers and reveals
 * the summary, while Back steps to earlier pages until the summary is shown.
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
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.zennotix.android.libres.interfaces.AppDataInterface;
import com.zennotix.android.libres.library.Fuente;
import com.zennotix.android.libres.model.PreguntaModel;

public class PreguntasActivity extends Activity implements View.OnClickListener, Animation
        .AnimationListener {

    /**
     * Extra key for the section index, passed by SeccionActivity; here it only sets the header
     * title and color.
     */
    public static final String SECCION_TO_LOAD = "seccion";

    private TextView preguntaTitle;
    private ViewFlipper flipper;
    private ImageView imgCara;
    private Animation caraAnim;

    private LinearLayout resumenView;
    private TextView resumenResult;

    /**
     * One slot per question page, indexed by current, where true means yes. Pages left unanswered
     * stay false and count as no in the summary.
     */
    private boolean[] pregsArray;

    /**
     * Zero-based index of the shown page. It changes only in verAnterior and verSiguiente, which
     * move the flipper in step with it.
     */
    int current = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preguntas);
        Button btMenu = (Button) findViewById(R.id.btMenu);
        btMenu.setOnClickListener(this);

        TextView sectionTitle = (TextView) findViewById(R.id.sectionTitle);
        preguntaTitle = (TextView) findViewById(R.id.preguntaTitle);
        flipper = (ViewFlipper) findViewById(R.id.preguntaFlipper);
        imgCara = (ImageView) findViewById(R.id.imageCara);
        findViewById(R.id.footer).setOnClickListener(this);

        resumenView = (LinearLayout) findViewById(R.id.resumenView);
        resumenResult = (TextView) findViewById(R.id.resumenResult);
        WebView resumenText = (WebView) findViewById(R.id.resumenText);

        sectionTitle.setTypeface(Fuente.regular);
        preguntaTitle.setTypeface(Fuente.regular);
        ((TextView) findViewById(R.id.resumenTitle)).setTypeface(Fuente.regular);

        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey(SECCION_TO_LOAD)) {
            int position = extras.getInt(SECCION_TO_LOAD);
            sectionTitle.setText(LibresApp.secciones.get(position).getTitle());
            sectionTitle.setBackgroundResource(LibresApp.colors[position]);
        }


        // One animation object serves every answer. Its listener is this activity, so the page
        // turn waits for onAnimationEnd.
        caraAnim = AnimationUtils.loadAnimation(this, R.anim.from_left_);
        caraAnim.setAnimationListener(this);

        // La pregunta "Resumen" no se añade al test: su contenido va al resumen final
        for (PreguntaModel pregunta : LibresApp.preguntas) {
            if (pregunta.getPregunta().equalsIgnoreCase("Resumen")) {
                // The "Resumen" entry must have at least one module, or get(0) throws.
                String htmlCode = pregunta.getModulos().get(0).getText();
                resumenText.loadDataWithBaseURL(null, htmlCode, "text/html", "utf-8", null);
            } else {
                loadPregunta(pregunta);
            }
        }

        // Sized only after the loop so it matches the number of question pages, e.g. five entries
        // other than "Resumen" give a five-slot array and title arguments 1 and 5.
        pregsArray = new boolean[flipper.getChildCount()];
        preguntaTitle.setText(getString(R.string.preg_title,
                current + 1, flipper.getChildCount()));
    }

    /**
     * Inflates one page without attaching it and fills it with the question's modules via
     * Utils.loadModulos. It then appends the page, so page order follows list order with "Resumen"
     * left out.
     */
    private void loadPregunta(PreguntaModel pregunta) {

        View viewPreg = getLayoutInflater().inflate(R.layout.item_pregunta, flipper, false);
        LinearLayout linearPreguntas = (LinearLayout) viewPreg.findViewById(R.id.linearPregunta);

        Button btSi = (Button) viewPreg.findViewById(R.id.btPregSi);
        Button btNo = (Button) viewPreg.findViewById(R.id.btPregNo);

        btSi.setTypeface(Fuente.bold);
        btNo.setTypeface(Fuente.bold);

        // Every page's yes and no buttons share the same ids, so onClick tells answers apart by id
        // and uses current, not the button, to pick the page.
        btSi.setOnClickListener(this);
        btNo.setOnClickListener(this);

        Utils.loadModulos(linearPreguntas, pregunta.getModulos());

        ViewGroup.LayoutParams params =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        // Full width with wrapped height, replacing the params of the unattached inflated root
        // before it is added.
        viewPreg.setLayoutParams(params);
        flipper.addView(viewPreg);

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
                overridePendingTransition(R.anim.from_left, R.anim.to_right);
                break;
            case R.id.btPregNo:
                // Taps are ignored while the face animation runs, so one answer cannot be recorded
                // twice or turn more than one page.
                if (caraAnim.hasStarted() && !caraAnim.hasEnded()) {
                    return;
                }
                // The stored answer can be overwritten if the user goes back and answers the same
                // page again.
                pregsArray[current] = false;
                imgCara.setImageResource(R.drawable.icon_test_no);
                imgCara.setVisibility(View.VISIBLE);
                imgCara.startAnimation(caraAnim);
                break;
            case R.id.btPregSi:
                if (caraAnim.hasStarted() && !caraAnim.hasEnded()) {
                    return;
                }
                pregsArray[current] = true;
                imgCara.setImageResource(R.drawable.icon_test_si);
                imgCara.setVisibility(View.VISIBLE);
                imgCara.startAnimation(caraAnim);
                break;
            case R.id.footer:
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
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // On the last page the summary is shown instead of advancing, e.g. answers true, false,
        // true give a count of 2.
        if (current == (flipper.getChildCount() - 1)) {

            int totalSi = 0;
            for (boolean res : pregsArray) {
                if (res) {
                    totalSi++;
                }
            }
            resumenResult.setText(getString(R.string.test_result_num, totalSi));
            resumenView.setVisibility(View.VISIBLE);
        } else {
            verSiguiente();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Steps back one page, updates the header count and hides the face left from the last answer.
     */
    private void verAnterior() {
        current--;
        preguntaTitle.setText(getString(R.string.preg_title, current + 1, flipper
                .getChildCount()));

        flipper.showPrevious();
        if (imgCara.getVisibility() == View.VISIBLE) {
            imgCara.setVisibility(View.GONE);
        }
    }

    /**
     * Runs only from onAnimationEnd on a page other than the last, so current never passes the
     * last index.
     */
    private void verSiguiente() {
        current++;
        preguntaTitle.setText(getString(R.string.preg_title, current + 1, flipper
                .getChildCount()));
        flipper.showNext();
        if (imgCara.getVisibility() == View.VISIBLE) {
            imgCara.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Once the summary is visible, Back leaves the screen instead of stepping through the
        // answered pages.
        if (imgCara.getVisibility() == View.VISIBLE) {
            imgCara.setVisibility(View.GONE);
        }
        if (resumenView.getVisibility() != View.VISIBLE && current > 0) {
            verAnterior();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the footer's CALL_PHONE request uses this code. The permission is checked again
        // instead of reading grantResults, and a denial shows a toast.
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
