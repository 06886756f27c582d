/*
 * Parses a question: the "pregunta" text and each object in its "modulos" array, in array order,
 * into a ModuloModel list. A missing or empty array gives an empty list rather than null. Building
 * this model can block on the network because video modules fetch their metadata.
 */
package com.zennotix.android.libres.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PreguntaModel {
	// Variables JSON
	private static final String JS_PREGUNTA = "pregunta";
	private static final String JS_MODULOS = "modulos";

	private String pregunta;
	private ArrayList<ModuloModel> modulos;

	public PreguntaModel(JSONObject jsPregunta) {
		pregunta = jsPregunta.optString(JS_PREGUNTA);
		JSONArray jsModulos = jsPregunta.optJSONArray(JS_MODULOS);

		modulos = new ArrayList<>();
		if(jsModulos!=null && jsModulos.length()>0){
			for(int i = 0; i< jsModulos.length(); i++){
				JSONObject jsModulo = jsModulos.optJSONObject(i);
				ModuloModel modulo = new ModuloModel(jsModulo);
				modulos.add(modulo);
			}
		}
	}

	public String getPregunta() {
		return pregunta;
	}

	public ArrayList<ModuloModel> getModulos() {
		return modulos;
	}

}
