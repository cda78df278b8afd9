/*
 * Builds the main menu screen: a rotating highlight banner on top and a grid of twelve shortcuts
 * below. On creation an ItemSync task downloads the highlight list off the UI thread. Its
 * onPostExecute copies up to 30 entries into the parallel image, link and imagetitle arrays, sets
 * counter and starts the slide cycle. updateSlide moves the shared index flag, shows that slide
 * and, through RefreshHandler, schedules itself again after three seconds, so the banner keeps
 * advancing on its own. Swipes on the banner set gonext or goprev before calling it, and a tap on
 * the banner or a grid icon opens another screen.
 */
package com.galbelor.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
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

public class MenuScreenActivity extends Activity {

	/**
	 * Replaced wholesale by the list ItemSync returns; the slide arrays are filled from it.
	 */
	private ArrayList<HashMap<String, Object>> mylist = new ArrayList<HashMap<String, Object>>();
	ImageView highlightview;//imageview for highlight image
	TextView imagetitleview;//textview for highlight title
	GridView grid_main;//gridview for menu icons
	/**
	 * image, link and imagetitle are parallel: index i in each describes the same slide, and only
	 * the first counter slots are filled.
	 */
	private String[] image;//preload max30 images of highlight
	private String[] link;//preload max30 links of highlight
	private String[] imagetitle;//preload max30 image titles of highlight
	int counter; //track no of highlights
	/**
	 * Index of the slide on screen, kept in 0..counter-1 by updateSlide.
	 */
	int flag;//track highlight viewed
	ImageLoader imageLoader;//class to load image from URL
	ProgressDialog pd;//progress dialog
	Float downXValue;//X value of each touch
	Intent nextScreen;

	public MenuScreenActivity() {
		flag=0;
		imageLoader = null;
		counter = 0;
		// The fixed length of 30 is what caps how many highlights onPostExecute keeps.
		image = new String[30];
		link = new String[30];
		imagetitle = new String[30];
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menupage);

		highlightview = (ImageView) findViewById(R.id.highlight);
		imagetitleview = (TextView) findViewById(R.id.imagetitle);

		String frontpage = "http://www.ied.edu.hk/mobileapps/appjson/getjson.php?type=feature";
		try {
			// The download runs on a worker thread; its result reaches onPostExecute on the UI
			// thread, where views may be touched.
			new ItemSync().execute(frontpage);
		} catch (Exception e) {

		}

