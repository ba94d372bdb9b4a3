/*
 * Fetches a hint for the Hints activity in the background, then shows and stores it.
 * doInBackground posts the names of all discovered elements and the app version code to the hint
 * server. It returns either the trimmed reply or a string containing Error. On the UI thread the
 * progress indicator is switched on before the fetch and off after it. A reply of two
 * colon-separated names becomes a line "A + B = ?" that is toasted, added to the hints adapter and
 * appended to the saved "hints" preference, and then a HintCountTask is started.
 */
package me.oblafen.android.alchemy.jingmen;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpProtocolParams;

final class HintFetchTask
extends AsyncTask
{
    private Hints hints;

    HintFetchTask(final Hints hintsActivity){
        this.hints = hintsActivity;
    }

    private final String fetchHint(){
        final HttpPost httppost = new HttpPost("http://app-server.example/hint");
        try {
            // Joins names with colons, for example ids for A, B, C give "A:B:C"; the empty check
            // keeps a leading colon off the first name.
            String known = "";
            for( Object o : Workspace.discovered.toArray() ) {
                int id = ((Integer)o).intValue();
                if( !known.equals("") )
                    known += ":";
                known += ElementTile.getName(id);
            }
            final List nameValuePairs = new ArrayList(2);
            nameValuePairs.add(new BasicNameValuePair("known", known));
            nameValuePairs.add(new BasicNameValuePair("v", ""+Main.getVersionCode()));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
        } catch( Exception e ){
            // A failure while building the request is returned as an Error string, which
            // onPostExecute toasts instead of storing.
            return "Error: "+e.toString();
        }
        final BasicHttpParams params = new BasicHttpParams();
        // The default user agent gets the user id and the Android id appended, each after a fixed
        // tag, so the server receives them in the header.
        HttpProtocolParams.setUserAgent( params, HttpProtocolParams.getUserAgent(new DefaultHttpClient().getParams()) + "/IMEI" + Main.getUserId() + "/AID" + hints.getAndroidId() );
        final HttpClient httpClient = new DefaultHttpClient(params);
        String line = "";
        try {
            final HttpResponse response = httpClient.execute(httppost);
            // Non-200 replies are logged with their body and become a generic Error string.
            if( response.getStatusLine().getStatusCode() != HttpStatus.SC_OK ){
                final ByteArrayOutputStream body = new ByteArrayOutputStream();
                response.getEntity().writeTo( body );
                Log.e( "Alchemy HTTP CLIENT", body.toString() );
                line = "Error: Invalid server response";
            } else {
                final InputStream content = response.getEntity().getContent();
                line = StringUtils.readStream(content).trim();
                content.close();
                Log.i("Alchemy HTTP CLIENT", line );
            }
        } catch( Exception e ){
            Log.e( "Alchemy HTTP CLIENT", e.toString(), e );
            line = "Error: "+e.toString();
        } finally {
            // Runs on every path; a new client is built for each fetch, so its connections are
            // released here.
            httpClient.getConnectionManager().shutdown();
        }
        return line;
    }

    protected final Object doInBackground( final Object[] args ){
        return fetchHint();
    }

    protected final void onPostExecute( final Object o ){
        String line = (String)o;
        hints.setProgressBarIndeterminateVisibility(false);
        if( line != null ){
            // A reply without Error and without a colon becomes an error, so the split below has
            // at least two pieces.
            if( !line.contains("Error") && line.split(":").length < 2 )
                line = "Error: unknown msg: "+line;
            if( line.contains("Error") ){
                Toast.makeText( hints, line, Toast.LENGTH_LONG ).show();
            } else {
                final String[] pieces = line.split(":");
                line = pieces[0] + " + " + pieces[1] + " = ?";
                Toast.makeText( hints, line, Toast.LENGTH_LONG ).show();
                hints.adapter.add(line);
                SharedPreferences settings = hints.getPreferences(Activity.MODE_PRIVATE);
                String h = settings.getString("hints","");
                SharedPreferences.Editor editor = hints.getPreferences(Activity.MODE_PRIVATE).edit();
                // Saved hints form one colon-joined string, so the first hint is stored without a
                // leading colon.
                if( !h.equals("") ){
                    h = h + ":";
                }
                editor.putString("hints", h+line);
                editor.commit();
                HintCountTask counter = new HintCountTask(hints);
                counter.execute(new Void[0]);
            }
        }
    }

    protected final void onPreExecute(){
        hints.setProgressBarIndeterminateVisibility(true);
    }
}
