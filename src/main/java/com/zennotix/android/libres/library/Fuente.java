/*
 * Loads three typefaces from the assets fonts folder into static fields read by views such as
 * HomeListAdapter's rows. instace must run before those reads; if one load fails, it and the fonts
 * after it are left unset and only a log line is written.
 */
package com.zennotix.android.libres.library;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.Log;

public class Fuente {
	public static Typeface light;
	public static Typeface bold;
	public static Typeface regular;


	public static void instace(Context context) {

		AssetManager mngr = context.getAssets();
		try {
			light = Typeface.createFromAsset(mngr, "fonts/CoolveticaLt-Regular.otf");
			regular = Typeface.createFromAsset(mngr, "fonts/CoolveticaBk-Regular.otf");
			bold = Typeface.createFromAsset(mngr, "fonts/CoolveticaRg-Bold.otf");

		} catch (Exception e) {
			Log.e("Fuente - instace", "Error al inicializar tipografias");
		}
	}

}
