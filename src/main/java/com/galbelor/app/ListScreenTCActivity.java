/*
 * Shows the same event list as the other list screen but loads it with an AsyncTask. onPreExecute
 * shows a progress dialog, doInBackground fetches the fixed JSON address with Apache HttpClient
 * and lets Gson map the array into JsonData objects, and onPostExecute wraps the result in an
 * EventListAdapterTC and attaches it. The language button always opens ListScreenActivity in
 * English and closes this screen. A row tap reads the event id from the row view's tag and opens
 * ItemScreenActivity.
 */
package com.galbelor.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ListScreenTCActivity extends Activity{
	private ListView m_listview;
	private ListView m_listview2;
	Thread th;
    ProgressDialog pd;
    static final int PROGRESS_DIALOG = 0;
    EventListAdapterTC listAdapter;
    ArrayList<JsonData> itemArray;
    /**
     * onCreate starts this empty, and onPostExecute replaces it with the parsed result, which is
     * null when loading failed.
     */
    ArrayList<JsonData> mylist;
    ArrayList<JsonData> mylist2;
	private String textlang;
	int flag=0;
	String sectionlink = "";
	MenuScreenActivity menu = new MenuScreenActivity();
	
	private AdapterView.OnItemClickListener listClick = new AdapterView.OnItemClickListener(){
		// This parameter shadows the mylist field, so inside the method mylist is the ListView and
		// not the data.
		public void onItemClick(AdapterView<?> mylist, View v, int position,
				long arg3) {
			Intent nextScreen = new Intent(ListScreenTCActivity.this, ItemScreenActivity.class); 
			
			// The event id is kept in the row view's tag
			String itemid = (String) v.getTag();
			nextScreen.putExtra("eventid", itemid); 
			nextScreen.putExtra("text_lang",textlang);
			startActivity(nextScreen);
			
			
			}
		};
		
	private View.OnClickListener langOnClick = new View.OnClickListener() {
		
		
		public void onClick(View v) {
				// Whatever textlang holds, this always goes to the English ListScreenActivity, and
				// finish() removes this screen from the back stack.
				Intent nextScreen = new Intent(ListScreenTCActivity.this, ListScreenActivity.class);
				nextScreen.putExtra("link", "http://www.campus.example/mobileapps/appjson/getjson.php?type=event");
				nextScreen.putExtra("text_lang", "en");
				startActivity(nextScreen); 
				finish();
			}
		};
	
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
		if (textlang.equals("en")){
			lang.setText("中文");
		}
		else {
			lang.setText("Eng");
		}
		lang.setOnClickListener(langOnClick);
		
       	mylist = new ArrayList<JsonData>();
		
		// Registered before any data arrives; rows and taps only appear once onPostExecute sets
		// the adapter.
		m_listview.setOnItemClickListener(listClick);
		
    	try {
		// execute runs onPreExecute right away on the UI thread and doInBackground on a worker;
		// any exception thrown while starting the task is ignored.
		new ItemSync().execute();
    	}catch( Exception e){};
		
		
		
     }
	
        
    
	
private class ItemSync extends AsyncTask<String, Integer, ArrayList<JsonData> >{ 
   	@Override 
   	protected ArrayList<JsonData> doInBackground(String... urls) {
   		// Stays null if any caught exception occurs, and onPostExecute then receives null.
   		ArrayList<JsonData> list=null;
   		try {
   			DefaultHttpClient httpClient = new DefaultHttpClient();
   			URI uri = new URI("http://www.campus.example/mobileapps/appjson/getjson.php?type=event");
   			HttpGet method = new HttpGet(uri);
   			HttpResponse res = httpClient.execute(method);
   			InputStream data = res.getEntity().getContent();
   			// Logs the stream object's string form, not the response body.
   			Log.e("Start Json", data.toString());
   			Reader r = new InputStreamReader(data);
   			// The anonymous TypeToken subclass keeps the generic type ArrayList<JsonData>, which
   			// erasure would otherwise lose, so Gson builds JsonData elements.
   			Type listType = new TypeToken<ArrayList<JsonData>>(){}.getType();
   			list = new Gson().fromJson(r, listType);
   		}
   		catch (MalformedURLException e) {
   			e.printStackTrace();
         } catch (IOException e) {
   			// Dialogs must be created on the UI thread
   			runOnUiThread(new Runnable() {
   				public void run() {
   	        AlertDialog.Builder alertbox = new AlertDialog.Builder(ListScreenTCActivity.this);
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
   		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
   		
   		return list;
   	}
   	@Override
           protected void onPreExecute() {
   		super.onPreExecute();
   		// Created on the UI thread before the background work starts; cancelling it only dismisses
   		// the dialog and leaves the task running.
   		pd = new ProgressDialog(ListScreenTCActivity.this);
           pd.setMessage("Loading....");
           pd.setCancelable(true);
           pd.show();
               
   	}
   	/**
   	 * Empty, and publishProgress is never called, so this never runs.
   	 */
   	@Override
   	protected void onProgressUpdate(Integer... progress) {
       }
    	
   	@Override
   	protected void onPostExecute(ArrayList<JsonData> result) {
   		// Runs on the UI thread, so the list and dialog can be touched directly.
   		mylist = result;
   		listAdapter =  new EventListAdapterTC(ListScreenTCActivity.this,
   	            R.layout.listitem, result);
   		m_listview.setAdapter(listAdapter);
   		pd.dismiss();
   		// Makes the list redraw from the adapter it was just given.
   		listAdapter.notifyDataSetChanged();
   	}
   		
   }
	
}
