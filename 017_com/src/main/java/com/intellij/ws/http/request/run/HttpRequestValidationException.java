package com.intellij.ws.http.request.run;

/**
 * A request that cannot be sent as it is written, such as one without a URL.
 */
public class HttpRequestValidationException extends Exception {
  public HttpRequestValidationException(String message) {
    super(message);
  }
}
