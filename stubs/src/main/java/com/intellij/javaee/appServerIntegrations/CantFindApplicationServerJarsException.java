// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.appServerIntegrations;

public class CantFindApplicationServerJarsException extends Exception {
  public CantFindApplicationServerJarsException(String message) {
    super(message);
  }
}
