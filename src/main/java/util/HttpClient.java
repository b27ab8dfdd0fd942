/*
 * Encodes the pairs as a form body, writes it with the given method, reads the whole response into
 * memory and decodes it as UTF-8; the finally block disconnects even on failure.
 */
package util;

import org.apache.http.message.BasicNameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Sends form fields to a URL and returns the response body as text.
 */
public class HttpClient {
    public String request(String url, String method, List<BasicNameValuePair> params) throws Exception {
        StringBuilder form = new StringBuilder();
        for (BasicNameValuePair pair : params) {
            // Pairs are joined with &, each side URL-encoded: ("a", "1 2") and ("b", "x&y") give
            // a=1+2&b=x%26y; an empty list sends an empty body.
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(pair.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            // For an error status getInputStream throws IOException, which reaches the caller
            // after the disconnect.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                body.write(buffer, 0, count);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
