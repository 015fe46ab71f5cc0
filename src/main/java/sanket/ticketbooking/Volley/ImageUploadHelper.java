/*
 * Collects form values and files in insertion order, then builds the multipart body by hand over
 * an HttpURLConnection on a new thread. Text parts are written first, then each file part with a
 * guessed Content-Type, then the closing boundary; the response or error stream is then read fully
 * into a String. Call addFile and addNameValuePair before sendImageAjax, because the thread reads
 * both maps while it writes the body.
 */
package sanket.ticketbooking.Volley;

import android.content.Context;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import sanket.ticketbooking.utils.Logger;

/**
 * Posts the added files and pairs as multipart/form-data on a background thread, then sends
 * exactly one Message to the handler: what is the HTTP status code (-1 when the request failed
 * before one arrived) and obj is the body as a String (the error text on failure).
 */
public class ImageUploadHelper {

    /**
     * Used for both connecting and reading, so a stalled upload ends in the catch branch with
     * status -1.
     */
    private static final int TIMEOUT_MS = 30000;

    private Context context;
    private String url;
    private Handler handler;
    private boolean sendCallBack;
    /**
     * Insertion order sets part order; adding the same key again replaces the earlier value, so
     * each field name is written once.
     */
    private Map<String, String> params = new LinkedHashMap<>();
    private Map<String, File> files = new LinkedHashMap<>();

    public ImageUploadHelper(Context context, String url, Handler handler) {
        this.context = context;
        this.url = url;
        this.handler = handler;
    }

    public void addFile(String field, File file) {
        files.put(field, file);
    }

    public void addNameValuePair(String key, String value) {
        // A null value is stored as "", so the part is sent with an empty body rather than the
        // text null.
        params.put(key, value == null ? "" : value);
    }

    /**
     * The result message is sent either way.
     */
    public void sendCallBack(boolean sendCallBack) {
        this.sendCallBack = sendCallBack;
    }

    public void sendImageAjax() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status;
                String body;
                try {
                    // The same boundary goes into the Content-Type header and separates every
                    // part, so both must use this one value.
                    String boundary = "----TicketBooking" + System.currentTimeMillis();
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(TIMEOUT_MS);
                    connection.setReadTimeout(TIMEOUT_MS);
                    connection.setDoOutput(true);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

                    DataOutputStream out = new DataOutputStream(connection.getOutputStream());
                    for (Map.Entry<String, String> param : params.entrySet()) {
                        // Each text part is a boundary line, a Content-Disposition header, a blank
                        // line, then the value and CRLF; keys and values are written without
                        // escaping.
                        out.write(("--" + boundary + "\r\n"
                                + "Content-Disposition: form-data; name=\"" + param.getKey() + "\"\r\n\r\n"
                                + param.getValue() + "\r\n").getBytes("UTF-8"));
                    }
                    for (Map.Entry<String, File> file : files.entrySet()) {
                        String fileName = file.getValue().getName();
                        // Guessed from the file extension; when nothing matches,
                        // application/octet-stream is sent.
                        String contentType = URLConnection.guessContentTypeFromName(fileName);
                        out.write(("--" + boundary + "\r\n"
                                + "Content-Disposition: form-data; name=\"" + file.getKey() + "\"; filename=\"" + fileName + "\"\r\n"
                                + "Content-Type: " + (contentType != null ? contentType : "application/octet-stream") + "\r\n\r\n").getBytes("UTF-8"));
                        // The file is closed in finally, so its handle is released even when
                        // copying fails; that error still reaches the outer catch.
                        FileInputStream in = new FileInputStream(file.getValue());
                        try {
                            copy(in, out);
                        } finally {
                            in.close();
                        }
                        out.write("\r\n".getBytes("UTF-8"));
                    }
                    // The trailing -- after the boundary ends the multipart body.
                    out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
                    out.close();

                    // Reading the status sends the request; codes of 400 and above carry their
                    // body on the error stream, which can be null, hence the null check and the
                    // empty default.
                    status = connection.getResponseCode();
                    InputStream responseStream = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
                    body = "";
                    if (responseStream != null) {
                        ByteArrayOutputStream response = new ByteArrayOutputStream();
                        copy(responseStream, response);
                        responseStream.close();
                        body = response.toString("UTF-8");
                    }
                    connection.disconnect();
                } catch (Exception e) {
                    Logger.error("ImageUploadHelper", url + " " + e);
                    status = -1;
                    body = e.toString();
                }
                handler.sendMessage(handler.obtainMessage(status, body));
            }
        }).start();
    }

    /**
     * Copies in 8 KB chunks until read returns -1; neither stream is closed here.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
