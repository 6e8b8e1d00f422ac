package com.intellij.javaee.process.common;

/** A message between the IDE and an agent's process could not be written, read or carried out. */
public class JavaeeProcessUtilException extends Exception {
  public JavaeeProcessUtilException(String message) {
    super(message);
  }

  public JavaeeProcessUtilException(Throwable cause) {
    super(cause);
  }

  public JavaeeProcessUtilException(String message, Throwable cause) {
    super(message, cause);
  }
}
