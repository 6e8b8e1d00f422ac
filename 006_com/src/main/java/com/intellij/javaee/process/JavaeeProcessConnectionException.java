package com.intellij.javaee.process;

/** The agent's process did not answer: the connection closed before or while the request waited. */
public class JavaeeProcessConnectionException extends Exception {
  public JavaeeProcessConnectionException(String message) {
    super(message);
  }

  public JavaeeProcessConnectionException(String message, Throwable cause) {
    super(message, cause);
  }
}
