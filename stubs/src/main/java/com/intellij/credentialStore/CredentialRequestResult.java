// Stand-in for the host platform: only what the parts call.
package com.intellij.credentialStore;

/** What a credentials dialog gave: the credentials and whether to remember them. */
public final class CredentialRequestResult {
  private final Credentials myCredentials;
  private final boolean myRemember;

  public CredentialRequestResult(Credentials credentials, boolean remember) {
    myCredentials = credentials;
    myRemember = remember;
  }

  public Credentials getCredentials() {
    return myCredentials;
  }

  public boolean getRemember() {
    return myRemember;
  }
}
