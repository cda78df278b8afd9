/*
 * Builds contact-directory search requests from user input and opens the results in
 * BrowserScreenActivity through its "link" extra. Smart search sends one encoded keyword. Advanced
 * search sends surname, other names and a department code, joined by commas after a fixed parser
 * URL. The spinner listener keeps deptCode in step with the chosen position, and the advanced
 * button reads it at click time. Each button shows a modal alert instead of searching when its
 * inputs are empty.
 */
package com.galbelor.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

public class ContactSearchActivity extends Activity {
	/**
	 * Reused by both buttons; each click builds a fresh intent before starting it.
	 */
	private Intent nextScreen;
	private EditText smartsearch;
	private EditText surname;
	private EditText othernames;
	private Spinner department;
	private ArrayAdapter<?> arrayAdapter;
	private Button buttonSmart;
	private Button buttonAdvanced;
	/**
	 * This is "" for position 0 or an unknown position, and null until the spinner first reports a
	 * selection.
	 */
	private String deptCode;
	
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
			nextScreen = new Intent(this,BrowserScreenActivity.class);
			// This HTML is not displayed, because BrowserScreenActivity only checks that
			// "htmlcode" is present and renders its own disclaimer.
			nextScreen.putExtra("htmlcode", "<html><head>" +
					"<meta name='viewport' content='width=device-width; initial-scale=1.0; " +
					"maximum-scale=1.0; user-scalable=0;'/>" +
					"</head>" +
					"<body>" +
					"Information on this mobile app is subject to change and periodic review. Acme Academy makes no " +
					"representations whatsoever about any other moblie apps which you may access through our " +
					"moblie app. A link to a non-Acme Academy moblie app does not mean  that Acme Academy accepts any responsibility " +
					"for the content or the use of the mobile app, please notify us at <mailto:info@acme-academy.example>info@acme-academy.example.</mailto>" +
					"</body></html>");
			startActivity(nextScreen);	
			result = true;
			break;
        case R.id.quit:
        	// After finish() the case falls through, so the superclass decides the returned
        	// result.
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
		setContentView(R.layout.contactsearch);
		
		smartsearch = (EditText) findViewById(R.id.edit_smartsearch);
		surname = (EditText) findViewById(R.id.edit_surname);
		othernames = (EditText) findViewById(R.id.edit_othernames);
		department = (Spinner) findViewById(R.id.spinner_department);
		
