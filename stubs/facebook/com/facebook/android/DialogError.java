/*
 * Stand-in for the Facebook Android SDK's DialogError: the error a login dialog reports.
 */
package com.facebook.android;

public class DialogError extends Throwable {
}
