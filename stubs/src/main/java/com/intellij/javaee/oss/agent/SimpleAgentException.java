// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.oss.agent;

public class SimpleAgentException extends Exception {
  public SimpleAgentException(Throwable cause) {
    super(cause);
  }
}
