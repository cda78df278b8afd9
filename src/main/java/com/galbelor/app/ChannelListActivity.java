/*
 * Lists video channels fetched as JSON from the URL in the "link" extra and opens the tapped
 * channel's link with a VIEW intent. onCreate binds the initially empty mylist to a SimpleAdapter,
 * then starts ItemSync. Its background step downloads the whole response, expects a JSON array of
 * objects with "name" and "link", and builds one map per entry. onPostExecute appends them on the
 * UI thread and notifies the adapter, so rows appear only after the fetch ends. A failed
 * connection shows an alert whose button closes the screen.
 */
package com.galbelor.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelListActivity extends Activity {
	/**
	 * Each map holds "title", which is shown, and "channellink", which is opened on tap; only
	 * onPostExecute adds to the list.
	 */
	private ArrayList<HashMap<String, Object>> mylist = new ArrayList<HashMap<String, Object>>();
	private ListView m_listview;
	ListAdapter adapter;
	int flag=0;
	/**
	 * The feed URL, read by ItemSync off the UI thread.
	 */
	String sectionlink ="";

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    // Inflate the menu; this adds items to the action bar if it is present.
	    getMenuInflater().inflate(R.layout.menu, menu);
	    
	    MenuItem quitItem = menu.findItem(R.id.quit);
		quitItem.setTitle("Back");
		quitItem.setIcon(android.R.drawable.ic_menu_revert);
	    
	    return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		Intent nextScreen;
		
	    switch (item.getItemId()) {
        case R.id.aboutus:
			// The extra's value is ignored by BrowserScreenActivity, which shows its built-in
			// disclaimer.
			nextScreen = new Intent(this,BrowserScreenActivity.class);
			nextScreen.putExtra("htmlcode", "aboutus");
			startActivity(nextScreen);	
			result = true;
			break;
        case R.id.quit:
        	finish();
        	// falls through to the default handling
	    default:
	        result = super.onOptionsItemSelected(item);
	        break;
	    }
		return result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);
		((TextView) findViewById(R.id.sectionheader)).setText("Video Showcase");
		 
		sectionlink = getIntent().getStringExtra("link");
		
		m_listview = (ListView) findViewById(R.id.listview);
		// Only the "title" key is displayed, in the listitem_name view of each row.
		adapter = new SimpleAdapter(this, mylist, R.layout.listchannel,new String[] { "title"},new int[] { R.id.listitem_name});
		m_listview.setAdapter(adapter);
		m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> mylist, View v,int position, long arg3) {
				// The position indexes mylist directly, since the adapter shows mylist in order.
				String channellink = getItemId(position);
				startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(channellink)));
			}
		});
		try{
			new ItemSync().execute();
		}catch(Exception e){}

	}
	public Runnable timer = new Runnable() {
		public void run() {
			
		}
	};
	
	/**
	 * It returns the stored link text, not a numeric id, and the position must lie within mylist.
	 */
	public String getItemId(int position) {
		return mylist.get(position).get("channellink").toString();
	}
	

	private class ItemSync extends AsyncTask<String, Integer, ArrayList<HashMap<String, Object>>> {
	     @Override
	     protected ArrayList<HashMap<String, Object>> doInBackground(String... urls) {
	    	ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
	    	try {
				// A null or malformed sectionlink throws MalformedURLException here, and the task
				// returns an empty list.
				URL myurl = new URL(sectionlink);		
				URLConnection tc = myurl.openConnection();
				BufferedReader in = new BufferedReader(new InputStreamReader(tc.getInputStream()));
				StringBuilder result = new StringBuilder();
				String line = null;
				// Lines are joined without separators; for JSON the newlines between tokens are
				// only whitespace.
				while ((line = in.readLine()) != null) {
					result.append(line);
				}
				in.close();
				// The body must be a top-level array, e.g. [{"name":"A","link":"L"}] gives one row
				// titled "A" that opens L.
				JSONArray ja = new JSONArray(result.toString());
				for ( int i = 0 ; i < ja.length(); i++ ) { 
				   // A non-object entry, or one missing "name" or "link", throws JSONException and
				   // ends the loop, but the entries built so far are still returned.
				   JSONObject jsonObj = (JSONObject)ja.get(i);
				   HashMap<String, Object> item = new HashMap<String, Object>();
				   item.put("title", jsonObj.getString("name"));
				   item.put("channellink", jsonObj.getString("link"));
				   items.add(item);
				}
	    	} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				// dialogs must be shown on the UI thread
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						AlertDialog.Builder alertbox = new AlertDialog.Builder(ChannelListActivity.this);
						alertbox.setMessage("請檢查網路連線");
						alertbox.setNeutralButton("Ok",new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									// The list can't load without a connection, so OK closes the
									// screen.
									finish();
								}});
						alertbox.show();
					}
				});
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		     // After any caught failure the result is empty or partial, never null, so
		     // onPostExecute can add it directly.
		     return (items);
	     }
	     @Override
	     protected void onPreExecute() {
	         super.onPreExecute();
	     }
	     @Override
	     protected void onProgressUpdate(Integer... progress) {
	     }
	     @Override
	     protected void onPostExecute(ArrayList<HashMap<String, Object>> map) {
	    	 // This runs on the UI thread, so changing the adapter's data and notifying it is
	    	 // allowed here; rows are appended, not replaced.
	    	 mylist.addAll(map);
	    	 ((BaseAdapter) adapter).notifyDataSetChanged();
	     }
	 }
}
