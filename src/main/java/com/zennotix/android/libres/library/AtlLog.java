package com.zennotix.android.libres.library;

import android.util.Log;

import com.zennotix.android.libres.BuildConfig;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public class AtlLog {
	// Variables Propia
	@SuppressWarnings("FieldCanBeLocal")
	private final static boolean _LOG = false;
	@SuppressWarnings("FieldCanBeLocal")
	private final static boolean _WARN = false;
	@SuppressWarnings("FieldCanBeLocal")
	private final static boolean _ERROR = false;
	private final static boolean _FILE = false;

	private static final String FILE_NAME = "ugt/app_log.html";
	private final static float FILE_MAX_SIZE = 1f;

	/**
	 * Mensaje de Error para mostrar por Consola
	 * 
	 * @param tag Nombre de la Clase que lo llama
	 * @param errorMsg
	 *            Mensaje de error a mostrar
	 */
	public static void error(String tag, String errorMsg) {
		if (_ERROR) {
			Log.e(tag, errorMsg);
			if (_FILE) {
				escribirLog(tag, errorMsg);
			}
		}
	}

	/**
	 * Mensaje de Error para mostrar por Consola
	 * 
	 * @param tag Nombre de la Clase que lo llama
	 * @param exception
	 *            Excepcion a mostrar
	 */
	public static void error(String tag, Exception exception) {
		if (_ERROR) {
			Log.e(tag, exception.getMessage(), exception);
			if (_FILE) {
				try {
					StringWriter errors = new StringWriter();
					exception.printStackTrace(new PrintWriter(errors));
					errors.flush();
					errors.close();
					escribirLog(tag, errors.toString());
				} catch (IOException ignored) {
				}
			}
		}
	}

	/**
	 * Mensaje de aviso para mostrar por Consola
	 * 
	 * @param TAG Nombre de la Clase que lo llama
	 */
	public static void warn(String TAG, String warnMsg) {
		if (_WARN) {
			Log.w(TAG, warnMsg);
			if (_FILE) {
				escribirLog(TAG, warnMsg);
			}
		}
	}

	/**
	 * Mensaje de aviso para mostrar por Consola
	 * 
	 * @param TAG Nombre de la Clase que lo llama
	 */
	@SuppressWarnings("SameParameterValue")
	public static void warn(String TAG, String warnMsg, Throwable throwable) {
		if (_WARN) {
			Log.w(TAG, warnMsg, throwable);
			if (_FILE) {
				try {
					StringWriter errors = new StringWriter();
					throwable.printStackTrace(new PrintWriter(errors));
					errors.flush();
					errors.close();
					escribirLog(TAG, warnMsg + "<br />" + errors.toString());
				} catch (IOException ignored) {
				}
			}
		}
	}

	/**
	 * Mensaje para mostrar por Consola en modo DEBUG
	 * 
	 * @param TAG Nombre de la Clase que lo llama
	 * @param logMsg
	 *            Mensaje a mostrar por log
	 */
	public static void log(String TAG, String logMsg) {
		if (BuildConfig.DEBUG) {
			if (_LOG) {
				Log.i(TAG, logMsg);
				if (_FILE) {
					escribirLog(TAG, logMsg);
				}
			}
		}
	}

	// Escritura a fichero desactivada
	public static void escribirLog(String TAG, String logMsg) {
	}

}
