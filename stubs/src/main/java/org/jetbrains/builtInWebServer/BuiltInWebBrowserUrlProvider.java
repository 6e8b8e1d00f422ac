// Stand-in for the host platform: only what the parts call.
package org.jetbrains.builtInWebServer;

import com.intellij.ide.browsers.WebBrowserUrlProvider;

/** Serves a file through the built-in web server for the browser. */
public class BuiltInWebBrowserUrlProvider extends WebBrowserUrlProvider {
}
