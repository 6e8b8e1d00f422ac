package com.intellij.ws.http.request.cookies;

/**
 * The cookies file cannot be read or written.
 */
public class CookieStorageInvalidFileException extends Exception {
  public CookieStorageInvalidFileException(String message) {
    super(message);
  }
}
