// Stand-in for the host platform: only what the parts call.
package com.intellij.remote;

/** A kind of remote connection (SSH, Docker, ...), whose credentials are of type T. */
public class CredentialsType<T> {
  public static final com.intellij.openapi.extensions.ExtensionPointName<CredentialsType<?>> EP_NAME =
    com.intellij.openapi.extensions.ExtensionPointName.create("com.intellij.remote.credentialsType");

  private final String myName;
  private final String myPrefix;

  protected CredentialsType(String name, String prefix) {
    myName = name;
    myPrefix = prefix;
  }

  public String getName() {
    return myName;
  }

  public String getPrefix() {
    return myPrefix;
  }
}
