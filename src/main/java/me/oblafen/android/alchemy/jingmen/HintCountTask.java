/*
 * Fetches a number from a web server off the UI thread and shows it on the Hints screen.
 * onPreExecute turns the progress spinner on. doInBackground runs checkWebServer, which returns
 * either the server's numeric answer as text or a message containing "Error". onPostExecute runs
 * on the UI thread: it hides the spinner, then shows a toast for errors or writes the count and
 * shows the hint button only when the count is above zero.
 */
package me.oblafen.android.alchemy.jingmen;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpProtocolParams;

final class HintCountTask extends AsyncTask<Object, Object, Object> {
	private Hints hints;

	HintCountTask(Hints hints) {
		super();
		this.hints = hints;
	}

    private String checkWebServer() {
        String message = null;

        // The app's version code is sent as a query parameter.
        String checkUrl = "http://alchemy.example/check?v="+Main.getVersionCode();
        HttpGet get = new HttpGet(checkUrl);

        BasicHttpParams params = new BasicHttpParams();
        // The user agent is the default one from a fresh DefaultHttpClient, with suffixes built
        // from Main.getUserId() and hints.getAndroidId().
        HttpProtocolParams.setUserAgent(
                params, 
                HttpProtocolParams.getUserAgent(new DefaultHttpClient().getParams()) + 
                "/IMEI" + Main.getUserId() +
                "/AID" + hints.getAndroidId()
        );
        HttpClient httpClient = new DefaultHttpClient(params);
        try {
            HttpResponse httpResult = httpClient.execute(get);
            // For any status other than 200, the response body is only logged, and the user sees a
            // fixed error text.
            if (httpResult.getStatusLine().getStatusCode() != HttpStatus.SC_OK){
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                httpResult.getEntity().writeTo(baos);
                Log.e("Alchemy HTTP CLIENT", baos.toString());
                message = "Error: Invalid server response";
            } else {
                InputStream instream = httpResult.getEntity().getContent();
                String answer = StringUtils.readStream(instream).trim();
                instream.close();
                Log.i("Alchemy HTTP CLIENT", answer);
                // a non-numeric answer is reported as an error below
                Integer.parseInt(answer);
                message = answer;
            }
        } catch (Exception e) {
            Log.e("Alchemy HTTP CLIENT", e.toString(), e);
            message = "Error: " + e.toString();
        } finally {
            // This runs in every case, so the client's connections are released after success and
            // after failure alike.
            httpClient.getConnectionManager().shutdown();
        }
        return message;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return checkWebServer();
    }

    @Override
    protected final void onPostExecute(Object result) {
    	String message = (String)result;
    	hints.setProgressBarIndeterminateVisibility(false);
        if (message != null) {
            // Every failure text from checkWebServer contains "Error", so this test separates
            // failures from counts.
            if (message.contains("Error")){
                Toast toast = Toast.makeText(hints, message, Toast.LENGTH_LONG);
                toast.show();
            } else {
                // If parsing fails, the count stays 0: the hint button is hidden, and the raw text
                // is still shown.
                int count = 0;
                try {
                	count = Integer.parseInt(message);
                } catch (Exception e) {
                }
                hints.findViewById(R.id.get_a_hint).setVisibility(count>0 ? View.VISIBLE : View.GONE);
                ((TextView) hints.findViewById(R.id.hints_count)).setText(message);
            }
        }
    }

    @Override protected final void onPreExecute() { 
    	hints.setProgressBarIndeterminateVisibility(true);
    }
}