		// The order of R.array.department must match the position-to-code switch below, or
		// searches filter by the wrong department.
		arrayAdapter = ArrayAdapter.createFromResource(this, R.array.department, android.R.layout.simple_spinner_item);
		arrayAdapter.setDropDownViewResource(R.layout.multiline_spinner_dropdown_item);
		department.setAdapter(arrayAdapter);
		department.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
				// Each position maps to one fixed code, e.g. position 2 gives "ADS", while 0 and
				// any position past 59 give an empty code.
				switch (position){
				
					case 0: deptCode = "";
						break;
					case 1: deptCode = "AADO";
						break;
					case 2: deptCode = "ADS";
						break;
					case 3: deptCode = "AHKS";
						break;
					case 4: deptCode = "APCLC";
						break;
					case 5: deptCode = "APS";
						break;
					case 6: deptCode = "ARC";
						break;
					case 7: deptCode = "C&I";
						break;
					case 8: deptCode = "CCA";
						break;
					case 9: deptCode = "CCRI";
						break;
					case 10: deptCode = "CEES";
						break;
					case 11: deptCode = "CELT";
						break;
					case 12: deptCode = "CGC";
						break;
					case 13: deptCode = "CGCS";
						break;
					case 14: deptCode = "CHL";
						break;
					case 15: deptCode = "CLE";
						break;
					case 16: deptCode = "CLLRD";
						break;
					case 17: deptCode = "CO";
						break;
					case 18: deptCode = "COUNSEC";
						break;
					case 19: deptCode = "CPCH";
						break;
					case 20: deptCode = "CPH";
						break;
					case 21: deptCode = "CRSE";
						break;
					case 22: deptCode = "CSENIE";
						break;
					case 23: deptCode = "ECE";
						break;
					case 24: deptCode = "ELE";
						break;
					case 25: deptCode = "EO";
						break;
					case 26: deptCode = "EPL";
						break;
					case 27: deptCode = "FEHD";
						break;
					case 28: deptCode = "FHM";
						break;
					case 29: deptCode = "FLASS";
						break;
					case 30: deptCode = "FO";
						break;
					case 31: deptCode = "GCA";
						break;
					case 32: deptCode = "GEO";
						break;
					case 33: deptCode = "GS";
						break;
					case 34: deptCode = "HKME";
						break;
					case 35: deptCode = "HPE";
						break;
					case 36: deptCode = "HRO";
						break;
					case 37: deptCode = "IELL";
						break;
					case 38: deptCode = "IO";
						break;
					case 39: deptCode = "LCS";
						break;
					case 40: deptCode = "LIB";
						break;
					case 41: deptCode = "LML";
						break;
					case 42: deptCode = "LTTC";
						break;
					case 43: deptCode = "MIT";
						break;
					case 44: deptCode = "OCIO";
						break;
					case 45: deptCode = "P";
						break;
					case 46: deptCode = "PS";
						break;
					case 47: deptCode = "RCCLLC";
						break;
					case 48: deptCode = "RCILS";
						break;
					case 49: deptCode = "RDO";
						break;
					case 50: deptCode = "REG";
						break;
					case 51: deptCode = "SAO";
						break;
					case 52: deptCode = "SCO";
						break;
					case 53: deptCode = "SEC";
						break;
					case 54: deptCode = "SES";
						break;
					case 55: deptCode = "SPFEO";
						break;
					case 56: deptCode = "SSC";
						break;
					case 57: deptCode = "VP(AC)";
						break;
					case 58: deptCode = "VP(ADM)";
						break;
					case 59: deptCode = "VP(RD)";
						break;
					default: deptCode = "";
						break;
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		
		buttonSmart = (Button) findViewById(R.id.button_smartsearch);
		buttonAdvanced = (Button) findViewById(R.id.button_advancedsearch);
		
		buttonSmart.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){
				// Only a non-empty keyword starts a search, and whitespace alone counts as input.
				if(smartsearch.getText().toString().length()>0){
					nextScreen = new Intent(getApplicationContext(),BrowserScreenActivity.class);
					// The keyword is URI-encoded so spaces or commas can't split the
					// comma-separated request, e.g. "ab,cd" becomes "ab%2Ccd".
					nextScreen.putExtra("link", "http://www.acme-academy.example/mobileapps/parser/contact.php?url=http://www.acme-academy.example/apps/prog/comdir/publiccomdir.jsp,smartsearch,"+Uri.encode(smartsearch.getText().toString()));
					startActivity(nextScreen);
				}else{
					showAlertBox();
				}	
			}
		});
		
		buttonAdvanced.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){

				// A search needs at least one of a department, a surname or other names.
				if(deptCode=="" && surname.getText().toString().length()<=0 && othernames.getText().toString().length()<=0){
					showAlertBox();
				}else{
					nextScreen = new Intent(getApplicationContext(),BrowserScreenActivity.class);
					// The fields go in the fixed order surname, other names, department, and an
					// empty field leaves an empty slot, e.g. surname "Lee" alone ends in
					// ",advancedsearch,Lee,,". Department codes are encoded too, so "C&I" is sent
					// as "C%26I".
					String parselink = "http://www.acme-academy.example/mobileapps/parser/contact.php?" +
							"url=http://www.acme-academy.example/apps/prog/comdir/publiccomdir.jsp,advancedsearch," +
							Uri.encode(surname.getText().toString())+","+
							Uri.encode(othernames.getText().toString())+","+
							Uri.encode(deptCode);
					nextScreen.putExtra("link", parselink);
					startActivity(nextScreen);		
				}
			}
		});
	}
	
	/**
	 * Used by both buttons when their fields are empty.
	 */
	private void showAlertBox(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The dialog can't be cancelled, so its one button, labelled Cancel, is the only way out;
		// the button's empty handler leaves the dialog's own dismiss on click to close it.
		builder.setMessage("Please enter the keyword for searching")
		       .setCancelable(false)
		       .setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	
		           }
		       });

		AlertDialog alert = builder.create();
		alert.show();
	}
}
