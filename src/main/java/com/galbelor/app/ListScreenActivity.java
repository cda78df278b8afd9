/*
 * Loads the event list from a fixed JSON address on a worker thread and turns each event into a
 * map holding its localized title, date, id and a downloaded thumbnail bitmap. A SimpleAdapter
 * binds these maps to list rows, and a custom ViewBinder puts the bitmaps into ImageViews.
 * onCreate reads text_lang and wires the language button to relaunch this same screen in the other
 * language, then calls start() to show a progress dialog and begin loading. Tapping a row opens
 * ItemScreenActivity with that row's event id and the current language.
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

/**
 * Shows the event list: run() loads the data on a worker thread, and handler hands the finished
 * adapter to the list on the UI thread.
 */
public class ListScreenActivity extends Activity implements Runnable{
	/**
	 * Message code handled by handler to show the progress dialog; refresh ends by sending code 1,
	 * which hides it.
	 */
	static final int PROGRESS_DIALOG = 0;
	private ListView m_listview;
	Thread th;
    ProgressDialog pd;
    ListAdapter adapter;
    ArrayList<Long> count;
	/**
	 * Rows built by refresh, keyed "title", "eventdate", "id" and "photos"; refresh appends
	 * without clearing, and getItemId indexes this list by row position.
	 */
	private ArrayList<HashMap<String, Object>> mylist=new ArrayList<HashMap<String, Object>>();
	private String textlang;
	int flag=0;
	String sectionlink = "";
	/**
	 * Created during construction on the UI thread, so handleMessage runs there even when the
	 * worker thread sends the message.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if(!Thread.currentThread().isInterrupted()){
				switch(msg.what){
					case PROGRESS_DIALOG:	pd.show();break;
					case 1:pd.hide();break;
				}
			}
			// Runs for every message, so code 1 is the point where the adapter built by refresh
			// reaches the list.
			m_listview.setAdapter(adapter);
			super.handleMessage(msg);
		}
		
	};
	MenuScreenActivity menu = new MenuScreenActivity();
	
		
	private Bitmap loadImageFromNetwork(String url)
    {
		// The bundled icon is the result if opening or reading the connection throws; decodeStream
		// returns null for undecodable data, and that null replaces the icon.
		Bitmap photo = BitmapFactory.decodeResource(this.getResources(), R.drawable.hkiedicon);

        try
        {
        	HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();   
        	conn.connect();
        	photo = BitmapFactory.decodeStream(new FlushedInputStream(conn.getInputStream()));
        } 
        catch (Exception e)
        {
            
        }

        return photo;
    }
	/**
	 * Overrides nothing, so every read goes straight through to the wrapped stream.
	 */
	class FlushedInputStream extends FilterInputStream 
	{
		public FlushedInputStream(InputStream inputStream) 
		{
			super(inputStream);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.layout.menu, menu);
		MenuItem quitItem = menu.findItem(R.id.quit);
		quitItem.setTitle("Back");
		quitItem.setIcon(android.R.drawable.ic_menu_revert);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.aboutus:
				Intent nextScreen = new Intent(this, BrowserScreenActivity.class);
				nextScreen.putExtra("htmlcode", "aboutus"); 
				startActivity(nextScreen);
				return true;
			case R.id.quit:
				// Closes this screen, then falls through to the default handling.
				this.finish();
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);		
		// Must come before setContentView, because Android rejects window feature requests once
		// content is set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);       
     	setContentView(R.layout.list);
     	getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.buttontitlebar);
     	
     	TextView section = (TextView) this.findViewById(R.id.sectionheader);
    	section.setText("Event Calendar");
		
    	Intent intent = getIntent();
    	textlang = intent.getStringExtra("text_lang");
		
		m_listview = (ListView)findViewById(R.id.listview);
		
			/*
			 * 
			 * Language pick up button
			 */
		
		Button lang = (Button) this.findViewById(R.id.btn_language);
		lang.getBackground().setColorFilter(0xFFFE9B00,PorterDuff.Mode.MULTIPLY);
		// The button label names the language a tap switches to: "中文" while showing English, and
		// "Eng" otherwise.
		if (textlang.equals("en")){
			lang.setText("中文");
		}
		else {
			lang.setText("Eng");
		}
		
		lang.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// "tc" becomes "en", and any other value becomes "tc"; the new instance then
				// reloads the list, and finish() removes this screen from the back stack.
				if(textlang.equals("tc")){
					textlang="en";
				}
				else {
					textlang = "tc";
				}
				
				Intent nextScreen = new Intent(ListScreenActivity.this, ListScreenActivity.class);
				nextScreen.putExtra("link", "http://www.campus.example/mobileapps/appjson/getjson.php?type=event");
				nextScreen.putExtra("text_lang", textlang);
				startActivity(nextScreen); 
				finish();
			}
		});
				        
    	this.start();
    	
		
		
		
     }
	
    public void start()
    {
        // Built and shown here on the UI thread before the worker starts; because it is
        // cancelable, dismissing it does not stop the thread.
        pd=new ProgressDialog(this);
        pd.setMessage("Loading....");
        pd.setCancelable(true);
        pd.show();
        th = new Thread(this);
        th.start();
    }
    public void run() 
    {

    	// Default to English when no language was passed
    	if (textlang == null){
    		textlang = "en";
    	}
    	
		refresh(0);
	}
    public void refresh(int langtype){
		JSONArray ja;
		JSONObject jsonObj;
    	try {
			// Always this fixed address; the "link" extra passed between screens is never read
			// here.
			URL url = new URL("http://www.campus.example/mobileapps/appjson/getjson.php?type=event");
			URLConnection tc = url.openConnection();
			
			BufferedReader in = new BufferedReader(new InputStreamReader(tc.getInputStream()));
			
			String line;
			StringBuilder result = new StringBuilder();
			
			// readLine drops line terminators, so the lines are joined with no separators.
			while ((line = in.readLine()) != null) {
			    result.append(line);
			}
		
			ja = new JSONArray(result.toString());
			
			for (int i=0; i<ja.length(); i++){
				jsonObj = (JSONObject) ja.get(i);
				HashMap<String, Object> item = new HashMap<String, Object>();
					
					// The field name depends on the language, for example textlang "en" reads
					// "event_title_en"; a missing field throws JSONException, which ends the loop
					// but keeps the rows already added.
					item.put("title", jsonObj.getString("event_title_"+textlang));
					item.put("eventdate", jsonObj.getString("event_date"));
					item.put("id", jsonObj.getString("event_id"));
					
					String tmpphoto = "http://www.campus.example/upload_main/main/event/thumb/"+
							jsonObj.getString("event_thumbnail");
					// Each thumbnail is fetched one after another on this thread, so load time
					// grows with the number of events.
					Bitmap photo = loadImageFromNetwork(tmpphoto);
					item.put("photos", photo);
					mylist.add(item);
					
			}
			
			in.close();
			
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			// Dialogs must be created on the UI thread
			runOnUiThread(new Runnable() {
				public void run() {
			 AlertDialog.Builder alertbox = new AlertDialog.Builder(ListScreenActivity.this);
		        alertbox.setMessage("請檢查網路連線");
		        alertbox.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {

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
						
		
		
		// Row positions map straight onto mylist through getItemId, so the adapter must keep
		// mylist's order.
		m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			
			public void onItemClick(AdapterView<?> mylist, View v, int position,
					long arg3) {
				Intent nextScreen = new Intent(ListScreenActivity.this, ItemScreenActivity.class); 
				
				// Get the item's position and retrieve the item 
				// from the list
				String itemid = getItemId(position);
				nextScreen.putExtra("eventid", itemid); 
				nextScreen.putExtra("text_lang",textlang);
				startActivity(nextScreen);
				
				
				}
			});
		
		 // Keys and view ids pair by index: eventdate to listitem_date, title to listitem_title,
		 // photos to listitem_pic.
		 adapter = new SimpleAdapter(this, mylist, R.layout.listitem,   
				    new String[] {"eventdate","title","photos" },   
				      
				     new int[] {R.id.listitem_date,R.id.listitem_title, R.id.listitem_pic} );
		      
		    
		  ((SimpleAdapter) adapter).setViewBinder(new SimpleAdapter.ViewBinder() {
				
				
				// Returning true marks the view as bound; false hands it to SimpleAdapter's
				// default binding, which sets ImageViews only from resource ids or strings and
				// cannot take a Bitmap.
				public boolean setViewValue(View view, Object data,
						String textRepresentation) {
					if((view instanceof ImageView) &&(data instanceof Bitmap)) {
						ImageView iv = (ImageView) view;
						iv.setImageBitmap((Bitmap) data);
						return true;
					}
					else{
					
					return false;
					}
				}
			});
		
		 	// Code 1 makes the handler hide the dialog and attach the adapter on the UI thread.
		 	this.handler.sendEmptyMessage(1);
    	
    }
    public String getItemId(int position) {
		    // Throws IndexOutOfBoundsException for a position outside mylist.
		    return mylist.get(position).get("id").toString();
		    }
}
