/*
 * Shows a list of events fetched as a JSON array from a fixed server URL, each row with a date, a
 * title in the chosen language and a thumbnail downloaded for that event. onCreate reads the
 * language from the intent and calls start(), which shows a progress dialog and runs refresh() on
 * a new thread through run(). refresh() fills mylist, builds the adapter and posts message 1 to
 * the handler, which on the UI thread hides the dialog and attaches the adapter to the list view.
 * Tapping a row opens ItemScreenActivity with that row's event id, and the language button
 * restarts this screen in the other language.
 */
package com.galbelor.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CopyOfListScreenActivity extends Activity implements Runnable {

    private ListView m_listview;
    /**
     * Built on the worker thread in refresh() but attached to m_listview only inside the handler,
     * so the view itself is changed on the UI thread.
     */
    ListAdapter adapter;
    Thread th;
    ProgressDialog pd;
    static final int PROGRESS_DIALOG = 0;

    /**
     * Row data that the worker thread fills and that the adapter and getItemId read; each map
     * holds the keys title, eventdate, id and photos.
     */
    private ArrayList<HashMap<String, Object>> mylist = new ArrayList<HashMap<String, Object>>();
    int flag = 0;
    String sectionlink = "";
    ArrayList<Long> count;

    MenuScreenActivity menu = new MenuScreenActivity();

    /**
     * Language code from the text_lang extra, appended to JSON key names in refresh(); the button
     * handles only "tc" specially and sends every other value to "tc".
     */
    private String textlang;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.layout.menu, menu);
        // Reuses the shared menu layout but relabels its quit entry as a back action with a revert
        // icon.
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

    /**
     * Overrides no methods, so every read goes straight through to the wrapped connection stream.
     */
    class FlushedInputStream extends FilterInputStream {
        public FlushedInputStream(InputStream inputStream) {
            super(inputStream);
        }

    }

    /**
     * Starts from the bundled icon and returns it if connecting or reading throws; otherwise
     * returns what decodeStream gives, which is null when the bytes are not a decodable image.
     */
    private Bitmap loadImageFromNetwork(String url) {
        Bitmap photo = BitmapFactory.decodeResource(getResources(),
                R.drawable.hkiedicon);

        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url)
                    .openConnection();
            conn.connect();

            photo = BitmapFactory.decodeStream(new FlushedInputStream(conn
                    .getInputStream()));
            conn.disconnect();
        
        } catch (Exception e) {
          return photo;
        }

        return photo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features before setContentView, or the custom title bar set just
        // below cannot be applied.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

        setContentView(R.layout.list);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.buttontitlebar);
        TextView tv = (TextView) findViewById(R.id.sectionheader);
        tv.setText("Event Calendar");

        Intent in = getIntent();

        textlang = in.getStringExtra("text_lang");

        m_listview = (ListView) findViewById(R.id.listview);

        final Button lang = (Button) findViewById(R.id.btn_language);
        lang.getBackground().setColorFilter(0xFFFE9B00, PorterDuff.Mode.MULTIPLY);
        // The button shows the other language's label: "en" shows the Chinese label, any other
        // value shows Eng.
        if (textlang.equals("en"))
            lang.setText("中文");
        else
            lang.setText("Eng");
        lang.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // For example "tc" becomes "en", while "en" or any other value becomes "tc".
                if (textlang.equals("tc")) {
                    textlang = "en";

                } else {
                    textlang = "tc";

                }
                // The list is not rebuilt in place: a new instance of this screen starts with the
                // toggled language and this one finishes, so the events are fetched again.
                Intent nextScreen = new Intent(CopyOfListScreenActivity.this,
                        CopyOfListScreenActivity.class);
                nextScreen.putExtra("link",
                        "http://www.campus.example/mobileapps/appjson/getjson.php?type=event");
                nextScreen.putExtra("text_lang", textlang);
                startActivity(nextScreen);
                finish();
            }
        });

        start();
    }

    // Threading progress Bar

    public void start() {

        // The dialog is cancelable, so the user can dismiss it while the worker thread keeps
        // loading.
        pd = new ProgressDialog(this);
        pd.setMessage("Loading....");
        pd.setCancelable(true);
        pd.show();
        // The activity is its own Runnable, so the new thread executes run() below.
        th = new Thread(this);
        th.start();
    }

    // When thread stat by call start()
    public void run() {

        // Falls back to "en" before refresh() uses the code to build JSON key names.
        if (textlang == null)
            textlang = "en";

        refresh(0);
    }

    // Use for updating listview
    private Handler handler = new Handler() {

        // Runs on the main thread, where this Handler was created along with the activity; every
        // message ends by attaching adapter, so message 1 from refresh() both hides the dialog and
        // shows the filled list.
        public void handleMessage(Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                case PROGRESS_DIALOG:
                    pd.show();

                    break;

                case 1:

                    pd.hide();

                    break;

                }
            }
            m_listview.setAdapter(adapter);
            super.handleMessage(msg);
        }

    };

    // Use to pass data to listview

    public void refresh(int langtype) {
        URL jsonurl;
        try {
            jsonurl = new URL(
                    "http://www.campus.example/mobileapps/appjson/getjson.php?type=event");


            // The whole response is joined line by line with no separators and then parsed as a
            // single JSON array.
            URLConnection tc = jsonurl.openConnection();
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    tc.getInputStream()));
            StringBuilder result = new StringBuilder();
            String line = "";
            while ((line = in.readLine()) != null) {
                result.append(line);
            }

            JSONArray ja = new JSONArray(result.toString());
            for (int i = 0; i < ja.length(); i++) {
                JSONObject jsonObj = (JSONObject) ja.get(i);

                HashMap<String, Object> item = new HashMap<String, Object>();
                String tmpaddress;

                // The key depends on the language: with textlang "en" the title is read from
                // event_title_en.
                item.put("title", jsonObj.getString("event_title_" + textlang));
                item.put("eventdate", jsonObj.getString("event_date"));
                item.put("id", jsonObj.getString("event_id"));

               
                tmpaddress = "http://www.campus.example/upload_main/main/event/thumb/"
                        + jsonObj.getString("event_thumbnail");

                // Each thumbnail is downloaded synchronously on this worker thread, one request
                // per event, before the next object is parsed.
                Bitmap photo = loadImageFromNetwork(tmpaddress);
                item.put("photos", photo);

                mylist.add(item);
            }

            in.close();

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {

            // dialogs can only be shown from the UI thread
            runOnUiThread(new Runnable() {
                public void run() {
                    AlertDialog.Builder alertbox = new AlertDialog.Builder(CopyOfListScreenActivity.this);
                    alertbox.setMessage("請檢查網路連線");
                    alertbox.setNeutralButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {
                                    // Dismissing the alert closes the whole screen.
                                    finish();
                                }
                            });
                    alertbox.show();
                }
            });

            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> mylist, View v,
                    int position, long arg3) {

                Intent nextScreen = new Intent(CopyOfListScreenActivity.this,
                        ItemScreenActivity.class);
                String itemid = getItemId(position);

                nextScreen.putExtra("eventid", itemid);
                nextScreen.putExtra("text_lang", textlang);
                startActivity(nextScreen);
            }
        });

        // Binds eventdate, title and photos to the row's date, title and picture views, pairing
        // the two arrays by position.
        adapter = new SimpleAdapter(this, mylist, R.layout.listitem,

        new String[] { "eventdate", "title", "photos" }, new int[] {R.id.listitem_date,
                R.id.listitem_title, R.id.listitem_pic });
        
        ((SimpleAdapter) adapter).setViewBinder(new SimpleAdapter.ViewBinder() {
            // Handles only Bitmap data going to an ImageView; returning false leaves the text
            // fields to SimpleAdapter's default binding.
            public boolean setViewValue(View view, Object data, String textRepresentation) {
                if((view instanceof ImageView) && (data instanceof Bitmap)) {
                    ImageView iv = (ImageView) view;
                    iv.setImageBitmap((Bitmap) data);
                    return true;
                }
                else return false;
            }
        }
        );
        // Sent after the adapter has been built, including after the error branches above, so the
        // handler has an adapter to attach and the dialog is hidden.
        handler.sendEmptyMessage(1);

    }

    /**
     * List positions match mylist indices because the adapter is backed by mylist in the same
     * order.
     */
    public String getItemId(int pos) {
        return mylist.get(pos).get("id").toString();
    }

}
