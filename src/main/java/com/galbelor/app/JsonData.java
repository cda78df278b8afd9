package com.galbelor.app;

/**
 * One event of the event list; Gson fills each field from the JSON key of the same name.
 */
public class JsonData {
	public String event_id;
	public String event_date;
	public String event_title_tc;
	public String event_thumbnail;
}
