package sanket.ticketbooking.Volley;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import sanket.ticketbooking.utils.Logger;

/**
 * Posts the added pairs as a form to the url, once, and answers through the callbacks on the main
 * thread: successCallback with the raw body, or failCallback with the error text. A null value is
 * sent as "".
 */
public class VolleySender {

    /**
     * Requests get one try with this timeout, so a sale or a transfer is never posted twice.
     */
    private static final int TIMEOUT_MS = 20000;

    private static RequestQueue requestQueue;

    private Context context;
    private String url;
    private VolleyCallbacks callbacks;
    private Map<String, String> params = new LinkedHashMap<>();

    public VolleySender(Context context, String url, VolleyCallbacks callbacks) {
        this.context = context;
        this.url = url;
        this.callbacks = callbacks;
    }

    public void addNameValuePair(String key, String value) {
        params.put(key, value == null ? "" : value);
    }

    public void addNameValuePair(String key, int value) {
        params.put(key, String.valueOf(value));
    }

    public void sendAjax() {
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                callbacks.successCallback(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.error("VolleySender", url + " " + error);
                String message = error.getMessage() != null ? error.getMessage() : error.toString();
                callbacks.failCallback(message, error.networkResponse != null);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue(context).add(request);
    }

    /**
     * Built here rather than with Volley.newRequestQueue, whose class also refers to the Apache
     * HTTP client, which a plain JVM host (Robolectric) cannot load.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            File cacheDir = new File(context.getApplicationContext().getCacheDir(), "volley");
            requestQueue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()));
            requestQueue.start();
        }
        return requestQueue;
    }
}
