/*
 * Sends a suggested combination from the Suggestion activity to a server in the background and
 * reports the outcome in a toast. onPreExecute shows the activity's progress indicator.
 * doInBackground posts the src1, src2 and dst text fields as a UTF-8 form. onPostExecute hides the
 * indicator and turns the reply into a message. Failures become strings that start with Error
 * instead of being thrown, and only a reply of exactly OK counts as success.
 */
package me.oblafen.android.alchemy.jingmen;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

final class SuggestionTask
    extends AsyncTask
{
    private Suggestion suggestion;

    SuggestionTask(Suggestion suggestion) {
        this.suggestion = suggestion;
    }

    /**
     * Returns the trimmed reply on HTTP 200. It returns an Error: message when building the form,
     * sending it or reading the reply fails, or when the status is anything other than 200.
     */
    private String sendSuggestion() {
        HttpPost httppost = new HttpPost("http://suggest-server.example/suggest");
        try {
            List<NameValuePair> pairs = new ArrayList<NameValuePair>(2);
            pairs.add(new BasicNameValuePair("src1", ((TextView) this.suggestion.findViewById(R.id.src1)).getText().toString()));
            pairs.add(new BasicNameValuePair("src2", ((TextView) this.suggestion.findViewById(R.id.src2)).getText().toString()));
            pairs.add(new BasicNameValuePair("dst",  ((TextView) this.suggestion.findViewById(R.id.dst )).getText().toString()));

            httppost.setEntity(new UrlEncodedFormEntity(pairs, HTTP.UTF_8));
        }
        catch (Exception e) {
            return "Error: " + e.toString();
        }

        // The user agent is the default client's agent with the user id and Android id appended,
        // so the server receives both with each request.
        HttpParams parameters = new BasicHttpParams();
        HttpProtocolParams.setUserAgent(
            parameters, 
            HttpProtocolParams.getUserAgent(new DefaultHttpClient().getParams())
                + "/IMEI" + Main.getUserId()
                + "/AID"  + this.suggestion.getAndroidId()
        );

        HttpClient httpclient = new DefaultHttpClient(parameters);
        String msg;
        try {
            HttpResponse response = httpclient.execute(httppost);
            // A non-200 body is only logged, and the user sees a generic error.
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                response.getEntity().writeTo(os);
                Log.e("Alchemy HTTP CLIENT", os.toString());
                msg = "Error: Invalid server response";
            } else {
                InputStream in = response.getEntity().getContent();
                // readStream stops after passing about 50 characters, so a long reply arrives cut
                // short in chunk-sized steps.
                msg = StringUtils.readStream(in).trim();
                in.close();
                Log.i("Alchemy HTTP CLIENT", msg);
            }
        } catch (Exception e) {
            Log.e("Alchemy HTTP CLIENT", e.toString(), e);
            msg = "Error: " + e.toString();
        } finally {
            // The connection manager is shut down on every path, including after an exception.
            httpclient.getConnectionManager().shutdown();
        }

        return msg;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return this.sendSuggestion();
    }

    @Override
    protected final void onPostExecute(Object resultsToParse) {
        String result = (String) resultsToParse;

        this.suggestion.setProgressBarIndeterminateVisibility(false);

        if (result != null) {
            // Any reply that is not exactly OK and does not contain Error is rewritten as an
            // error. For example, "Saved" becomes "Error: unknown msg: Saved", so the thank-you
            // toast appears only for OK.
            if (!result.contains("Error") && !result.equals("OK"))
                result = "Error: unknown msg: " + result;

            if (result.contains("Error")) {
                Toast.makeText(this.suggestion, result, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this.suggestion, this.suggestion.getString(R.string.thank_you_for_your_suggestion), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        // The progress indicator turns on before the request starts, and onPostExecute turns it
        // off.
        this.suggestion.setProgressBarIndeterminateVisibility(true);
    }

}
