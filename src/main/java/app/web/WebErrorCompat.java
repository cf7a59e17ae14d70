/*
 * Holds one WebResourceError in a final field, set once by the constructor.
 */
package app.web;

import android.webkit.WebResourceError;

// Wraps the WebResourceError that the compat client got.
public final class WebErrorCompat {

	public final WebResourceError error;

	public WebErrorCompat(WebResourceError error) { this.error = error; }

}
