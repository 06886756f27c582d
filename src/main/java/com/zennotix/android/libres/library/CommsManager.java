/*
 * Wraps the Apache HTTP client in static helpers that send GET or POST requests and return the
 * response body as a string. Every request method builds its request and passes it to
 * phpInteraction, which applies the shared timeouts, executes it and shuts the client's
 * connections down. Failures are not thrown but returned as a string starting with "_NOK", so
 * callers must check that prefix. The timeout fields are static, so a setupTimeOut call changes
 * every later request.
 */
package com.zennotix.android.libres.library;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class CommsManager {

	private final static String TAG_COMMS = "Comms_MGR";
	private final static String COMM_ERROR_STATUS = "_NOK";
	private final static String APP_JS = "application/json";

	/**
	 * Both timeouts are in milliseconds: 10 s to connect, 20 s of socket inactivity while reading.
	 */
	private static int TIME_OUT_CONN = 10 * 1000; // 10 seg
	private static int TIME_OUT_DATA = 20 * 1000; // 20 seg

	// Configurar timeouts
	public static void setupTimeOut(int timeOutConn, int timeOutData) {
		TIME_OUT_CONN = timeOutConn;
		TIME_OUT_DATA = timeOutData;
	}


	/**
	 * Metodo privado para ejecutar php
	 * 
	 */
	private static String phpInteraction(HttpUriRequest request) {
		// Starts as the error marker, so a 200 response with no entity still returns plain "_NOK".
		String result = COMM_ERROR_STATUS;
        // Conectar con PHP
        // Concretamente tenemos el resultado de que la
        // ejecucion fue correcta en el string result
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, TIME_OUT_CONN); // timeout for httpclient
        HttpConnectionParams.setSoTimeout(params, TIME_OUT_DATA); // timeout for data socket

        // A new client is built per request and its connection manager is shut down in the finally
        // block, so no connections outlive the call.
        DefaultHttpClient httpclient = new DefaultHttpClient(params);
		try {

			HttpResponse response = httpclient.execute(request);
			HttpEntity resEntity = response.getEntity();

			StatusLine statusLine = response.getStatusLine();

			if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
				AtlLog.log(TAG_COMMS, "HTTP-POST: SC_OK");
				if (resEntity != null) {
					// The body is decoded as UTF-8 whatever charset the server declares, then the
					// entity is consumed to release the stream.
					result = EntityUtils.toString(resEntity, "UTF-8");
					resEntity.consumeContent();
				}
			} else {
				AtlLog.error(TAG_COMMS, "HTTP-POST: SC_NOK");
				// A non-200 reply returns, for example, "_NOK Error: 500".
				result += " Error: " + statusLine.getStatusCode();
			}

		} catch (Exception e) {
			AtlLog.error(TAG_COMMS, e);
			e.printStackTrace();
			// The message is appended without a separator: a timeout with message "x" gives
			// "_NOKx", and a null message gives "_NOKnull".
			result += e.getMessage();
		} finally {
			httpclient.getConnectionManager().shutdown();
		}

		return result;
	}

	/**
	 * Metodo para enviar una peticion POST sin datos
	 * 
	 * 
	 * @return String con el resultado de la peticion
	 */
	public static String httpPOST(String command) {

		String result = "";

		AtlLog.log(TAG_COMMS, " * Command: " + command);

		// Sends a POST with no body.
		HttpPost request = new HttpPost(command);
		result = phpInteraction(request);

		return result;
	}

	/**
	 * Enviar POST con DATOS
	 * @return String con el resultado de la peticion
	 */
	public static String httpPOST(String command, String dataToSend) {
		String result;

		AtlLog.log(TAG_COMMS, " * Command: " + command);
		AtlLog.log(TAG_COMMS, " * dataToSend: " + dataToSend);
		try {
			HttpPost request = new HttpPost(command);
			// Construct data
			StringEntity se = new StringEntity(dataToSend, HTTP.UTF_8);
			// The string is sent as a raw UTF-8 body with no Content-Type header set here.
			request.setEntity(se);

			result = phpInteraction(request);

		} catch (Exception e) {
			e.printStackTrace();
			// Errors while building the request return the bare "_NOK" marker.
			result = COMM_ERROR_STATUS;
		}

		return result;
	}

    /**
     * Enviar POST con DATOS
     * @return String con el resultado de la peticion
     */
    public static String httpPOST(String command, ArrayList<NameValuePair> dataToSend) {
        String result;

        AtlLog.log(TAG_COMMS, " * Command: " + command);
        AtlLog.log(TAG_COMMS, " * dataToSend: " + dataToSend);

        try {
            HttpPost request = new HttpPost(command);

            // A null list sends the POST with an empty body.
            if(dataToSend != null){
                // Pairs are sent form-urlencoded in UTF-8, e.g. a=1 and b=2 become a=1&b=2.
                request.setEntity(new UrlEncodedFormEntity(dataToSend, HTTP.UTF_8));
            }

            result = phpInteraction(request);

        } catch (Exception e) {
            e.printStackTrace();
            result = COMM_ERROR_STATUS;
        }

        return result;
    }

    /**
     * Enviar POST con DATOS
     * @return String con el resultado de la peticion
     */
    public static String httpPOST(String command, JSONObject jsonToSend) {
        String result;

        AtlLog.log(TAG_COMMS, " * Command: " + command);
        // jsonToSend must be non-null: it is read here, before the try.
        AtlLog.log(TAG_COMMS, " * dataToSend: " + jsonToSend.toString());

        try {
            HttpPost request = new HttpPost(command);
            // The JSON content type tells the server to parse the body as JSON.
            request.setHeader("Content-Type", APP_JS);
            StringEntity se = new StringEntity(jsonToSend.toString(), HTTP.UTF_8);
            request.setEntity(se);

            result = phpInteraction(request);

        } catch (Exception e) {
            e.printStackTrace();
            result = COMM_ERROR_STATUS;
        }

        return result;
    }

	public static String httpGET(String command) {

		AtlLog.log(TAG_COMMS, " * Command: " + command);
		HttpGet request = new HttpGet(command);
		// Execution errors are caught inside phpInteraction and come back as "_NOK" strings.
		return phpInteraction(request);
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
		// Returns false when there is no active network, and when one exists but is not yet
		// connected.
		return activeInfo != null && activeInfo.isConnected();
	}

}
