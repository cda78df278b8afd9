/*
 * Shows the detail page of one event in a WebView. onCreate reads the language and event id from
 * the intent, calls init() to set up the progress dialog, its handler and the WebView, then starts
 * ItemSync to fetch the event JSON in the background. ItemSync turns the fields into two complete
 * HTML pages, one for "en" and one for "tc", and loads the page for the current language on the UI
 * thread. The language button switches between these stored pages without fetching again, and
 * links tapped inside the page load in the same WebView while the progress dialog is shown.
 */
package com.galbelor.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemScreenActivity extends Activity {

    /**
     * HTML fragments that ItemSync fills from the last JSON object it reads; the _tc fields hold
     * the "tc" text, and banner, date, time, e-mail and phone are shared by both pages.
     */
    private String title;
    private String title_tc;
    private String banner;
    private String eventdate;
    private String eventtime;
    private String eventvenue;
    private String eventvenue_tc;
    private String eventemail;
    private String eventtel;
    private String eventcontent;
    private String eventcontent_tc;
    WebView wv;
    Handler handler;
    ProgressDialog pd;
    /**
     * Complete pages, set only near the end of doInBackground; the language button reloads
     * whichever one matches the new language.
     */
    private String htmlData_tc ;
    private String htmlData ;
    /**
     * Language code from the intent: "en" selects htmlData, and any other value selects
     * htmlData_tc.
     */
    private String text_lang;
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.layout.menu, menu);
        MenuItem quitItem = menu.findItem(R.id.quit);
        quitItem.setTitle("Back");
        quitItem.setIcon(android.R.drawable.ic_menu_revert);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

        case R.id.aboutus:

            Intent nextScreen = new Intent(this,
                    BrowserScreenActivity.class);
            nextScreen.putExtra("htmlcode", "aboutus");
            startActivity(nextScreen);
            return true;

        case R.id.quit:
            // There is no return here, so after finish() control falls into default and the
            // superclass result is returned.
            finish();


        default:
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.broswer);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.buttontitlebar);

        // init() has to run before the listener and the background task are set up, because both
        // use the wv and handler it creates.
        init();
        Intent intent = getIntent();
        text_lang = intent.getStringExtra("text_lang");
        
        final Button lang = (Button) findViewById(R.id.btn_language);
        if (text_lang.equals("en"))
            lang.setText("中文");
        else
            lang.setText("Eng");
        lang.getBackground().setColorFilter(0xFFFE9B00, PorterDuff.Mode.MULTIPLY);
        lang.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // Switches between the two prebuilt pages: "en" turns into "tc" and shows its
                // page, and any other value turns into "en".
                if (text_lang.equals("en")) {
                    text_lang = "tc";
                    lang.setText("Eng");
                    // The asset base URL lets the page's relative style.css link resolve from the
                    // app's assets.
                    wv.loadDataWithBaseURL("file:///android_asset/",  htmlData_tc ,  "text/html", "UTF-8",
                            null);

                } else {
                    text_lang = "en";
                    lang.setText("中文");
                    wv.loadDataWithBaseURL("file:///android_asset/",  htmlData ,  "text/html", "UTF-8",
                            null);
                    
                }

            }
        });
        
        
        // The event id is appended to the query string; a missing extra is concatenated as the
        // text null.
        String eventlink = "http://www.campus.example/mobileapps/appjson/getjson.php?eventid="
                + intent.getStringExtra("eventid");

        // Any exception thrown while starting the task is caught and ignored here.
        try {
            new ItemSync().execute(eventlink);
        } catch (Exception e1) {
        }
    }

    public void init() {

        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("Loading...");

        // Created here on the UI thread so its messages run there: 0 shows the dialog and 1 hides
        // it.
        handler = new Handler() {

            public void handleMessage(Message msg) {
                if (!Thread.currentThread().isInterrupted()) {
                    switch (msg.what) {
                    case 0:
                        pd.show();

                        break;

                    case 1:

                        pd.hide();

                        break;

                    }
                }

                super.handleMessage(msg);

            }

        };

        wv = (WebView) findViewById(R.id.webview01);
        wv.getSettings().setJavaScriptEnabled(true);
       
        wv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // With overview mode and a wide viewport, this tiny initial scale makes the page open
        // zoomed out to its full width.
        wv.setInitialScale(1);
        wv.getSettings().setLoadWithOverviewMode(true);
        wv.getSettings().setUseWideViewPort(true);
        
        wv.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view,
                    final String url) {

                // Returning true stops the WebView from following the link itself; loadurl loads
                // it instead after showing the dialog.
                loadurl(view, url);
                return true;
            }

        });
        wv.setWebChromeClient(new WebChromeClient() {

            public void onProgressChanged(WebView view, int progress) {

                // Message 1 is sent only at 100, so the dialog shown by loadurl stays up until
                // loading completes.
                if (progress == 100) {
                    handler.sendEmptyMessage(1);
                }
                super.onProgressChanged(view, progress);

            }

        });

    }

    /**
     * Posts to the UI thread so that the dialog-show message is queued before the load starts.
     */
    public void loadurl(final WebView view, final String url) {
        runOnUiThread(new Runnable() {
            public void run() {
                handler.sendEmptyMessage(0);

                view.loadUrl(url);
            }
        });
    }


    /**
     * Does all its work in doInBackground, which fetches one event, builds both pages and loads
     * one of them through runOnUiThread rather than in onPostExecute.
     */
    private class ItemSync extends AsyncTask<String, Integer, Integer> {

        protected Integer doInBackground(String... url) {

            try {
                URL jsonurl = new URL(url[0]);

                URLConnection tc = jsonurl.openConnection();
                BufferedReader in = new BufferedReader(new InputStreamReader(
                        tc.getInputStream()));

                String line = "";
                while ((line = in.readLine()) != null) {
                    // Each response line is parsed as its own JSON array; when several objects
                    // arrive, each overwrites the fields, so the last one wins.
                    JSONArray ja = new JSONArray(line);

                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject jsonObj = (JSONObject) ja.get(i);
                        // An empty banner name gives no image; otherwise the name is HTML-escaped
                        // into the query of an image URL with a fixed width, height and folder.
                        if (jsonObj.getString("event_banner").equalsIgnoreCase("")|| jsonObj.getString("event_banner") == null)
                            banner = "";
                        else
                            banner = "<img src='http://www.campus.example/include/image_new.php?img="+ TextUtils.htmlEncode(jsonObj.getString("event_banner")) +  "&w=688&h=174&folder=main/event/banner/' class='postimg'/>";
                        // Text fields are HTML-escaped before being wrapped in markup, so
                        // characters such as < or & show as text.
                        title = "<div class='eventtitle'>"+ TextUtils.htmlEncode(jsonObj.getString("event_title_en")) +"</div>";
                        title_tc = "<div class='eventtitle'>"+ TextUtils.htmlEncode(jsonObj.getString("event_title_tc")) +"</div>";
                        eventdate = "<tr><th>Date:</th><td>"+ TextUtils.htmlEncode(jsonObj.getString("event_date")) +"</td></tr>";
                        eventtime = "<tr><th>Time:</th><td>"+ TextUtils.htmlEncode(jsonObj.getString("event_time")) + " - " + TextUtils.htmlEncode(jsonObj.getString("event_time_to"))+"</td></tr>";
                        eventvenue = "<tr><th>Venue:</th><td>"+ TextUtils.htmlEncode(jsonObj.getString("event_venue_en")) + "</td></tr>";
                        eventvenue_tc = "<tr><th>Venue:</th><td>"+ TextUtils.htmlEncode(jsonObj.getString("event_venue_tc")) + "</td></tr>";
                        eventemail = "<tr><th>E-mail:</th><td>"+ TextUtils.htmlEncode(jsonObj.getString("event_email")) + "</td></tr>";
                        eventtel = "<tr><th>Tel:</th><td>"+ TextUtils.htmlEncode(jsonObj.getString("event_phone")) + "</td></tr>";
                        // Content fields are stored unescaped and go into the page as HTML.
                        eventcontent = jsonObj.getString("event_content_en");
                        eventcontent_tc = jsonObj.getString("event_content_tc");

                    }
                }
                in.close();

            } catch (IOException e) {

            } catch (JSONException e) {
                e.printStackTrace();
            }
            
            // Runs even after a read or parse failure, when fields not yet set are null and
            // concatenation writes them as the text null.
            htmlData = "<html><head><title></title><link rel='stylesheet' type='text/css' href='style.css' /></head>"
                    + "<meta name='format-detection' content='telephone=no'>"
                    + "<meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=2.0, user-scalable=1'>"
                    + "<body>";
            
            htmlData += banner + title;
            
            htmlData += "<table border='0' cellpadding='1' cellspacing='1' class='eventinfo'>"+ eventdate + eventtime + eventvenue + eventemail + eventtel +"</table>";
            
            htmlData += eventcontent+ "</body></html>";
            
            htmlData_tc = "<html><head><title></title><link rel='stylesheet' type='text/css' href='style.css' /></head>"
                    + "<meta name='format-detection' content='telephone=no'>"
                    + "<meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=2.0, user-scalable=1'>"
                    + "<body>";
            
            htmlData_tc += banner + title_tc;
            
            // The "tc" page differs from the English one only in its title, venue and content.
            htmlData_tc += "<table border='0' cellpadding='1' cellspacing='1' class='eventinfo'>"+ eventdate + eventtime + eventvenue_tc + eventemail + eventtel +"</table>";
            
            htmlData_tc += eventcontent_tc+ "</body></html>";
            
           

            
            // the WebView is only used from the UI thread
            runOnUiThread(new Runnable() {
                public void run() {
            // Uses the language current when this runs, which the button may already have changed.
            if (text_lang.equals("en")){
                wv.loadDataWithBaseURL("file:///android_asset/",  htmlData ,  "text/html", "UTF-8",
                        null);
            }
            
            else{
                wv.loadDataWithBaseURL("file:///android_asset/",  htmlData_tc ,  "text/html", "UTF-8",
                        null);
            }
                }
            });
            
            return 100;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(Integer result) {
        }

    }

}
