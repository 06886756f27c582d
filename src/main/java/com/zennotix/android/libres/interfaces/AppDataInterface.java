package com.zennotix.android.libres.interfaces;

public interface AppDataInterface {
	// URL LOCAL
	public static final String URL_BASE_DEV = "http://172.26.0.254/libres/";
	// URL PRODUCCION
	public static final String URL_BASE_PRODUCCION = "https://www.app-content.example/";

	public static final String URL_BASE = URL_BASE_PRODUCCION;

	// Dominio
	public static final String DOMAIN = "";

	// Cabeceras peticiones al servidor
	// Cabecera de recoger contenido
	final static public String GET_CONTENT = "ws_apps_v2/";
	// Cabecera de envio de email
	final static public String SEND_MAIL = "ws_mail/";

	// Variables JSON recibidas
	final static public String WS_RESULT = "resultado";
	final static public String WS_CONT = "contenido";
	final static public String WS_ERR_DESC = "errorDesc";

	// Valores Resultado
	final static public String WS_RES_OK = "ok";
	final static public String WS_RES_ERR = "error";

	public static final int CALL_PERMISSION_CODE = 1000001;

	// SHARE PREF
	public static final String PREFS_NAME = "com.zennotix.android.libres.prefs_Libres";
	public static final String PREF_LAST_JSON = "com.zennotix.android.libres.prefs_last_json";

}
