// Stand-in for the host platform: only what the parts call.
package com.intellij.credentialStore;

public enum ProviderType {
  MEMORY_ONLY, KEYCHAIN, KEEPASS
}