		highlightview.setOnTouchListener(new View.OnTouchListener() {		
			public boolean onTouch(View arg0, MotionEvent arg1) {

				// Returning true below consumes ACTION_DOWN, which is what lets this listener go
				// on to receive the matching ACTION_UP.
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downXValue = arg1.getX();
					break;
				case MotionEvent.ACTION_UP:
					float currentX = arg1.getX();
					// A move of more than 20 pixels counts as a swipe. For example, down at x=100
					// and up at x=130 gives 100 < 110, so the previous slide. Up at x=70 gives 100
					// > 90, so the next slide. Up at x=110 is neither, so it is treated as a tap.
					if (downXValue < currentX - 20) {
						goprev = true;
						updateSlide();
					} else if(downXValue > currentX + 20) {
						gonext = true;
						updateSlide();
					} else {
						// A tap opens the link of the slide currently shown, indexed by flag.
						Intent nextScreen = new Intent(getApplicationContext(), BrowserScreenActivity.class);
						nextScreen.putExtra("link", link[flag]);
						startActivity(nextScreen);
					}
					break;
				}
				return true;
			}
		});

		grid_main = (GridView) findViewById(R.id.gridView1);
		grid_main.setAdapter(new ImageAdapter(this));

		grid_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Each case number must match the icon at the same index in mThumbIds and
				// mThumbTitles.
				switch (position) {
				case 0:	// 0=GalbeLor news
					nextScreen = new Intent(getApplicationContext(), BrowserScreenActivity.class);
					nextScreen.putExtra("link", "http://www.hkiednews.edu.hk");
					startActivity(nextScreen);
					break;
				case 1: // 1=Research
					nextScreen = new Intent(getApplicationContext(), BrowserScreenActivity.class);
					nextScreen.putExtra("link", "http://www.ied.edu.hk/research_and_scholarship/");
					startActivity(nextScreen);
					break;
				case 2: // 2=programme offered
					nextScreen = new Intent(getApplicationContext(), BrowserScreenActivity.class);
					nextScreen.putExtra("link", "http://www.ied.edu.hk/acadprog/");
					startActivity(nextScreen);
					break;
				case 3: // 3=catering dashboard
					// Cases 3 and 4 hand the address to whatever app handles ACTION_VIEW, while
					// the other cases open screens inside this app.
					startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://oraas0.ied.edu.hk/dcs/")));
					break;
				case 4: // 4=transport update
					startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://oraas0.ied.edu.hk/dts/rt.jsp")));
					break;
				case 5:	//5=contact list
					nextScreen = new Intent(getApplicationContext(), ContactSearchActivity.class);
					startActivity(nextScreen);
					break;
				case 6: // 6=check-in at GalbeLor
					nextScreen = new Intent(getApplicationContext(), Places.class);
					startActivity(nextScreen);
					break;
				case 7: // 7=campus map
					nextScreen = new Intent(getApplicationContext(), BrowserScreenActivity.class);
					// Loads a page bundled in the app's assets rather than a remote one.
					nextScreen.putExtra("link", "file:///android_asset/map.html");
					startActivity(nextScreen);
					break;
				case 8: // 8=transport map
					nextScreen = new Intent(getApplicationContext(), TransportScreenActivity.class);
					startActivity(nextScreen);
					break;
				case 9: // 9=library
					nextScreen = new Intent(getApplicationContext(), BrowserScreenActivity.class);
					nextScreen.putExtra("link", "http://www.lib.ied.edu.hk");
					startActivity(nextScreen);
					break;
				case 10:// 10=calendar
					nextScreen = new Intent(getApplicationContext(), BrowserScreenActivity.class);
					nextScreen.putExtra("link", "http://www.ied.edu.hk/mobile/events.php");
					startActivity(nextScreen);
					break;
				case 11:	//11=video showcase
					nextScreen = new Intent(getApplicationContext(), ChannelListActivity.class);
					nextScreen.putExtra("link", "http://www.ied.edu.hk/mobileapps/appjson/channellist.php");
					startActivity(nextScreen);
					break;
				}
			}
		});

	}

	/**
	 * Twelve icons whose order matches mThumbTitles and the switch cases in onItemClick.
	 */
	private Integer[] mThumbIds = {
			R.drawable.nicon01, R.drawable.nicon02,
			R.drawable.nicon03, R.drawable.nicon04,
			R.drawable.nicon05, R.drawable.nicon06,
			R.drawable.nicon07, R.drawable.nicon08,
			R.drawable.nicon09, R.drawable.nicon10,
			R.drawable.nicon11, R.drawable.nicon12
	};


	private String[] mThumbTitles = {
			"GalbeLor News", "Research", "Programme Information", "Catering Services Dashboard (GalbeLor only)", "Transport Updates (GalbeLor only)",
			"Contact List", "Check-in", "Campus Map", 
			"Transportation", "Library","Event Calendar",
			"Video Showcase"
	};

	public class ImageAdapter extends BaseAdapter {
		public static final int ACTIVITY_CREATE = 12;
		public ImageAdapter(Context c) {
			mContext = c;
		}

		/**
		 * The count comes from mThumbIds alone, so mThumbTitles must hold at least as many entries
		 * or getView fails on the missing index.
		 */
		public int getCount() {
			return mThumbIds.length;
		}

		/**
		 * The click listener works from position only, so no item object or id is supplied.
		 */
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return -1;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh icon layout is inflated on every call; convertView is not reused.
			View v = getLayoutInflater().inflate(R.layout.icon, null);
			TextView tv = (TextView)v.findViewById(R.id.icon_text);
			tv.setText(mThumbTitles[position]);
			// The single-argument setTextSize takes scaled pixels.
			tv.setTextSize(11);
			ImageView iv = (ImageView)v.findViewById(R.id.icon_image);
			iv.setImageResource(mThumbIds[position]);
			return v;
		}//enclose getView

		Context mContext;
	}//enclose ImageAdapter

	/**
	 * One-shot direction requests: updateSlide reads them and then clears both.
	 */
	boolean gonext = false;
	boolean goprev = false;
	RefreshHandler refreshHandler = new RefreshHandler();

	/**
	 * With counter=5: gonext at flag=4 wraps to 0, and goprev at flag=0 wraps to 4. With neither
	 * set, as on a timer tick, the slide advances just as it does for gonext.
	 */
	synchronized public void updateSlide() {
		if (gonext) {
			if (flag<(counter-1)) {
				flag++;
			} else {
				flag = 0;
			}
		} else if (goprev) {
			if (flag>0) {
				flag--;
			} else {
				flag = counter-1;
			}
		} else {
			if (flag<(counter-1)) {
				flag++;
			} else {
				flag = 0;
			}
		}
		goprev = false;
		gonext = false;
		// Restarts the three-second countdown, so a swipe postpones the next automatic advance.
		refreshHandler.sleep( 3000 );

		// A new ImageLoader is created on every slide change.
		ImageLoader imageLoader = new ImageLoader(getApplicationContext());
		imageLoader.DisplayImage(image[flag], highlightview);
		imagetitleview.setText(imagetitle[flag]);

	}

	boolean play = true;

	ArrayList<Integer> item_ids = new ArrayList<Integer>();
	/**
	 * Fetches and parses on the calling thread. Type 0 reads the highlight keys, and type 1
	 * switches the link and image keys to linkurl and imageurl.
	 */
	public ArrayList<HashMap<String,Object>> getConnection(String link, int type) {
		ArrayList<HashMap<String,Object>> tmplist = new ArrayList<HashMap<String,Object>>();
		String s1 = "", s2 = "", s3 = "";
		try {
			switch (type) {
			case 0:
				s1 = "mhl_links_en";
				s2 = "mhl_thumbnail";
				s3 = "mhl_title_en";
				break;
			case 1:
				s1 = "linkurl";
				s2 = "imageurl";
				break;
			}
			URL myurl = new URL(link);
			URLConnection tc = myurl.openConnection();

			BufferedReader in = new BufferedReader(new InputStreamReader(tc.getInputStream()));

			String line;

			while ((
					line = in.readLine()) != null) {
				// Each line of the response must hold a complete JSON array on its own.
				JSONArray ja = new JSONArray(line);

				for (int i = 0; i < ja.length(); i++) {
					JSONObject jsonObj = (JSONObject) ja.get(i);
					HashMap<String, Object> item = new HashMap<String, Object>();
					item.put("links", jsonObj.getString(s1));
					item.put("titles", jsonObj.getString(s3));
					// The thumbnail field holds only a file name, which is appended to a fixed
					// base path.
					String tmpphoto = "http://www.ied.edu.hk/upload_main/main/highlight/"+jsonObj.getString(s2);
					item.put("images", tmpphoto);
					tmplist.add(item);
				}//end for

			}
			in.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// On any caught error the list holds whatever entries were parsed before it.
		return tmplist;
	}

	private class ItemSync extends AsyncTask<String,Integer,ArrayList<HashMap<String,Object>>> {
		@Override
		protected ArrayList<HashMap<String, Object>> doInBackground(String... urls) {
			ArrayList<HashMap<String,Object>> tmplist = new ArrayList<HashMap<String,Object>>();
			String s1 = "", s2 = "", s3 = "";
			s1 = "mhl_links_en";
			s2 = "mhl_thumbnail";
			s3 = "mhl_title_en";
			try {
				URL myurl = new URL(urls[0]);
				URLConnection tc = myurl.openConnection();

				BufferedReader in = new BufferedReader(new InputStreamReader(tc.getInputStream()));

				String line;

				while ((
						line = in.readLine()) != null) {
					JSONArray ja = new JSONArray(line);

					for (int i = 0; i < ja.length(); i++) {
						JSONObject jsonObj = (JSONObject) ja.get(i);
						HashMap<String, Object> item = new HashMap<String, Object>();
						item.put("links", jsonObj.getString(s1));
						item.put("titles", jsonObj.getString(s3));
						String tmpphoto = "http://www.ied.edu.hk/upload_main/main/highlight/"+jsonObj.getString(s2);
						item.put("images", tmpphoto);
						tmplist.add(item);
					}//end for

				}
				in.close();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return tmplist;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String,Object>> map) {
			mylist = map;
			// Takes the smaller of the result size and the array capacity: 45 items gives
			// counter=30, and 3 items gives 3.
			counter = Math.min(mylist.size(), Math.min(link.length, Math.min(image.length, imagetitle.length)));
			for (int i=0;i<counter;i++) {
				link[i] = (String) mylist.get(i).get("links");
				image[i] = (String) mylist.get(i).get("images");
				imagetitle[i] = (String) mylist.get(i).get("titles");
			}//end for
			imageLoader = new ImageLoader(getApplicationContext());
			// Shows slide flag at once; the updateSlide call below then advances to the next slide
			// and starts the timer.
			imageLoader.DisplayImage(image[flag], highlightview);

			updateSlide();

		}

	}//end class


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.layout.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean consumed = false;
		switch (item.getItemId()) {
		case R.id.quit:
			this.finish();
			// The activity is finished first, and the superclass still decides the return value.
			consumed = super.onOptionsItemSelected(item);
			break;
		case R.id.aboutus:
			Intent nextScreen = new Intent(this, BrowserScreenActivity.class);
			nextScreen.putExtra("htmlcode", "aboutus");
			startActivity(nextScreen);
			consumed = true;
			break;
		default:
			consumed = super.onOptionsItemSelected(item);
			break;
		}//end switch
		return consumed;
	}//end onOptionsItemSelected

	/**
	 * Posts delayed messages that drive the automatic slide advance; handleMessage runs on the
	 * looper of the thread that created it.
	 */
	class RefreshHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			MenuScreenActivity.this.updateSlide();
		}

		public void sleep(long delayMillis) {
			// Removing any queued message first leaves at most one pending tick, so repeated calls
			// do not stack timers.
			this.removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMillis);
		}
	};


}//enclose class
