/*
 * Builds one content module from a JSON object by mapping the numeric "tipo" to ModuloType and
 * copying name, text and url. For YouTube and Vimeo modules, "texto" holds a video ID: the
 * constructor makes a blocking HTTP GET through CommsManager to fetch the title, and for Vimeo a
 * thumbnail, then rebuilds url and thumb from that ID. Building any model that contains such
 * modules therefore waits on the network.
 */
package com.zennotix.android.libres.model;

import com.zennotix.android.libres.library.CommsManager;

import org.json.JSONObject;

public class ModuloModel {
	// Variables JSON
	private static final String JS_TIPO = "tipo";
	private static final String JS_TIPO_NOMBRE = "tipo_nombre";
	private static final String JS_TEXTO = "texto";
	private static final String JS_URL = "url";

	private ModuloType tipo;
	private String tipo_nombre;
	private String text;
	private String url;
	/**
	 * Set only for video modules, so it stays null for every other type.
	 */
	private String thumb;

	ModuloModel(JSONObject jsModulo){
		// A missing "tipo" reads as 0, which valueOf maps to TEXTO.
		tipo = ModuloType.valueOf(jsModulo.optInt(JS_TIPO));
		tipo_nombre = jsModulo.optString(JS_TIPO_NOMBRE);
		text = jsModulo.optString(JS_TEXTO);
		url = jsModulo.optString(JS_URL);

		// At this point text holds the video ID; the load methods overwrite it with the title when
		// the fetch succeeds.
		if(tipo==ModuloType.YOUTUBE){
			loadYoutubeData(text);
		}else if(tipo==ModuloType.VIMEO){
			loadVimeoData(text);
		}
	}


	public ModuloType getTipo() {
		return tipo;
	}

	public String getTipo_nombre() {
		return tipo_nombre;
	}

	public String getText() {
		return text;
	}

	public String getUrl() {
		return url;
	}

	public String getThumb() {
		return thumb;
	}


	public enum ModuloType{
		TEXTO(1),
		VIDEO(2),
		AUDIO(3),
		YOUTUBE(4),
		VIMEO(5),
		ENLACE(6),
		IMAGEN(7),
		IMG_LINK(8);
		private int type;
		ModuloType(int i) {
			type = i;
		}

		/**
		 * This overloads the enum's built-in valueOf(String); any code other than 1 to 8, such as
		 * 0 or 9, falls back to TEXTO.
		 */
		public static ModuloType valueOf(int i){
			ModuloType mt;
			switch (i) {
				case 1:
					mt = TEXTO;
					break;
				case 2:
					mt = VIDEO;
					break;
				case 3:
					mt = AUDIO;
					break;
				case 4:
					mt = YOUTUBE;
					break;
				case 5:
					mt = VIMEO;
					break;
				case 6:
					mt = ENLACE;
					break;
				case 7:
					mt = IMAGEN;
					break;
				case 8:
					mt = IMG_LINK;
					break;
				default:
					mt = TEXTO;
					break;
			}
			return mt;
		}
	}


	private void loadYoutubeData(String videoID){
		try{
			String urlY = "https://www.youtube.com/oembed?url=http://www.youtube.com/watch?v="+videoID+"&format=json";
			String jsYoutube = CommsManager.httpGET(urlY);
			// An error reply from CommsManager is not JSON, so parsing throws and text keeps the
			// video ID.
			JSONObject data = new JSONObject(jsYoutube);
			// If the reply lacks "title", text becomes the empty string.
			text = data.optString("title");
		}catch (Exception ignore){
		}finally {
			// Runs whether or not the fetch succeeded, so url and thumb are always built from the
			// ID.
			url = "https://www.youtube.com/watch?v="+videoID;
			thumb = "http://img.youtube.com/vi/"+videoID+"/hqdefault.jpg";
		}
	}


	private void loadVimeoData(String videoID){
		try {
			String urlV = "http://vimeo.com/api/v2/video/"+videoID+".json";
			String jsVimeo = CommsManager.httpGET(urlV);
			JSONObject data = new JSONObject(jsVimeo);
			text = data.optString("title");
			// thumb is set only here, so it stays null when the request or parsing fails.
			thumb = data.optString("thumbnail_small");
		}catch (Exception ignore){
		}finally {
			url = "http://player.vimeo.com/video/"+videoID;
		}
	}

}
