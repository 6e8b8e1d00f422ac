// Stand-in for the host platform: only what the parts call.
package com.intellij.credentialStore;

public interface PasswordSafeSettingsListener {
  default void typeChanged(ProviderType oldValue, ProviderType newValue) {
  }

  default void credentialStoreCleared() {
  }
}
