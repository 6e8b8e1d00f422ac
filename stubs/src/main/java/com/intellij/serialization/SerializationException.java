// Stand-in for the host platform: only what the parts call.
package com.intellij.serialization;

/** A bean could not be read or written. */
public class SerializationException extends RuntimeException {
  public SerializationException(String message, Throwable cause) {
    super(message, cause);
  }
}
