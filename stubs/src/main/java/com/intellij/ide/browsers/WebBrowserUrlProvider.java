// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.browsers;

/** Gives the address a file is opened at in a browser; it says which requests it handles. */
public class WebBrowserUrlProvider {
  public boolean canHandleElement(OpenInBrowserRequest request) {
    return false;
  }

  /** The addresses the request's file is opened at; none by default. */
  public java.util.Collection<com.intellij.util.Url> getUrls(OpenInBrowserRequest request) throws BrowserException {
    return java.util.Collections.emptyList();
  }

  /** Tells why a file can't be opened in a browser. */
  public static class BrowserException extends Exception {
    public BrowserException(String message) {
      super(message);
    }
  }
}
