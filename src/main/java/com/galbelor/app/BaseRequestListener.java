package com.galbelor.app;

/**
 * Base of the listeners that receive a Graph API response.
 */
public abstract class BaseRequestListener {
	public abstract void onComplete(String response, Object state);
}
