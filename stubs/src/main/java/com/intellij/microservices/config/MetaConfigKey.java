// Stand-in for the host platform: only what the parts call.
package com.intellij.microservices.config;

/** A configuration key that metadata declares. */
public interface MetaConfigKey {
  default String getDefaultValue() {
    return null;
  }
}
