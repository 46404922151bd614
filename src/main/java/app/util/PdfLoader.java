/*
 * Downloads a PDF on a background thread from the URL passed as the first execute argument and
 * returns a buffered stream, or null on failure or a non-200 status. On the main thread it hands
 * the stream to the shared AppConstants.pdfView and then notifies the listener.
 */
package app.util;

import android.os.AsyncTask;

import com.github.barteksc.pdfviewer.PDFView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.qualaro.model.AppConstants;

public class PdfLoader extends AsyncTask<String, Void, InputStream> {
    /**
     * Invoked after every load attempt; a null listener throws inside onPostExecute and is only
     * printed.
     */
    PdfLoadListener listener;

    public PdfLoader(PdfLoadListener listener) {
        this.listener = listener;
    }

    @Override
    protected InputStream doInBackground(String... strings) {
        InputStream inputStream = null;
        HttpURLConnection urlConnection = null;
        try {
            // Only the first argument is read, so at least one URL must be passed.
            URL url = new URL(strings[0]);
            // http and https URLs both open an HttpURLConnection.
            urlConnection = (HttpURLConnection) url.openConnection();
            // Any status other than 200 leaves the stream null and releases the connection.
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                inputStream = new BufferedInputStream(urlConnection.getInputStream());
            } else {
                urlConnection.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (urlConnection != null) urlConnection.disconnect();
            return null;
        }
        return inputStream;
    }

    @Override
    protected void onPostExecute(InputStream result) {
        try {
            PDFView pdfView = AppConstants.pdfView;
            // With no view to read it, the stream is closed here. A null result with a view
            // present is still passed to fromStream.
            if (pdfView != null) {
                pdfView.fromStream(result).load();
            } else if (result != null) {
                result.close();
            }
            // Reached only if loading or closing did not throw; an exception skips the listener.
            listener.onLoadFinished();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public interface PdfLoadListener {
        void onLoadFinished();
    }
}
