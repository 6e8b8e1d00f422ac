// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util;

public class InvalidDataException extends RuntimeException {
  public InvalidDataException(String message) {
    super(message);
  }
}
