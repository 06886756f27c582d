/*
 * Wraps the app's two web-service calls: a GET of all content and a form POST of one suggestion.
 * Both build their URL from urlBase(), so the tests can point them at a local server through the
 * system property. Both parse the body with leerRespuesta and compare its result field with the OK
 * code. getAllContent returns null on any failure. sendSugerencia always returns a text to show.
 */
package com.zennotix.android.libres.services;

import android.content.Context;

import com.zennotix.android.libres.R;
import com.zennotix.android.libres.interfaces.AppDataInterface;
import com.zennotix.android.libres.library.CommsManager;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Llamadas al servicio web. La propiedad del sistema "libres.url_base" cambia la URL base.
 */
public class RestService implements AppDataInterface {

	private static final String JS_SUGERENCIA = "sugerencia";

	private static String urlBase() {
		// Read on every call, so a property set between calls takes effect on the next request.
		return System.getProperty("libres.url_base", URL_BASE);
	}

	/**
	 * @return el objeto de contenido (secciones y preguntas), o null si no hay respuesta valida
	 */
	public static JSONObject getAllContent(Context context) {
		// When offline the request is skipped, and the caller gets the same null as for a bad
		// answer.
		if (!CommsManager.isNetworkAvailable(context)) {
			return null;
		}
		JSONObject jsRespuesta = leerRespuesta(CommsManager.httpGET(urlBase() + GET_CONTENT));
		// optString gives "" for a missing result field, so a body without one counts as a
		// failure.
		if (jsRespuesta != null && WS_RES_OK.equals(jsRespuesta.optString(WS_RESULT))) {
			// optJSONObject gives null when the content field is missing or is not an object.
			return jsRespuesta.optJSONObject(WS_CONT);
		}
		return null;
	}

	/**
	 * @return el texto que se muestra al usuario
	 */
	public static String sendSugerencia(Context context, String sugerencia) {
		// The form has a single field. No network check is made here; an unusable answer falls
		// through to the connection-error text.
		ArrayList<NameValuePair> datos = new ArrayList<>();
		datos.add(new BasicNameValuePair(JS_SUGERENCIA, sugerencia));
		JSONObject jsRespuesta = leerRespuesta(CommsManager.httpPOST(urlBase() + SEND_MAIL, datos));
		if (jsRespuesta != null && WS_RES_OK.equals(jsRespuesta.optString(WS_RESULT))) {
			return context.getString(R.string.buzon_enviado);
		} else if (jsRespuesta != null && WS_RES_ERR.equals(jsRespuesta.optString(WS_RESULT))) {
			// The server's own description is shown as it is; for example, the local server
			// answers "La sugerencia está vacía" for an empty text.
			return jsRespuesta.optString(WS_ERR_DESC);
		}
		return context.getString(R.string.buzon_error_conexion);
	}

	private static JSONObject leerRespuesta(String respuesta) {
		try {
			// Any text that is not a JSON object yields null, so callers only need to test for
			// null.
			return new JSONObject(respuesta);
		} catch (JSONException e) {
			return null;
		}
	}
}
