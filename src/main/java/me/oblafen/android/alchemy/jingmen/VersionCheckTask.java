/*
 * Checks the latest version with the server in the background. Arguments are positional: array[0]
 * and array[4] go into the user agent, array[1] is the version code, array[2] the Main activity
 * and array[3] the s parameter. The static checked flag is set only after a 200 reply whose body
 * parses as an integer, so after a failure a later task tries again.
 */
package me.oblafen.android.alchemy.jingmen;

import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpProtocolParams;

final class VersionCheckTask
extends AsyncTask
{
    private Main main;
    private static boolean checked = false;

    protected final Object doInBackground( final Object[] array ){
        if (VersionCheckTask.checked){
            // Returns false once an earlier task has succeeded, and true otherwise, even when this
            // request fails.
            return false;
        }
        this.main = (Main)array[2];
        final int version = (Integer)array[1];
        final String s = (String)array[3];
        // The k parameter is the MD5 of a fresh random string, so each request URL differs.
        final String url = "http://app-server.example/latest.version?src=PREMIUM&v=" + version + "&k=" + StringUtils.md5(StringUtils.randomString()) + "&s=" + s;
        final HttpGet httpGet = new HttpGet(url);
        final BasicHttpParams params = new BasicHttpParams();
        HttpProtocolParams.setUserAgent(params, HttpProtocolParams.getUserAgent(new DefaultHttpClient().getParams()) + "/IMEI" + array[0].toString() + "/AID" + array[4].toString());
        final HttpClient httpClient = new DefaultHttpClient(params);
        try {
            final HttpResponse response = httpClient.execute(httpGet);
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                response.getEntity().writeTo(byteArrayOutputStream);
                Log.e("Alchemy HTTP CLIENT", byteArrayOutputStream.toString());
            } else {
                final InputStream content = response.getEntity().getContent();
                final String body = StringUtils.readStream(content).trim();
                content.close();
                Log.i("Alchemy HTTP CLIENT", body);
                // The parsed number is not kept; a body that is not a number throws here and
                // leaves checked false.
                Integer.parseInt(body);
                VersionCheckTask.checked = true;
            }
        }
        catch (Exception ex) {
            Log.e("Alchemy HTTP CLIENT", ex.toString(), ex);
        }
        finally {
            httpClient.getConnectionManager().shutdown();
        }
        return true;
    }
}
