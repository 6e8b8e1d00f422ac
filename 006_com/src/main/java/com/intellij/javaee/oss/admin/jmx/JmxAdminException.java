package com.intellij.javaee.oss.admin.jmx;

/** A JMX admin's operation failed: the server was not reached, the command timed out, or the server's files could not be read. */
public class JmxAdminException extends Exception {
  public JmxAdminException(String message) {
    super(message);
  }

  public JmxAdminException(Throwable cause) {
    super(cause);
  }

  public JmxAdminException(String message, Throwable cause) {
    super(message, cause);
  }
}
