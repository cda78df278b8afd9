/*
 * Shows a "Transportation" screen that lists five travel options and opens BrowserScreenActivity
 * when a row is tapped. The inner adapter builds each row from a matching icon and title. Four
 * rows pass a web address under the "link" extra, while the taxi row passes a small inline HTML
 * page under "htmlcode_woheader". The options menu follows the same pattern as the programme
 * screen: a shared menu layout with its quit item relabelled Back, and an about-us item that opens
 * the browser with "htmlcode".
 */
package com.galbelor.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

public class TransportScreenActivity extends Activity
{
	// References to our images
	private Integer[] mThumbIds = {
            R.drawable.ticon_map,R.drawable.ticon_car,R.drawable.ticon_bus,R.drawable.ticon_minibus, R.drawable.ticon_taxi
    };
	
	/**
	 * Titles and icons share the row index; for example, position 3 pairs "Minibus" with
	 * ticon_minibus.
	 */
	private String[] mThumbTitles = {"Transportation Map", "Driving Map", "Bus", "Minibus", "Taxi"};
	
	private Intent nextScreen;
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    // The quit item is retitled and given the system revert icon so that it appears as Back on
	    // this screen.
	    getMenuInflater().inflate(R.layout.menu, menu);
	    MenuItem quitItem = menu.findItem(R.id.quit);
	    quitItem.setTitle("Back");
	    quitItem.setIcon(android.R.drawable.ic_menu_revert);
	    return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    boolean result = true;
	    switch (item.getItemId()) {
	    case R.id.aboutus:
	    	// This local hides the nextScreen field, so the about-us path leaves the row-click
	    	// intent untouched.
	    	Intent nextScreen = new Intent(this, BrowserScreenActivity.class);
	    	nextScreen.putExtra("htmlcode", "aboutus");
	        startActivity(nextScreen);
	        break;
	    case R.id.quit:
	        finish();
	    default:
	        result = super.onOptionsItemSelected(item);
	    }
	    return result;
	}
	
	public void onCreate(Bundle savedInstanceState) 
	{
	    super.onCreate(savedInstanceState);

	    setContentView(R.layout.list);
	    
	    TextView sectionheader = (TextView)findViewById(R.id.sectionheader);
	    sectionheader.setText("Transportation");
	    
	    ListView list_main = (ListView)findViewById(R.id.listview);
	    list_main.setAdapter(new ImageAdapter(this));
	    
	    list_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	        @Override
	        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
	        	// A fresh intent per click keeps extras from a previous tap out of this one.
	        	nextScreen = new Intent(getApplicationContext(), BrowserScreenActivity.class);
	            // Positions 0 to 4 follow the title order, and the adapter count of 5 keeps every
	            // tap inside these cases.
	            switch(position)
	            {
	           	case 0:
	            	nextScreen.putExtra("link", "http://www.college.example/visitors/map_transport.htm");
	            	break;
	           	case 1:
	            	// The driving map is a PDF, so it is opened through the Google Docs viewer
	            	// with embedded=true and the PDF address as its url parameter.
	            	nextScreen.putExtra("link", "http://docs.google.com/gview?embedded=true&url=http://www.college.example/visitors/map_driving.pdf");
	            	break;
	           	case 2:
	            	nextScreen.putExtra("link", "http://m.kmb.hk/en/result.html?busno=74K#startDetail");
	            	break;
	           	case 3:
	            	nextScreen.putExtra("link", "http://www.td.gov.hk/en/transport_in_hong_kong/public_transport/minibuses/green/gmb_online_guide/new_territories_gmb_routes/nt_26/index.html");
	            	break;
	           	case 4:
	            	// The taxi row has no page to link to, so it sends a self-contained HTML
	            	// snippet with a device-width viewport meta tag, under a different key from
	            	// the other rows.
	            	nextScreen.putExtra("htmlcode_woheader", "<html><head><meta name='viewport' content='width=device-width; initial-scale=1.0; maximum-scale=1.0; user-scalable=0;'/></head><body>Cost approximately $40 from Tai Po Market MTR Station or Tai Wo MTR Station to the campus.</body></html>");
	            	break;
	            }
	            
	            startActivity(nextScreen);
	        }
	    });	    
	}

	public class ImageAdapter extends BaseAdapter 
	{
		public static final int ACTIVITY_CREATE = 5;
	    Context mContext;

	    public ImageAdapter(Context c) 
	    {
	        mContext = c;
	    }

	    public int getCount() {
	        // Fixed at 5 to match both arrays; adding an option means extending the titles, the
	        // icons, this count and the click switch together.
	        return 5;
	    }

	    public Object getItem(int position) {
	        return null;
	    }

	    public long getItemId(int position) {
	        return 0;
	    }

	    // inflate a row once, then fill in the title and icon for the current position
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	View v;
		      // A recycled row is reused when the list supplies one, and because the title and
		      // icon are always rewritten below, a reused view never keeps content from its
		      // previous position.
		      if (convertView == null) {
		        v = getLayoutInflater().inflate(R.layout.transport, null);
		      } else {
		        v = convertView;
		      }
		      TextView tv = (TextView)v.findViewById(R.id.icon_text);
		      tv.setText(mThumbTitles[position]);
		      ImageView iv = (ImageView) v.findViewById(R.id.icon_image);
		      iv.setImageResource(mThumbIds[position]);

	        return v;
	    }
	}
}
