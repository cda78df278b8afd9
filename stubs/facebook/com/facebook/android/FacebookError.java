/*
 * Stand-in for the Facebook Android SDK's FacebookError: an error the Graph service reports.
 */
package com.facebook.android;

public class FacebookError extends RuntimeException {
}
