/*
 * Fetches a Wikipedia page's parsed text in the background and shows its first paragraph in a
 * WebView. Arguments are positional: array[0] the view holding the progress and web children,
 * array[1] the page title to query, array[2] the wiki subdomain and array[3] the link text.
 * doInBackground stores the view, the URLs and the title in fields that onPostExecute reads later,
 * so one task serves one request.
 */
package me.oblafen.android.alchemy.jingmen;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpProtocolParams;

final class WikipediaTask
extends AsyncTask
{
    private View view;
    private String apiUrl;
    private String mobileUrl;
    private String title;

    private final String fetchArticle( final Object... array ){
        view = (View) array[0];
        String wiki = (String) array[2];
        String querytitle = (String) array[1];
        title = (String) array[3];
        // The title is URI-encoded so spaces and punctuation survive in the query, and redirects=1
        // asks the API to resolve redirect pages.
        apiUrl = "https://" + wiki + ".wikipedia.org/w/api.php?action=parse&page=" + Uri.encode(querytitle) + "&prop=text&format=php&redirects=1";
        final HttpGet httpGet = new HttpGet(apiUrl);
        mobileUrl = "https://" + wiki + ".m.wikipedia.org/wiki/" + Uri.encode(querytitle);
        final BasicHttpParams params = new BasicHttpParams();
        HttpProtocolParams.setUserAgent( params, "Mozilla/5.0 (Linux; U; Android 2.1-update1; en-us; Nexus One Build/   ERE27) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17" );
        final HttpClient httpClient = new DefaultHttpClient(params);
        String article = "";
        try {
            final HttpResponse response = httpClient.execute(httpGet);
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                response.getEntity().writeTo(byteArrayOutputStream);
                Log.e("Alchemy HTTP CLIENT", byteArrayOutputStream.toString());
            } else {
                final InputStream content = response.getEntity().getContent();
                article = StringUtils.readStreamUpTo(content, 100000+20000).trim();
                content.close();
                Log.e("Alchemy HTTP CLIENT", "got "+article.length()+" bytes");
            }
        }
        catch (Exception ex) {
            Log.e("Alchemy HTTP CLIENT", ex.toString(), ex);
            // An exception becomes an Error string, which onPostExecute shows as page text when it
            // holds no paragraph tag.
            article = "Error: "+ex.toString();
        }
        finally {
            httpClient.getConnectionManager().shutdown();
        }
        return article;
    }

    protected final Object doInBackground( final Object[] array ){
        return fetchArticle( array );
    }

    protected final void onPostExecute( final Object o ){
        String html = (String) o;
        // Keeps only the first <p>...</p> block, with +4 covering the closing tag; if either tag
        // is missing the whole text is shown. For "x<p>A</p><p>B</p>" the result is "<p>A</p>".
        int pos1 = html.indexOf("<p>");
        if( pos1 >= 0 ){
            int pos2 = html.indexOf("</p>", pos1);
            if( pos2 >= 0 ){
                html = html.substring(pos1, pos2+4);
            }
        }
        view.findViewById(R.id.progress).setVisibility(View.GONE);
        final WebView webView = (WebView) view.findViewById(R.id.web);
        // apiUrl is the base, so relative links resolve against the wiki host; the mobile URL and
        // title are HTML-encoded before going into the trailing link.
        webView.loadDataWithBaseURL(apiUrl,
        "<html><head>" +
            "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />" +
            "<style>body {color:white} a {color:#d0d0ff; text-decoration:none}</style>" +
        "</head><body>"+
            html +
            "<a target=\"_blank\" href=\""+TextUtils.htmlEncode(mobileUrl)+"\">"+TextUtils.htmlEncode(title)+"</a>" +
        "</body></html>", "text/html", "utf-8", null);
    }

    protected final void onPreExecute(){
    }
}
