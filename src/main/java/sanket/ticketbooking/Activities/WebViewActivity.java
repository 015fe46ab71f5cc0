package sanket.ticketbooking.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import sanket.ticketbooking.R;
import sanket.ticketbooking.utils.Logger;

/**
 * Shows a page inside the app. "paid" picks what: "0" posts encRequest and access_code to the
 * payment page at url_ticket, "1" opens the ticket at url_ticket, "2" opens the help page
 * (url_ticket when given, else the default help address).
 */
public class WebViewActivity extends AppCompatActivity {

    private static final String HELP_URL = "http://tickets.example/appdownload/";

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        Intent intent = getIntent();
        setTitle(intent.getStringExtra("title"));

        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open here, not in a browser.
        webView.setWebViewClient(new WebViewClient());

        String paid = intent.getStringExtra("paid");
        String url = intent.getStringExtra("url_ticket");
        if ("0".equals(paid)) {
            String postData = "encRequest=" + encode(intent.getStringExtra("encRequest"))
                    + "&access_code=" + encode(intent.getStringExtra("access_code"));
            webView.postUrl(url, postData.getBytes());
        } else if ("1".equals(paid)) {
            webView.loadUrl(url);
        } else if ("2".equals(paid)) {
            webView.loadUrl(url != null ? url : HELP_URL);
        }
    }

    private String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Logger.error("WebViewActivity", e.toString());
            return "";
        }
    }
}
