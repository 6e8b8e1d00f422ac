package com.intellij.javaee.oss.agent;

/** A failure that a vendor agent's server reported. */
public class SimpleAgentException extends Exception {
  public SimpleAgentException(Throwable cause) {
    super(cause);
  }
}
