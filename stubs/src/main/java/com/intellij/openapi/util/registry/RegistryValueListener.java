// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util.registry;

public interface RegistryValueListener {
  default void afterValueChanged(RegistryValue value) {
  }
}
