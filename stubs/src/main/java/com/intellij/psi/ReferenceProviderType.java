// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

/** The name of a kind of reference provider. */
public class ReferenceProviderType {
  private final String myId;

  public ReferenceProviderType(String id) {
    myId = id;
  }

  @Override
  public String toString() {
    return myId;
  }
}
