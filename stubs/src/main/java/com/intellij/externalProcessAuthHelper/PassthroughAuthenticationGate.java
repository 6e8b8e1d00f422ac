// Stand-in for the host platform: only what the parts call.
package com.intellij.externalProcessAuthHelper;

/** A gate that lets every authentication through at once. */
public class PassthroughAuthenticationGate implements AuthenticationGate {
  private static final PassthroughAuthenticationGate INSTANCE = new PassthroughAuthenticationGate();

  public static PassthroughAuthenticationGate getInstance() {
    return INSTANCE;
  }
}
