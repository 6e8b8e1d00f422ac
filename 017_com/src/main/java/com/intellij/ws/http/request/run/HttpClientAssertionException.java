package com.intellij.ws.http.request.run;

/**
 * A failed assertion of a response handler's test.
 */
public class HttpClientAssertionException extends Exception {
  public HttpClientAssertionException(String message) {
    super(message);
  }
}
