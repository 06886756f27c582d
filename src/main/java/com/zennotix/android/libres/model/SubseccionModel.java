/*
 * Parses a subsection built by SeccionModel: "titulo" becomes the title, and the objects in
 * "contenido", not "modulos" as in sections, become ModuloModel entries in array order. A missing
 * or empty array gives an empty list.
 */
package com.zennotix.android.libres.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubseccionModel {
	// Variables JSON
	private static final String JS_TITULO = "titulo";
	private static final String JS_CONTENIDO = "contenido";

	private String title;
	private ArrayList<ModuloModel> modulos;

	SubseccionModel(JSONObject jsSubsec) {
		title = jsSubsec.optString(JS_TITULO);
		JSONArray jsModulos = jsSubsec.optJSONArray(JS_CONTENIDO);

		modulos = new ArrayList<>();
		if(jsModulos!=null && jsModulos.length()>0){
			for(int i = 0; i< jsModulos.length(); i++){
				JSONObject jsModulo = jsModulos.optJSONObject(i);
				ModuloModel modulo = new ModuloModel(jsModulo);
				modulos.add(modulo);
			}
		}
	}

	public String getTitle() {
		return title;
	}

	public ArrayList<ModuloModel> getModulos() {
		return modulos;
	}

}
