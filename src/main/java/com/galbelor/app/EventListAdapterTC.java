package com.galbelor.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of the Chinese event list: date, Chinese title and thumbnail, with the event id kept as
 * the row view's tag.
 */
public class EventListAdapterTC extends BaseAdapter {
	Context mContext;
	int layout;
	ArrayList<JsonData> items;

	public EventListAdapterTC(Context c, int layout, ArrayList<JsonData> items) {
		mContext = c;
		this.layout = layout;
		this.items = items;
	}

	public int getCount() {
		// items is null when the list failed to load
		return items == null ? 0 : items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		JsonData item = items.get(position);
		View v = LayoutInflater.from(mContext).inflate(layout, null);
		((TextView) v.findViewById(R.id.listitem_date)).setText(item.event_date);
		((TextView) v.findViewById(R.id.listitem_title)).setText(item.event_title_tc);
		// the bundled icon stays when the thumbnail can't be loaded
		ImageView iv = (ImageView) v.findViewById(R.id.listitem_pic);
		iv.setImageResource(R.drawable.hkiedicon);
		new ImageLoader(mContext).DisplayImage("http://www.campus.example/upload_main/main/event/thumb/" + item.event_thumbnail, iv);
		v.setTag(item.event_id);
		return v;
	}
}
