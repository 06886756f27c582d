/*
 * Parses one section: "seccion" becomes the title that HomeListAdapter shows, "modulos" becomes a
 * list of ModuloModel and "subsecciones" becomes a list of SubseccionModel. Both lists keep array
 * order and are empty, never null, when their array is missing or empty.
 */
package com.zennotix.android.libres.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SeccionModel {
	// Variables JSON
	private static final String JS_SECCION = "seccion";
	private static final String JS_MODULOS = "modulos";
	private static final String JS_SUB_SEC = "subsecciones";

	private String title;
	private ArrayList<ModuloModel> modulos;
	private ArrayList<SubseccionModel> subsecs;

	public SeccionModel(JSONObject jsSeccion) {
		title = jsSeccion.optString(JS_SECCION);
		JSONArray jsModulos = jsSeccion.optJSONArray(JS_MODULOS);

		modulos = new ArrayList<>();
		if(jsModulos!=null && jsModulos.length()>0){
			for(int i = 0; i< jsModulos.length(); i++){
				JSONObject jsModulo = jsModulos.optJSONObject(i);
				ModuloModel modulo = new ModuloModel(jsModulo);
				modulos.add(modulo);
			}
		}

		// Subsections are parsed after the section's own modules, and each one reads its modules
		// from its own "contenido" array.
		JSONArray jsSubs = jsSeccion.optJSONArray(JS_SUB_SEC);
		subsecs = new ArrayList<>();
		if(jsSubs!=null && jsSubs.length()>0){
			for(int i = 0; i< jsSubs.length(); i++){
				JSONObject jsSubsec = jsSubs.optJSONObject(i);
				SubseccionModel subsec = new SubseccionModel(jsSubsec);
				subsecs.add(subsec);
			}
		}
	}

	public String getTitle() {
		return title;
	}

	public ArrayList<ModuloModel> getModulos() {
		return modulos;
	}

	public ArrayList<SubseccionModel> getSubsecs() {
		return subsecs;
	}

}
