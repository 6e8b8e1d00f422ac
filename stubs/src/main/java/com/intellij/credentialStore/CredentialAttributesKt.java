// Stand-in for the host platform: only what the parts call.
package com.intellij.credentialStore;

/** The file facade of the credential store's top-level functions. */
public class CredentialAttributesKt {
  public static String generateServiceName(String subsystem, String key) {
    return subsystem + " " + key;
  }
}
