/*
 * Shows a screen headed "Programme Information" that lists nine programme rows and opens
 * BrowserScreenActivity with a row-specific "link" extra when a row is tapped. The inner adapter
 * builds each row from three parallel arrays: icon, title background and title. The options menu
 * reuses a shared menu layout and relabels its quit item as Back, while its about-us item opens
 * the same browser screen with an "htmlcode" extra instead. The list position is the only key
 * linking each array entry, the adapter count and the click switch, so all of them must keep the
 * same order and length.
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

public class ProgrammeScreenActivity extends Activity
{
	// References to our images
	private Integer[] mThumbIds = { R.drawable.pro0a, R.drawable.pro1a, R.drawable.pro2a, R.drawable.pro3a, R.drawable.pro4a, R.drawable.pro5a, R.drawable.pro6a, R.drawable.pro7a, R.drawable.pro8a  };
	private Integer[] mThumbBgs = { R.drawable.pro0b, R.drawable.pro1b, R.drawable.pro2b, R.drawable.pro3b, R.drawable.pro4b, R.drawable.pro5b, R.drawable.pro6b, R.drawable.pro7b, R.drawable.pro8b  };
	private String[] mThumbTitles = {"3 3 4/5","Undergraduate Programmes", "Postgraduate Programmes", "Early Childhood Education Programmes", "Self-financed Sub-degree Programmes", "Professional Development Programmes", "Mainland Students", "International Students", "Visiting Students"};
	
	/**
	 * Reassigned on every row click before use, so it only ever holds the most recent intent.
	 */
	private Intent nextScreen;
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    // The shared menu layout is inflated first, then its quit item is retitled and given the
	    // system revert icon so that it reads as Back on this screen.
	    getMenuInflater().inflate(R.layout.menu, menu);
	    MenuItem quitItem = menu.findItem(R.id.quit);
	    quitItem.setTitle("Back");
	    quitItem.setIcon(android.R.drawable.ic_menu_revert);
	    return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Stays true for both handled items; any other item defers to the default Activity
	    // handling.
	    boolean result = true;
	    switch (item.getItemId()) {
	    case R.id.aboutus:
	    	// This local hides the nextScreen field, so the menu path never touches the intent
	    	// kept for row clicks.
	    	Intent nextScreen = new Intent(this, BrowserScreenActivity.class);
	    	nextScreen.putExtra("htmlcode", "aboutus");
	        startActivity(nextScreen);
	        break;
	    case R.id.quit:
	        // Closing this activity returns to whichever screen started it.
	        finish();
	        break;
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
	    sectionheader.setText("Programme Information");
	    
	    ListView list_main = (ListView)findViewById(R.id.listview);
	    list_main.setAdapter(new ImageAdapter(this));
	    
	    list_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	        @Override
	        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
	        	// Each click builds a fresh intent, so an extra set by an earlier tap never
	        	// carries over.
	        	nextScreen = new Intent(getApplicationContext(), BrowserScreenActivity.class);
	            // Cases 0 to 8 follow the titles in order; for example, tapping position 2
	            // (Postgraduate Programmes) sends the postgrad page. Positions come only from the
	            // adapter's count of 9, so each one reaches a case.
	            switch(position)
	            {
		            case 0:
		            	nextScreen.putExtra("link", "http://www.college.example/acadprog/334.htm");
		            	break;
		            case 1:
		            	nextScreen.putExtra("link", "http://www.college.example/acadprog/undergrad.htm");
		            	break;
		            case 2:
		            	nextScreen.putExtra("link", "http://www.college.example/acadprog/postgrad.htm");
		            	break;
		            case 3:
		            	// Rows 3, 4, 5 and 8 pass the college page address as the url query
		            	// parameter of the parser script instead of linking to the page directly.
		            	nextScreen.putExtra("link", "http://www.college.example/mobileapps/parser/programme.php?url=http://www.college.example/acadprog/ece.htm");
		            	break;
		            case 4:
		            	nextScreen.putExtra("link", "http://www.college.example/mobileapps/parser/programme.php?url=http://www.college.example/acadprog/asso.htm");
		            	break;
		            case 5:
		            	nextScreen.putExtra("link", "http://www.college.example/mobileapps/parser/programme.php?url=http://www.college.example/acadprog/pdp.htm");
		            	break;
		            case 6:
		            	nextScreen.putExtra("link", "http://www.college.example/gca/mobile");
		            	break;
		            case 7:
		            	nextScreen.putExtra("link", "http://www.college.example/io/");
		            	break;
		            case 8:
		            	nextScreen.putExtra("link", "http://www.college.example/mobileapps/parser/programme.php?url=http://www.college.example/acadprog/visiting_student.htm");
		            	break;
	            }
	            startActivity(nextScreen);
	        }
	    });	    
	}

	public class ImageAdapter extends BaseAdapter 
	{
		public static final int ACTIVITY_CREATE = 10;
	    Context mContext;

	    public ImageAdapter(Context c) 
	    {
	        mContext = c;
	    }

	    public int getCount() 
	    {
	        // Fixed at 9 to match the three arrays; changing the set of rows means editing the
	        // arrays, this count and the click switch together.
	        return 9;
	    }

	    public Object getItem(int position) 
	    {
	        // No item objects or ids are exposed, so the click listener works from the position
	        // alone.
	        return null;
	    }

	    public long getItemId(int position) 
	    {
	        return 0;
	    }

	    // inflate a row with the title, its background and the icon for each position
	    public View getView(int position, View convertView, ViewGroup parent) 
	    {
	        View v;

	        // A new row view is inflated on every call and convertView is not reused, so each row
	        // is built from scratch as it comes into view.
	        v = getLayoutInflater().inflate(R.layout.programme, null);
	        
	        TextView tv = (TextView)v.findViewById(R.id.icon_text);
	        tv.setText(mThumbTitles[position]);
	        // The title text sits on its own per-row background image taken from mThumbBgs at the
	        // same position.
	        tv.setBackgroundResource(mThumbBgs[position]);
	        
	        ImageView iv = (ImageView) v.findViewById(R.id.icon_image);
	        iv.setImageResource(mThumbIds[position]);
	        
	        return v;
	    }

	    
	}
}
